/*
 * Lists the device type names from R.array.device_type_names. A tap on any of them opens
 * NewWatchLoginFragment, whichever row it is. The back button is removed from the title bar.
 * Switch account clears the stored token and user id, the current device and user, and the device
 * list. It then posts PostMessage(100) on EventBus and starts LoginActivity.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.xuexiang.xui.widget.tabbar.VerticalTabLayout;
import com.xuexiang.xutil.app.ActivityUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * The first page of binding a watch: the kinds of watch, each leading to NewWatchLoginFragment,
 * and switching to another account.
 */
@Page(name = "SelectDeviceType")
public class SelectDeviceTypeFragment extends BaseFragment {

    @BindView(R.id.vTabLayout)
    VerticalTabLayout mVTabLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.tvSwitchAccount)
    XUIAlphaTextView mTvSwitchAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_device_type;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.select_device_type);
        // This page is the bottom of the binding screen, so there is nothing to go back to.
        titleBar.setLeftImageDrawable(null).setLeftClickListener(null);
        return titleBar;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Arrays.asList gives a fixed-size list, so adding or removing rows through the adapter
        // would throw.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_custom_text,
                Arrays.asList(getResources().getStringArray(R.array.device_type_names))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvTitle, item);
                // The shared item layout carries a red dot; every row hides it.
                helper.getView(R.id.ivRedDot).setVisibility(View.GONE);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is ignored, and the chosen type is not passed on to the next page.
                openPage(NewWatchLoginFragment.class);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.tvSwitchAccount})
    public void onClick(View v) {
        if (v.getId() == R.id.tvSwitchAccount) {
            // The same sign-out as the settings page's.
            SettingSPUtils.getInstance().putString("token", "");
            SettingSPUtils.getInstance().putLong("u_id", -1L);
            MainApplication.getInstance().updateDeviceModel(null);
            MainApplication.getInstance().setUserModel(null);
            // The list from getDeviceModels is cleared in place, so code holding that same list
            // sees it empty.
            MainApplication.getInstance().getDeviceModels().clear();
            // Code 100 goes to every EventBus subscriber; what it does is up to their handlers.
            EventBus.getDefault().post(new PostMessage(100));
            // LoginActivity is started, but this page is not finished here.
            ActivityUtils.startActivity(LoginActivity.class);
        }
    }
}
