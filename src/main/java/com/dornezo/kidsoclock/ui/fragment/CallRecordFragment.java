package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.CallRecordModel;
import com.dornezo.kidsoclock.dbflow.CallRecordModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.CommonLocationAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表的通话记录，新的在前
 */
@Page(name = "CallRecord")
@SuppressLint("NonConstantResourceId")
public class CallRecordFragment extends BaseFragment {

    private final List<SectionItem> sectionItems = new ArrayList<>();
    private CommonLocationAdapter adapter;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 123 && msg.obj != null && isAdded()) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                if (resultBean.getCode() == 0 && resultBean.getList() != null) {
                    for (Object item : resultBean.getList()) {
                        gson.fromJson(gson.toJson(item), CallRecordModel.class).save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    showCalls();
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
        titleBar.setTitle(R.string.more_call_record);
        return titleBar;
    }

    @Override
    protected void initViews() {
        adapter = new CommonLocationAdapter(sectionItems);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        showCalls();
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestCallRecords(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
        }
    }

    private void showCalls() {
        sectionItems.clear();
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel != null) {
            List<CallRecordModel> models = SQLite.select().from(CallRecordModel.class)
                    .where(CallRecordModel_Table.imei.eq(deviceModel.getImei()))
                    .orderBy(CallRecordModel_Table.time, false)
                    .queryList(FlowManager.getDatabase(AppDataBase.class));
            String[] types = {getString(R.string.call_type_in), getString(R.string.call_type_out), getString(R.string.call_type_missed)};
            for (CallRecordModel model : models) {
                String type = model.getType() >= 1 && model.getType() <= 3 ? types[model.getType() - 1] : "";
                sectionItems.add(new SectionItem(new BaseItemBean(model.getType(), model.getPhone(),
                        getString(R.string.call_record_content, type, model.getDuration(), model.getTime()))));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
