/*
 * Shows the watch's saved places in a list and lets the user edit one or add a new one on a
 * separate page. initViews connects the adapter to sectionItems and asks CWRequestUtils for the
 * places, passing handler. A reply with what 126 and code 0 rebuilds sectionItems in showPlaces.
 * Tapping a row or the add action opens EditLocationFragment with request code 1, and any result
 * with that code reloads the list from the server.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.CommonLocationAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 常用位置：手表的常用地点列表，点一行编辑，右上角新增
 */
@Page(name = "CommonLocation")
@SuppressLint("NonConstantResourceId")
public class CommonLocationFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private final List<SectionItem> sectionItems = new ArrayList<>();
    private CommonLocationAdapter adapter;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // isAdded guards the getString call in showPlaces, which throws once the fragment is
            // detached. Replies with another what, a null obj or a nonzero code leave the list
            // unchanged.
            if (msg.what == 126 && msg.obj != null && isAdded()) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                if (resultBean.getCode() == 0) {
                    showPlaces(resultBean.getList());
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.location_common);
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_add) {
            @Override
            public void performAction(View view) {
                // A new place gets the next free index: with three places shown, index 3 is passed
                // with no bean, so only "index" goes into the bundle.
                editPlace(sectionItems.size(), null);
            }
        });
        return titleBar;
    }

    @Override
    protected void initViews() {
        adapter = new CommonLocationAdapter(sectionItems);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        loadPlaces();
    }

    private void loadPlaces() {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        // Without a logged-in user or a selected device nothing is requested, and the list keeps
        // its current rows.
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestCommonLocations(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
        }
    }

    /**
     * 每个地点一行：标题为名称，内容为地址，group 为 Wi-Fi 名称
     */
    private void showPlaces(List list) {
        sectionItems.clear();
        if (list != null) {
            for (Object item : list) {
                Map<?, ?> place = (Map<?, ?>) item;
                String address = (String) place.get("address");
                // Each row's id is its position at insertion, so ids run 0, 1, 2 and match the
                // index later handed to editPlace. An empty or missing address shows the none text
                // instead.
                BaseItemBean bean = new BaseItemBean(sectionItems.size(), (String) place.get("name"),
                        TextUtils.isEmpty(address) ? getString(R.string.common_location_none) : address);
                bean.setGroup((String) place.get("wifi"));
                // The raw address, possibly null or empty, is kept as the object, so editing
                // passes the real value rather than the placeholder text.
                bean.setObject(address);
                bean.setHasArrow(true);
                sectionItems.add(new SectionItem(bean));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void editPlace(int index, BaseItemBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        if (bean != null) {
            bundle.putString("name", bean.getTitle());
            bundle.putString("address", (String) bean.getObject());
            bundle.putString("wifi", bean.getGroup());
        }
        openPageForResult(EditLocationFragment.class, bundle, 1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows without a bean are ignored, and the position doubles as the index of the place
        // being edited.
        if (position >= 0 && position < sectionItems.size() && sectionItems.get(position).t != null) {
            editPlace(position, sectionItems.get(position).t);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The result code is not checked, so coming back from the edit page by any route reloads
        // the list. The view check skips the reload while the views are not bound.
        if (requestCode == 1 && mRecyclerView != null) {
            loadPlaces();
        }
    }
}
