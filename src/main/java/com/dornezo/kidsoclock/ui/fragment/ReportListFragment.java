/*
 * The base for pages listing records the watch reports. Subclasses supply the reply code, the
 * model class, the server request and the row loader. initViews draws the saved rows first and
 * then sends the request. The handler saves each returned item as the model class and redraws from
 * loadRows. The sectionItems list is shared with the adapter and refilled in place.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dbflow5.config.FlowManager;
import com.dbflow5.structure.BaseModel;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.CommonLocationAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 手表上报的记录列表（短信、通话），新的在前：先显示手机上保存的，服务器回复后保存并刷新
 */
public abstract class ReportListFragment<T extends BaseModel> extends BaseFragment {

    /**
     * The adapter holds this exact list, so showRecords clears and refills it rather than
     * replacing it.
     */
    private final List<SectionItem> sectionItems = new ArrayList<>();
    private CommonLocationAdapter adapter;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only replies whose what equals replyCode are handled, so it must match the code the
            // subclass's request posts. Replies with a null result, or that arrive after the
            // fragment has left its activity, are dropped.
            if (msg.what == replyCode() && msg.obj != null && isAdded()) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                if (resultBean.getCode() == 0 && resultBean.getList() != null) {
                    for (Object item : resultBean.getList()) {
                        // Each item is turned back into JSON and parsed as the subclass's model.
                        // DBFlow's save then inserts it or updates the matching row.
                        gson.fromJson(gson.toJson(item), modelClass()).save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    // The rows are re-read through loadRows, so saved items appear only if
                    // loadRows reads the model that was saved.
                    showRecords();
                }
            }
            return false;
        }
    });

    /** The reply code of the list request. */
    protected abstract int replyCode();

    /**
     * The type each item of the reply list is parsed into and saved as.
     */
    protected abstract Class<T> modelClass();

    /** Asks the server for the watch's records, answered on the handler. */
    protected abstract void request(UserModel userModel, DeviceModel deviceModel, Handler handler);

    /** The rows of the records kept on the phone for the watch, newest first. */
    protected abstract List<BaseItemBean> loadRows(String imei);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initViews() {
        adapter = new CommonLocationAdapter(sectionItems);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The adapter is set first because showRecords notifies it. Saved rows then show before
        // the request goes out.
        showRecords();
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            request(userModel, deviceModel, handler);
        }
    }

    private void showRecords() {
        sectionItems.clear();
        DeviceModel deviceModel = getDeviceModel();
        if (deviceModel != null) {
            // Without a device model the list stays empty; otherwise rows come from loadRows for
            // the device's IMEI, in the order it returns them.
            for (BaseItemBean row : loadRows(deviceModel.getImei())) {
                sectionItems.add(new SectionItem(row));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
