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
import com.dornezo.kidsoclock.dbflow.SmsModel;
import com.dornezo.kidsoclock.dbflow.SmsModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.CommonLocationAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表收发的短信，新的在前
 */
@Page(name = "SmsCollection")
@SuppressLint("NonConstantResourceId")
public class SmsCollectionFragment extends BaseFragment {

    private final List<SectionItem> sectionItems = new ArrayList<>();
    private CommonLocationAdapter adapter;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 122 && msg.obj != null && isAdded()) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                if (resultBean.getCode() == 0 && resultBean.getList() != null) {
                    for (Object item : resultBean.getList()) {
                        gson.fromJson(gson.toJson(item), SmsModel.class).save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    showSms();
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
        titleBar.setTitle(R.string.more_sms_collection);
        return titleBar;
    }

    @Override
    protected void initViews() {
        adapter = new CommonLocationAdapter(sectionItems);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        showSms();
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestSmsList(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
        }
    }

    private void showSms() {
        sectionItems.clear();
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel != null) {
            List<SmsModel> models = SQLite.select().from(SmsModel.class)
                    .where(SmsModel_Table.imei.eq(deviceModel.getImei()))
                    .orderBy(SmsModel_Table.get_time, false)
                    .queryList(FlowManager.getDatabase(AppDataBase.class));
            for (SmsModel model : models) {
                String type = getString(model.getType() == 2 ? R.string.sms_type_out : R.string.sms_type_in);
                sectionItems.add(new SectionItem(new BaseItemBean(model.getType(), model.getPhone(),
                        getString(R.string.sms_content, model.getRmsg(), type, model.getGet_time()))));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
