/*
 * Lists the school guardian time periods stored for the current watch. It asks the server for the
 * "guardian_time" setting, and the reply's type string is split on "#", with each part shown as
 * one row in the recycler view. Nothing is requested without a known user and device.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.CustomTextAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园守护时间：手表保存的时间段，以 # 分隔
 */
@Page(name = "GuardianTime")
public class GuardianTimeFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private List<SectionItem> items = new ArrayList<>();
    private CustomTextAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.guardian_time);
        return titleBar;
    }

    @Override
    protected void initViews() {
        adapter = new CustomTextAdapter(items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        UserModel user = getUserModel();
        DeviceModel device = getDeviceModel();
        if (user != null && device != null) {
            // The reply arrives in the handler under message code 120.
            CWRequestUtils.getInstance().requestSetting(getContext(), user.getToken(), device.getD_id(), "guardian_time", handler);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            RequestResultBean result = (RequestResultBean) msg.obj;
            // Ignored unless the code is 120, the reply has code 0 and the view still exists, so a
            // late reply does not touch a destroyed list.
            if (msg.what == 120 && result != null && result.getCode() == 0 && getView() != null) {
                // The periods string travels in the type field of the result, for example "a#b".
                String times = gson.fromJson(gson.toJson(result.getResultBean()), RequestBean.class).getType();
                items.clear();
                if (!TextUtils.isEmpty(times)) {
                    // "a#b" gives two rows, titles "a" and "b" with empty subtitles; an empty or
                    // null string leaves the list empty.
                    for (String time : times.split("#")) {
                        items.add(new SectionItem(new BaseItemBean(time, "")));
                    }
                }
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    });
}
