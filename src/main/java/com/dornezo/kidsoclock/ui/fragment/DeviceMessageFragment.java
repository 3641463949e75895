/*
 * Shows the current watch's system messages from the local database under day headers and
 * refreshes them from the server. loadMessages draws the cached rows first, then sends the
 * request. handler saves every returned message into the database and redraws through
 * showMessages, so the list is always built from the database rather than from the reply.
 */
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
import com.dornezo.kidsoclock.dbflow.DeviceSysMsgModel;
import com.dornezo.kidsoclock.dbflow.DeviceSysMsgModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.DeviceMessageAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表的系统消息，按天分组，新的在前
 */
@Page(name = "DeviceMessage")
@SuppressLint("NonConstantResourceId")
public class DeviceMessageFragment extends BaseFragment {

    /**
     * Shared with the adapter; showMessages rebuilds it in place.
     */
    private final List<SectionItem> sectionItems = new ArrayList<>();
    private DeviceMessageAdapter adapter;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 121 carries the reply. The isAdded check drops replies that arrive after the
            // fragment is removed.
            if (msg.what == 121 && msg.obj != null && isAdded()) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                if (resultBean.getCode() == 0 && resultBean.getList() != null) {
                    for (Object item : resultBean.getList()) {
                        // Each list entry is an untyped object, so it is turned to JSON and read
                        // back as a DeviceSysMsgModel before saving.
                        gson.fromJson(gson.toJson(item), DeviceSysMsgModel.class).save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    // Redraws only after a successful reply; a failed one leaves the cached list.
                    showMessages();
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
        titleBar.setTitle(R.string.device_message);
        return titleBar;
    }

    @Override
    protected void initViews() {
        adapter = new DeviceMessageAdapter(sectionItems);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        loadMessages();
    }

    /**
     * 显示已保存的消息，并向服务器取手表的消息
     */
    protected void loadMessages() {
        // If called before initViews, the adapter is still null and nothing happens.
        if (adapter == null) {
            return;
        }
        showMessages();
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestDeviceMessages(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
        }
    }

    private void showMessages() {
        sectionItems.clear();
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel != null) {
            // Takes only the current device's rows by imei, newest createtime first. With no
            // current device the list stays empty.
            List<DeviceSysMsgModel> models = SQLite.select().from(DeviceSysMsgModel.class)
                    .where(DeviceSysMsgModel_Table.imei.eq(deviceModel.getImei()))
                    .orderBy(DeviceSysMsgModel_Table.createtime, false)
                    .queryList(FlowManager.getDatabase(AppDataBase.class));
            // Day of the previous row. Starting at null makes the first row always open a section.
            String day = null;
            for (DeviceSysMsgModel model : models) {
                String modelDay = TimeUtils.formatDisplayTime(model.getCreatetime(), "yyyy-MM-dd");
                // Rows come sorted by time, so one day's rows are contiguous and each day gets one
                // header. For 10:00 and 09:00 on one day and 23:00 on the day before, the list is
                // header, two rows, header, one row.
                if (!modelDay.equals(day)) {
                    day = modelDay;
                    sectionItems.add(new SectionItem(true, day));
                }
                // The row shows the message with only the time of day, since the header carries
                // the date.
                BaseItemBean bean = new BaseItemBean(model.getType(), model.getMsg(), TimeUtils.formatDisplayTime(model.getCreatetime(), "HH:mm:ss"));
                bean.setImgDrawable(R.drawable.ic_notify);
                sectionItems.add(new SectionItem(bean));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
