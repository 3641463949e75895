/*
 * Shows the current watch's last known position on a TrackView map, with address, accuracy,
 * battery and time, from the LocationModel row stored for that watch and the signed-in user.
 * refreshLocation first shows the stored row, then asks the server for the watch's reported
 * locations. When message 120 returns code 0, saveLocations writes each location as a track point
 * for its day and the last one as the current location, and showLocation redraws. saveLocations
 * and toGps are static and are also used by NaviFragment.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.gson.Gson;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.GpsBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.LocationModel;
import com.dornezo.kidsoclock.dbflow.LocationModel_Table;
import com.dornezo.kidsoclock.dbflow.TrackModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.ui.widget.TrackView;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

/**
 * 定位：手表最后上报的位置、地址、精度、电量与时间
 */
@Page(name = "Location")
@SuppressLint("NonConstantResourceId")
public class LocationFragment extends BaseFragment implements View.OnClickListener {

    private TrackView mMapView;
    private MapScaleView mScaleView;
    private TextView mTvAddress;
    private TextView mTvAccuracy;
    private TextView mTvElectricity;
    private TextView mTvTime;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // isAdded stops a response that arrives after the fragment has left its activity from
            // touching views or resources.
            if (msg.what == 120 && msg.obj != null && isAdded()) {
                RequestResultBean resultBean = (RequestResultBean) msg.obj;
                UserModel userModel = getUserModel();
                if (resultBean.getCode() == 0 && userModel != null) {
                    // Nothing is saved without a signed-in user, because the current-location row
                    // is keyed by the user id.
                    saveLocations(gson, resultBean.getList(), userModel.getU_id());
                    showLocation();
                }
            }
            return false;
        }
    });

    /**
     * 保存手表上报的位置：每个位置记入当天的轨迹，最后一个为当前位置
     */
    static void saveLocations(Gson gson, List list, long u_id) {
        // A null list saves nothing. An empty list also saves nothing, because last stays null.
        if (list == null) {
            return;
        }
        LocationModel last = null;
        for (Object item : list) {
            // Each item is serialised and read back as LocationModel. last keeps the item parsed
            // most recently, so after the loop it is the final element of the list.
            last = gson.fromJson(gson.toJson(item), LocationModel.class);
            TrackModel trackModel = new TrackModel();
            trackModel.setImei(last.getImei());
            // The track day is the upload time formatted as yyyy-MM-dd, the same format
            // NaviFragment queries by.
            trackModel.setDate(TimeUtils.formatDisplayTime(last.getUploadtime(), "yyyy-MM-dd"));
            trackModel.setUploadtime(last.getUploadtime());
            trackModel.setLat(last.getLat());
            trackModel.setLng(last.getLng());
            trackModel.setLocationType(last.getLocationType());
            trackModel.save(FlowManager.getDatabase(AppDataBase.class));
        }
        // Only the final location in the list becomes the current location, tagged with the user
        // id that showLocation filters on.
        if (last != null) {
            last.setU_id(u_id);
            last.save(FlowManager.getDatabase(AppDataBase.class));
        }
    }

    static GpsBean toGps(String lat, String lng) {
        // Both strings must hold decimal numbers: Double.parseDouble throws on null or malformed
        // text, and nothing here catches it.
        return new GpsBean(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.location);
        // The left icon and its click handler are cleared, so this title bar has no back action.
        titleBar.setLeftImageResource(0);
        titleBar.setLeftClickListener(null);
        return titleBar;
    }

    @Override
    protected void initViews() {
        mMapView = findViewById(R.id.mapView);
        mScaleView = findViewById(R.id.scaleView);
        mTvAddress = findViewById(R.id.tvAddress);
        mTvAccuracy = findViewById(R.id.tvAccuracy);
        mTvElectricity = findViewById(R.id.tvElectricity);
        mTvTime = findViewById(R.id.tvTime);
        refreshLocation();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.refreshBtn).setOnClickListener(this);
        findViewById(R.id.trackBtn).setOnClickListener(this);
        findViewById(R.id.commonBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshBtn:
                refreshLocation();
                break;
            case R.id.trackBtn:
                openPage(NaviFragment.class);
                break;
            case R.id.commonBtn:
                openPage(CommonLocationFragment.class);
                break;
        }
    }

    /**
     * 显示已保存的位置，并向服务器取手表最新上报的位置
     */
    public void refreshLocation() {
        // This method is public and may run before initViews has looked up the views. initViews
        // sets them all together, so a null address view means none are ready.
        if (mTvAddress == null) {
            return;
        }
        showLocation();
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        // Without a user and a device, only the stored location is shown and no request goes out.
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestLocations(getContext(), userModel.getToken(), deviceModel.getD_id(), handler);
        }
    }

    private void showLocation() {
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        LocationModel model = userModel == null || deviceModel == null ? null : SQLite.select().from(LocationModel.class)
                .where(LocationModel_Table.imei.eq(deviceModel.getImei()), LocationModel_Table.u_id.eq(userModel.getU_id()))
                .querySingle(FlowManager.getDatabase(AppDataBase.class));
        // When there is no stored row, or no user or device, the map and the texts are cleared and
        // the no-location message is shown.
        if (model == null) {
            mMapView.setPoints(Collections.<GpsBean>emptyList());
            mTvAddress.setText(R.string.location_none);
            mTvAccuracy.setText("");
            mTvElectricity.setText("");
            mTvTime.setText("");
            return;
        }
        GpsBean gpsBean = toGps(model.getLat(), model.getLng());
        mMapView.setPoints(Collections.singletonList(gpsBean));
        mScaleView.update(mMapView.getZoom(), gpsBean.getWgLat());
        // An empty description falls back to the GpsBean's own text.
        mTvAddress.setText(getString(R.string.location_address, TextUtils.isEmpty(model.getDesc()) ? gpsBean.toString() : model.getDesc()));
        String[] types = {getString(R.string.location_type_gps), getString(R.string.location_type_wifi), getString(R.string.location_type_lbs)};
        // Location types 1 to 3 pick the GPS, Wi-Fi and LBS labels at index type - 1, so type 2
        // appends the Wi-Fi label in brackets. Any other type adds nothing.
        String type = model.getLocationType() >= 1 && model.getLocationType() <= 3 ? " (" + types[model.getLocationType() - 1] + ")" : "";
        mTvAccuracy.setText(getString(R.string.location_accuracy, model.getAccuracy()) + type);
        mTvElectricity.setText(getString(R.string.location_electricity, model.getElectricity()));
        mTvTime.setText(getString(R.string.location_time, TimeUtils.formatDisplayTime(model.getUploadtime(), "yyyy-MM-dd HH:mm:ss")));
    }
}
