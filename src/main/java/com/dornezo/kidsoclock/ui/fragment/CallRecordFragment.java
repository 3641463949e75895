/*
 * Lists the current watch's call log, newest first, on top of ReportListFragment's
 * request-and-display flow. The class supplies the model class, reply code 123 and a request that
 * fetches call records for the device id. loadRows then reads the stored CallRecordModel rows for
 * one imei and turns each into a list item with a type label, duration and time.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.CallRecordModel;
import com.dornezo.kidsoclock.dbflow.CallRecordModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.utils.CWRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表的通话记录，新的在前
 */
@Page(name = "CallRecord")
@SuppressLint("NonConstantResourceId")
public class CallRecordFragment extends ReportListFragment<CallRecordModel> {

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.more_call_record);
        return titleBar;
    }

    @Override
    protected int replyCode() {
        return 123;
    }

    @Override
    protected Class<CallRecordModel> modelClass() {
        return CallRecordModel.class;
    }

    @Override
    protected void request(UserModel userModel, DeviceModel deviceModel, Handler handler) {
        // The results come back through the base class's handler; this method only starts the
        // request.
        CWRequestUtils.getInstance().requestCallRecords(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
    }

    @Override
    protected List<BaseItemBean> loadRows(String imei) {
        // The false flag sorts by time descending, so the newest call comes first.
        List<CallRecordModel> models = SQLite.select().from(CallRecordModel.class)
                .where(CallRecordModel_Table.imei.eq(imei))
                .orderBy(CallRecordModel_Table.time, false)
                .queryList(FlowManager.getDatabase(AppDataBase.class));
        // Indexed by type − 1: type 1 uses call_type_in, type 2 call_type_out and type 3
        // call_type_missed.
        String[] types = {getString(R.string.call_type_in), getString(R.string.call_type_out), getString(R.string.call_type_missed)};
        List<BaseItemBean> rows = new ArrayList<>();
        for (CallRecordModel model : models) {
            // Types outside 1..3 get an empty label instead of an out-of-range index; e.g. type 0
            // gives "".
            String type = model.getType() >= 1 && model.getType() <= 3 ? types[model.getType() - 1] : "";
            // The item keeps the raw type and uses the phone number as its title. The content
            // string combines label, duration and time.
            rows.add(new BaseItemBean(model.getType(), model.getPhone(),
                    getString(R.string.call_record_content, type, model.getDuration(), model.getTime())));
        }
        return rows;
    }
}
