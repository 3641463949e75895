/*
 * Lists the watch's sent and received text messages for one IMEI by filling in the hooks of
 * ReportListFragment: the title, reply code 122, the model class, the server request and the row
 * builder. The request goes out with the user's token and device id and reports back through the
 * given handler. loadRows then turns whatever SmsModel rows are stored for the IMEI into display
 * rows.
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
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.SmsModel;
import com.dornezo.kidsoclock.dbflow.SmsModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.utils.CWRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表收发的短信，新的在前
 */
@Page(name = "SmsCollection")
@SuppressLint("NonConstantResourceId")
public class SmsCollectionFragment extends ReportListFragment<SmsModel> {

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.more_sms_collection);
        return titleBar;
    }

    @Override
    protected int replyCode() {
        return 122;
    }

    @Override
    protected Class<SmsModel> modelClass() {
        return SmsModel.class;
    }

    @Override
    protected void request(UserModel userModel, DeviceModel deviceModel, Handler handler) {
        CWRequestUtils.getInstance().requestSmsList(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
    }

    @Override
    protected List<BaseItemBean> loadRows(String imei) {
        // Sorting by get_time descending makes the latest message the first row; an IMEI with no
        // stored rows gives an empty list.
        List<SmsModel> models = SQLite.select().from(SmsModel.class)
                .where(SmsModel_Table.imei.eq(imei))
                .orderBy(SmsModel_Table.get_time, false)
                .queryList(FlowManager.getDatabase(AppDataBase.class));
        List<BaseItemBean> rows = new ArrayList<>();
        for (SmsModel model : models) {
            // Type 2 is labelled outgoing and every other type, unknown ones included, incoming.
            // The row keeps the raw type, uses the phone as its title and builds a content line
            // from the message text, direction label and time.
            String type = getString(model.getType() == 2 ? R.string.sms_type_out : R.string.sms_type_in);
            rows.add(new BaseItemBean(model.getType(), model.getPhone(),
                    getString(R.string.sms_content, model.getRmsg(), type, model.getGet_time())));
        }
        return rows;
    }
}
