/*
 * Unbinds the current watch. A tap on the unbind button sends the request with the device's IMEI
 * and owner id, and the reply (message 15) removes the device locally and moves on. On success,
 * the matching row is deleted for this user. Then the first remaining device becomes current and
 * selected; if none is left, the current device is cleared and the bind screen opens. Each outcome
 * posts a PostMessage so other screens can react.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.activity.BindDeviceActivity;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 管理员解绑：设备对所有成员解除绑定；之后切到下一个设备，没有设备时去绑定
 */
@Page(name = "Unbind")
public class UnbindFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.unbind);
        return titleBar;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.unbindBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No request is sent without a network; a toast says so.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            // The device's own u_id is sent, not the signed-in user's id.
            CWRequestUtils.getInstance().unbindDevice(getContext(), userModel.getToken(), deviceModel.getImei(), deviceModel.getU_id(), handler);
        }
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what != 15) {
                return false;
            }
            if (msg.obj == null) {
                XToastUtils.toast(R.string.request_unkonow_prompt);
                return false;
            }
            RequestResultBean resultBean = (RequestResultBean) msg.obj;
            UserModel userModel = getUserModel();
            if (resultBean.getCode() != 0) {
                RequestToastUtils.showCodeToast(resultBean.getCode());
                return false;
            }
            // A missing user stops here, before anything is deleted.
            if (userModel == null) {
                return false;
            }
            RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
            List<DeviceModel> deviceModels = getDeviceList();
            for (int i = 0; i < deviceModels.size(); i++) {
                DeviceModel tempModel = deviceModels.get(i);
                // The device is found by the IMEI in the request that was sent, not by the current
                // selection, so the one named in the request is removed even if the selection has
                // changed since.
                if (tempModel.getImei().equals(requestBean.getImei())) {
                    SQLite.delete(DeviceModel.class)
                            .where(OperatorGroup.clause().and(DeviceModel_Table.u_id.eq(userModel.getU_id()))
                                    .and(DeviceModel_Table.d_id.eq(tempModel.getD_id())))
                            .execute(FlowManager.getDatabase(AppDataBase.class));
                    // Removing at i does not disturb the loop because it breaks right after; if no
                    // IMEI matches, the list stays whole.
                    deviceModels.remove(i);
                    break;
                }
            }
            // With the list empty, no device is current and the user is sent to bind a new one.
            if (deviceModels.size() == 0) {
                MainApplication.getInstance().updateDeviceModel(null);
                EventBus.getDefault().post(new PostMessage(100));
                ActivityUtils.startActivity(BindDeviceActivity.class);
            } else {
                // Otherwise the first remaining device becomes current, and its IMEI is saved as
                // the user's selection before the page returns.
                MainApplication.getInstance().updateDeviceModel(deviceModels.get(0));
                userModel.setSelectImei(deviceModels.get(0).getImei());
                userModel.save(FlowManager.getDatabase(AppDataBase.class));
                EventBus.getDefault().post(new PostMessage(101));
                popToBack();
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_unbind;
    }
}
