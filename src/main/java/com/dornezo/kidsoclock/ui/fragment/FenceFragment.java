/*
 * Sets the watch's safe-area fence: an on/off switch and a radius, centred on the watch's last
 * location stored on the phone. On opening, it draws that stored point on the map and asks the
 * server for the current fence, which fills the switch and the seek bar. Saving sends the switch
 * state, the radius and the stored latitude and longitude. Both replies come back through the same
 * handler, which tells them apart by the message code: 128 for the read and 129 for the save.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.LocationModel;
import com.dornezo.kidsoclock.dbflow.LocationModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.ui.widget.TrackView;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.util.Collections;

/**
 * 安全区域（电子围栏）：以手表最后的位置为圆心，开关与半径
 */
@Page(name = "Fence")
@SuppressLint("NonConstantResourceId")
public class FenceFragment extends BaseFragment implements View.OnClickListener {

    private CheckBox mCbFence;
    private TextView mTvRadius;
    private SeekBar mSbRadius;
    /**
     * The stored location row for the current device IMEI and user ID. It stays null when no row
     * exists or when no user or device is known, and then empty latitude and longitude strings are
     * sent on save.
     */
    private LocationModel locationModel;

    /**
     * Replies that arrive after the fragment has left its activity are dropped, because the
     * handler then touches views and string resources that need it attached.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isAdded()) {
                return false;
            }
            if (msg.what == 128 && msg.obj != null) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                if (resultBean.getCode() == 0) {
                    // The result object is written back to JSON and read again as a RequestBean,
                    // so that its type and other fields can be read by name.
                    RequestBean result = gson.fromJson(gson.toJson(resultBean.getResultBean()), RequestBean.class);
                    mCbFence.setChecked("1".equals(result.getType()));
                    // The stored radius in metres is turned back into a seek-bar step, the inverse
                    // of getRadius: "800" gives 800 / 100 - 1 = 7.
                    mSbRadius.setProgress(Integer.parseInt(result.getOther()) / 100 - 1);
                }
            } else if (msg.what == 129) {
                if (msg.obj == null) {
                    XToastUtils.toast(R.string.request_unkonow_prompt);
                    return false;
                }
                int code = ((RequestResultBean) msg.obj).getCode();
                // Code 4 is still shown as accepted, with a prompt that the watch will take the
                // change once it is online; every other non-zero code gets the shared code toast.
                if (code == 0 || code == 4) {
                    XToastUtils.toast(code == 4 ? R.string.wait_online_update_prompt : R.string.send_success_prompt);
                } else {
                    RequestToastUtils.showCodeToast(code);
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fence;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.more_fence);
        return titleBar;
    }

    @Override
    protected void initViews() {
        mCbFence = findViewById(R.id.cbFence);
        mTvRadius = findViewById(R.id.tvRadius);
        mSbRadius = findViewById(R.id.sbRadius);
        // The radius label follows the bar, so it also updates when the server reply moves the
        // bar.
        mSbRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvRadius.setText(getString(R.string.fence_radius, getRadius()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The bar starts at step 4 (500 m) until the server answers.
        mSbRadius.setProgress(4);
        // The label is set here as well, because the change listener does not fire when the bar
        // already stood at step 4.
        mTvRadius.setText(getString(R.string.fence_radius, getRadius()));
        findViewById(R.id.saveBtn).setOnClickListener(this);
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            // Reads the single stored location row that matches both the device IMEI and the user
            // ID.
            locationModel = SQLite.select().from(LocationModel.class)
                    .where(LocationModel_Table.imei.eq(deviceModel.getImei()), LocationModel_Table.u_id.eq(userModel.getU_id()))
                    .querySingle(FlowManager.getDatabase(AppDataBase.class));
            if (locationModel != null) {
                TrackView mapView = findViewById(R.id.mapView);
                mapView.setPoints(Collections.singletonList(LocationFragment.toGps(locationModel.getLat(), locationModel.getLng())));
            }
            // The fence request is only sent when both a user and a device are known, so without
            // them the controls keep their defaults.
            CWRequestUtils.getInstance().requestFence(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
        }
    }

    /**
     * 半径 100 至 2000 米，每格 100 米
     */
    private int getRadius() {
        // Step to metres: step 0 is 100 m, step 4 is 500 m, step 19 is 2000 m.
        return (mSbRadius.getProgress() + 1) * 100;
    }

    @Override
    public void onClick(View v) {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            // Sends "1" or "0" for the switch and the radius in metres as a string; the reply
            // comes back through the handler as code 129.
            CWRequestUtils.getInstance().setFence(getContext(), userModel.getToken(), deviceModel.getD_id(), deviceModel.getImei(),
                    mCbFence.isChecked() ? "1" : "0", String.valueOf(getRadius()),
                    locationModel == null ? "" : locationModel.getLat(), locationModel == null ? "" : locationModel.getLng(), handler);
        }
    }
}
