/*
 * Shows one row with the watch's data traffic value. initViews builds the row from the saved
 * DeviceSettingsModel, or with an empty value when there is none, and then asks the server for the
 * webTraffic setting. A successful reply stores the new value in the model and puts it into the
 * same row.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dbflow5.config.FlowManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.CustomTextAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值账单：手表报告的流量用量
 */
@Page(name = "WatchBill")
public class WatchBillFragment extends BaseFragment {

    /**
     * Holds the single traffic section that the adapter reads.
     */
    private List<SectionItem> items = new ArrayList<>();
    private CustomTextAdapter adapter;
    /**
     * Kept so the handler can change the row's content in place; it is set in initViews, which
     * also sends the only request the handler answers.
     */
    private BaseItemBean trafficItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.more_watch_bill);
        return titleBar;
    }

    @Override
    protected void initViews() {
        DeviceSettingsModel model = getDeviceSettingsModel();
        // With no saved settings model the row starts with an empty value.
        trafficItem = new BaseItemBean(getString(R.string.watch_bill_traffic), model == null ? "" : model.getWebTraffic());
        items.add(new SectionItem(trafficItem));
        adapter = new CustomTextAdapter(items);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        UserModel user = getUserModel();
        DeviceModel device = getDeviceModel();
        if (user != null && device != null) {
            CWRequestUtils.getInstance().requestSetting(getContext(), user.getToken(), device.getD_id(), "webTraffic", handler);
        }
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            RequestResultBean result = (RequestResultBean) msg.obj;
            // Only a successful query reply (120) is used, and only while the fragment's view
            // exists.
            if (msg.what == 120 && result != null && result.getCode() == 0 && getView() != null) {
                // The value comes back in the type field and is shown as received, without
                // mapping.
                String traffic = gson.fromJson(gson.toJson(result.getResultBean()), RequestBean.class).getType();
                DeviceSettingsModel model = getDeviceSettingsModel();
                if (model != null) {
                    model.setWebTraffic(traffic);
                    model.save(FlowManager.getDatabase(AppDataBase.class));
                }
                trafficItem.setContent(traffic);
                // notifyDataSetChanged redraws the row from the changed trafficItem.
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    });
}
