/*
 * Runs the main screen after login. It restores the signed-in user and the selected device, builds
 * the tab pages for the current device type, and keeps local database rows in step with server
 * replies and pushed IM messages. Outgoing requests go through CWRequestUtils with the activity's
 * handler, whose callback branches on msg.what, stores results and then posts EventBus PostMessage
 * codes. onPostMessage reacts to those codes by switching devices, reloading data or opening
 * screens. IM pushes arrive in onPostIMMessage, which re-posts system payloads as DeviceSysMsgBean
 * events for onDeviceSysMsg or turns them into notifications, while the selected device is kept
 * both in MainApplication and in the user row's selectImei.
 */
package com.dornezo.kidsoclock.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evdedex.activity.fragment.JoinChannelVideo;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.belretix.ui.activity.MyConversationActivity;
import com.belretix.ui.message.PostIMMessage;
import com.wechat.dbflow.WeChatMsgModel;
import com.wechat.dbflow.WeChatMsgModel_Table;
import com.wechat.ui.WechatGroupActivity;
import com.wechat.ui.WechatPrivateActivity;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.DeviceUtils;
import com.xuexiang.xui.widget.textview.badge.BadgeView;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.app.IntentUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.UserBean;
import com.dornezo.kidsoclock.dbflow.AlbumModel;
import com.dornezo.kidsoclock.dbflow.AlbumModel_Table;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.AppMsgModel;
import com.dornezo.kidsoclock.dbflow.AppMsgModel_Table;
import com.dornezo.kidsoclock.dbflow.CallRecordModel;
import com.dornezo.kidsoclock.dbflow.CallRecordModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceSysMsgModel;
import com.dornezo.kidsoclock.dbflow.DeviceSysMsgModel_Table;
import com.dornezo.kidsoclock.dbflow.HealthHourModel;
import com.dornezo.kidsoclock.dbflow.HealthHourModel_Table;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.HealthModel_Table;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel_Table;
import com.dornezo.kidsoclock.dbflow.SmsModel;
import com.dornezo.kidsoclock.dbflow.SmsModel_Table;
import com.dornezo.kidsoclock.dbflow.StepModel;
import com.dornezo.kidsoclock.dbflow.StepModel_Table;
import com.dornezo.kidsoclock.dbflow.TrackModel;
import com.dornezo.kidsoclock.dbflow.TrackModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.dbflow.UserModel_Table;
import com.dornezo.kidsoclock.receiver.SealNotificationReceiver;
import com.dornezo.kidsoclock.ui.adapter.MainFragmentAdapter;
import com.dornezo.kidsoclock.ui.base.BaseActivity;
import com.dornezo.kidsoclock.ui.fragment.BindMemberFragment;
import com.dornezo.kidsoclock.ui.fragment.ChatAuntDeviceFragment;
import com.dornezo.kidsoclock.ui.fragment.ChatDeviceFragment;
import com.dornezo.kidsoclock.ui.fragment.ContactsAddFragment;
import com.dornezo.kidsoclock.ui.fragment.DeviceMessageFragment;
import com.dornezo.kidsoclock.ui.fragment.HealthFragment;
import com.dornezo.kidsoclock.ui.fragment.LocationFragment;
import com.dornezo.kidsoclock.ui.fragment.MainMessageFragment;
import com.dornezo.kidsoclock.ui.fragment.MoreFragment;
import com.dornezo.kidsoclock.utils.AesUtil;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.LanguageUtils;
import com.dornezo.kidsoclock.utils.NotificationUtils;
import com.dornezo.kidsoclock.utils.PermissionUtils;
import com.dornezo.kidsoclock.utils.PortraitUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.StringUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import io.rong.callkit.util.ActivityStartCheckUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * The activity is also the bottom-navigation selection listener. The fragments list backs the
 * pager adapter and is refilled in place by refreshTabs, so the adapter, the navigation handler
 * and the IM callbacks read the same current pages.
 */
@SuppressLint("NonConstantResourceId")
@SuppressWarnings({"rawtypes", "unchecked"})
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.bottom_navigation)
    BottomNavigationViewEx mBottomNavigation;

    // Badge bound to bottom item 4 (navMore). refreshTabs creates it on first use and detaches it
    // from its old parent before binding it again, because refreshTabs can run more than once.
    private BadgeView tabBadge;

    // Badge on bottom item 0 (navChat) that marks a pending type-27 bind request for the current
    // device. It is created in initViews after refreshTabs, so updateBindBadge and handler case 27
    // rely on initViews having run.
    private BadgeView bindBadge;

    // Built in initViews over the fragments list. refreshTabs calls notifyDataSetChanged on it
    // after rebuilding that list.
    private MainFragmentAdapter pagerAdapter;

    // Pages in pager order. The list is shared by reference with MainFragmentAdapter and holds
    // four pages in the normal layout, or a single ChatAuntDeviceFragment when user_mode is 1.
    private List<Fragment> fragments = new ArrayList();

    // Copy of the saved device_type, taken by refreshTabs. It stays -1 until the first refreshTabs
    // call. onNavigationItemSelected and PostMessage 107 read it to choose the page or item that
    // fits the device.
    private int deviceType = -1;

    // Holds one fragment per createFragment position. When a mode change rebuilds the tabs, the
    // same instances are reused instead of new ones being created.
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    // Set by restoreSession when it has already started another screen and called finish().
    // onCreate checks it to skip the view setup.
    private boolean shouldFinish;

    // Returns the cached fragment for a position, or creates and caches one. Positions 0 to 5 map
    // to fixed classes. Any other position gets a new ChatDeviceFragment cached under that
    // position, so position 9 and position 0 would hold two separate instances.
    private Fragment createFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new ChatDeviceFragment();
                    break;
                case 1:
                    fragment = new LocationFragment();
                    break;
                case 2:
                    fragment = new MainMessageFragment();
                    break;
                case 3:
                    fragment = new MoreFragment();
                    break;
                case 4:
                    fragment = new HealthFragment();
                    break;
                case 5:
                    fragment = new ChatAuntDeviceFragment();
                    break;
                default:
                    fragment = new ChatDeviceFragment();
                    break;
            }
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    // Fetches the app message list for the signed-in user, with the reply delivered to handler.
    // Without a loaded user nothing is sent.
    private void loadAppMessages() {
        UserModel mUserModel = getCurrentUser();
        if (mUserModel != null) {
            CWRequestUtils.getInstance().requestAppMessages(this, mUserModel.getToken(), handler);
        }
    }

    // Asks the server for the user's device list, with the reply delivered to handler. No user
    // means no request.
    private void loadDeviceList() {
        UserModel mUserModel = getCurrentUser();
        if (mUserModel != null) {
            // The saved "device_model" (default 1) goes with the request.
            int deviceModel = SettingSPUtils.getInstance().getInt("device_model", 1);
            CWRequestUtils.getInstance().requestDeviceList(this, mUserModel.getU_id(), mUserModel.getToken(), deviceModel, handler);
        }
    }

    // Requests the current device's detail from getServiceIp(). It needs both a user and a
    // selected device; if either is absent nothing is sent.
    private void loadDeviceDetail() {
        UserModel currentUser = getCurrentUser();
        DeviceModel deviceModel = getCurrentDevice();
        if (currentUser != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestDeviceInfo(this, getServiceIp(), currentUser.getToken(), deviceModel.getD_id(), handler);
        }
    }

    // Requests the member list of the current device. Unlike the other load methods it checks the
    // network first and shows a toast when offline. With no user or device it returns silently.
    private void loadDeviceStatus() {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError(this);
            return;
        }

        UserModel currentUser = getCurrentUser();
        DeviceModel deviceModel = getCurrentDevice();
        if (currentUser != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestDeviceMembers(this, currentUser.getToken(), deviceModel.getImei(), deviceModel.getD_id(), handler);
        }
    }

    // Maps an IMEI to a display name using MainApplication's device list. The loop does not stop
    // at the first hit, so if two entries share an IMEI the later name wins. With no match the
    // IMEI itself is returned, so an unknown sender's notification is prefixed with its raw IMEI.
    private String getDeviceName(String imei){
        List<DeviceModel> models = MainApplication.getInstance().getDeviceModels();
        String name = imei;
        for (DeviceModel deviceModel : models){
            if (imei.equals(deviceModel.getImei())){
                name = deviceModel.getName();
            }
        }

        return name;
    }

    // Requests the current device's configuration. In this class it is called only for device
    // types 2 to 5: 3 s after start-up, or straight away on PostMessage 101.
    private void loadDeviceConfig() {
        UserModel currentUser = getCurrentUser();
        DeviceModel deviceModel = getCurrentDevice();
        if (currentUser != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestDeviceConfig(this, currentUser.getToken(), deviceModel.getD_id(), handler);
        }
    }

    /**
     * Handles the results of the requests sent from this activity and the dialog callbacks.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // The Handler is created in a field initializer, so it binds to the looper of the thread
        // that constructs the activity, the main thread. Replies and delayed runnables therefore
        // run there and may touch views.
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            // Any exception in a branch, such as a failed cast or a null row, is printed and ends
            // that branch. Steps already done, such as rows already deleted, stay done. Returning
            // false hands the message on to Handler's own handleMessage, which is not overridden
            // here. Runnables posted with postDelayed bypass this callback and run directly.
            try {
                switch (msg.what) {
                    // Device list reply. The u_id is read back from the request object, so the
                    // list is stored for that user's row. All of that user's device rows are
                    // deleted and the server list is saved again, which drops devices the server
                    // no longer returns. App messages are requested again alongside.
                    case 5:
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                RequestBean bean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                UserModel model = SQLite.select().from(UserModel.class).where(UserModel_Table.u_id.eq(bean.getU_id())).querySingle(FlowManager.getDatabase(AppDataBase.class));
                                CWRequestUtils.getInstance().requestAppMessages(MainActivity.this, model.getToken(), handler);
                                SQLite.delete(DeviceModel.class).where(DeviceModel_Table.u_id.eq(model.getU_id())).execute(FlowManager.getDatabase(AppDataBase.class));
                                String selectImei = model.getSelectImei();
                                // A null selectImei becomes empty, so the equals() below is safe
                                // and matches no device with a non-empty IMEI.
                                if (selectImei == null) {
                                    selectImei = "";
                                }
                                boolean isEquals = false;
                                List<DeviceModel> models = new ArrayList<>();
                                if (resultBean.getDeviceList() != null) {
                                    for (Object object : resultBean.getDeviceList()) {
                                        DeviceModel deviceModel = gson.fromJson(gson.toJson(object), DeviceModel.class);
                                        deviceModel.setU_id(bean.getU_id());
                                        deviceModel.save(FlowManager.getDatabase(AppDataBase.class));
                                        models.add(deviceModel);
                                        // The device that matches the saved selection becomes
                                        // current in MainApplication. Its aunt_mode is copied into
                                        // user_mode, which refreshTabs reads to choose the
                                        // single-page layout.
                                        if (selectImei.equals(deviceModel.getImei())) {
                                            isEquals = true;
                                            MainApplication.getInstance().updateDeviceModel(deviceModel);
                                            SettingSPUtils.getInstance().putInt("user_mode", deviceModel.getAunt_mode());
                                        }
                                    }
                                    // If the saved selection is absent from the server list, the
                                    // first listed device becomes selected and is stored in the
                                    // user row. PostMessage 101 then reloads member status, the
                                    // bind badge and, for types 2 to 5, the time zone.
                                    if (!isEquals&&models.size()>0){
                                        MainApplication.getInstance().updateDeviceModel(models.get(0));
                                        model.setSelectImei(getCurrentDevice().getImei());
                                        model.save(FlowManager.getDatabase(AppDataBase.class));
                                        EventBus.getDefault().post(new PostMessage(101));
                                    }
                                }

                                // The list returned by getDeviceList() is cleared and refilled in
                                // place rather than replaced by a new object.
                                MainApplication.getInstance().setUserModel(model);
                                getDeviceList().clear();
                                getDeviceList().addAll(models);
                                // An empty server list clears the selected device, posts
                                // PostMessage 100 (which this class answers with finish()) and
                                // opens BindDeviceActivity.
                                if (models.size() == 0) {
                                    MainApplication.getInstance().updateDeviceModel(null);
                                    EventBus.getDefault().post(new PostMessage(100));
                                    ActivityUtils.startActivity(BindDeviceActivity.class);
                                }
                            }
                        }

                        break;
                    case 6:
                        // Device member reply. A null payload shows a generic error toast. Code 0
                        // with members refreshes portraits and the user's own bind status. Code 0
                        // with an empty list and code 2 both remove the requested device locally.
                        // Any other code shows that code's toast.
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                List models = resultBean.getUserList();
                                UserModel currentUser = getCurrentUser();
                                DeviceModel currentDevice = getCurrentDevice();
                                if (currentDevice != null) {
                                    // Portraits of the current device's members are deleted before
                                    // the new ones are saved. The device's own portrait, which
                                    // case 21 stores with userId equal to its IMEI, is excluded by
                                    // the notEq clause and kept.
                                    OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                            .and(PortraitModel_Table.userId.notEq(currentDevice.getImei()))
                                            .and(PortraitModel_Table.imei.eq(currentDevice.getImei())));
                                    SQLite.delete(PortraitModel.class).where(group)
                                            .execute(FlowManager.getDatabase(AppDataBase.class));
                                }

                                if (models != null && models.size() != 0) {
                                    for (Object object : models) {
                                        UserBean bean = gson.fromJson(gson.toJson(object), UserBean.class);
                                        // Members with status 0 get no portrait row, so after the
                                        // delete above they are gone from the portrait table.
                                        if (bean.getStatus() != 0) {
                                            PortraitModel portraitModel = new PortraitModel();
                                            portraitModel.setImei(bean.getImei());
                                            portraitModel.setUserId(String.valueOf(bean.getUser_id()));
                                            portraitModel.setName(bean.getName());
                                            portraitModel.setUrl(bean.getUrl());
                                            portraitModel.save(FlowManager.getDatabase(AppDataBase.class));
                                            PortraitUtils.getInstance().updatePortrait(portraitModel);
                                        }

                                        // Without a signed-in user only the portraits are
                                        // refreshed, and the status steps below are skipped.
                                        if (currentUser == null){
                                            continue;
                                        }

                                        if (bean.getUser_id() == getCurrentUser().getU_id()) {
                                            // Status is reduced to 1 or 0. For example, server
                                            // status 2 becomes 0 here.
                                            int status = bean.getStatus() == 1 ? bean.getStatus() : 0;
                                            boolean isUpdated = false;
                                            // For the current device, a changed aunt_mode is saved
                                            // to user_mode and the tabs are rebuilt at once. This
                                            // can switch between the four-page and single-page
                                            // layouts.
                                            if (currentDevice != null && currentDevice.getImei().equals(bean.getImei())) {
                                                int mode = SettingSPUtils.getInstance().getInt("user_mode", 0);
                                                if (mode != bean.getAunt_mode()) {
                                                    SettingSPUtils.getInstance().putInt("user_mode", bean.getAunt_mode());
                                                    refreshTabs();
                                                }
                                                currentDevice.setStatus(status);
                                                currentDevice.save(FlowManager.getDatabase(AppDataBase.class));
                                                isUpdated = true;
                                            }

                                            // The matching entry in the device list also gets the
                                            // status. It is saved only when the current device was
                                            // not saved above, which avoids a second write for the
                                            // same device.
                                            for (DeviceModel deviceModel : getDeviceList()) {
                                                if (deviceModel.getImei().equals(bean.getImei())) {
                                                    deviceModel.setStatus(status);
                                                    if (!isUpdated) {
                                                        deviceModel.save(FlowManager.getDatabase(AppDataBase.class));
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else if (currentUser != null) {
                                    // The IMEI comes from the request, because the empty reply
                                    // names no device. The first list entry with that IMEI is
                                    // deleted from the database for this user and removed from the
                                    // list.
                                    RequestBean bean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                    List<DeviceModel> deviceModels = getDeviceList();
                                    for (int i = 0; i < deviceModels.size(); i++) {
                                        DeviceModel deviceModel = deviceModels.get(i);
                                        if (deviceModel.getImei().equals(bean.getImei())) {
                                            OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                                    .and(DeviceModel_Table.u_id.eq(currentUser.getU_id()))
                                                    .and(DeviceModel_Table.d_id.eq(deviceModel.getD_id())));
                                            SQLite.delete(DeviceModel.class).where(group).execute(FlowManager.getDatabase(AppDataBase.class));
                                            deviceModels.remove(i);
                                            break;
                                        }
                                    }

                                    // With no device left, the user is sent to binding and this
                                    // activity finishes through PostMessage 100. The break leaves
                                    // case 6 without selecting a device.
                                    if (deviceModels.size() == 0) {
                                        MainApplication.getInstance().updateDeviceModel(null);
                                        EventBus.getDefault().post(new PostMessage(100));
                                        ActivityUtils.startActivity(BindDeviceActivity.class);
                                        break;
                                    }

                                    // PostMessage 102 goes out while the removed device is still
                                    // current in MainApplication, before the selection moves.
                                    if (currentDevice != null && currentDevice.getImei().equals(bean.getImei())) {
                                        EventBus.getDefault().post(new PostMessage(102));
                                    }

                                    // The first remaining device becomes selected whether or not
                                    // the removed one was current. It is stored as the user's
                                    // selectImei, and PostMessage 101 reloads status, badge and
                                    // config for it.
                                    MainApplication.getInstance().updateDeviceModel(deviceModels.get(0));
                                    currentUser.setSelectImei(getCurrentDevice().getImei());
                                    currentUser.save(FlowManager.getDatabase(AppDataBase.class));
                                    EventBus.getDefault().post(new PostMessage(101));
                                }
                            } else if (resultBean.getCode() == 2) {
                                // Code 2 runs the same portrait cleanup and device removal as an
                                // empty code-0 reply, without needing a member list.
                                UserModel currentUser = getCurrentUser();
                                DeviceModel currentDevice = getCurrentDevice();
                                if (currentDevice != null) {
                                    OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                            .and(PortraitModel_Table.userId.notEq(currentDevice.getImei()))
                                            .and(PortraitModel_Table.imei.eq(currentDevice.getImei())));
                                    SQLite.delete(PortraitModel.class).where(group)
                                            .execute(FlowManager.getDatabase(AppDataBase.class));
                                }

                                if (currentUser != null) {
                                    RequestBean bean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                    List<DeviceModel> deviceModels = getDeviceList();
                                    for (int i = 0; i < deviceModels.size(); i++) {
                                        DeviceModel deviceModel = deviceModels.get(i);
                                        if (deviceModel.getImei().equals(bean.getImei())) {
                                            OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                                    .and(DeviceModel_Table.u_id.eq(currentUser.getU_id()))
                                                    .and(DeviceModel_Table.d_id.eq(deviceModel.getD_id())));
                                            SQLite.delete(DeviceModel.class).where(group).execute(FlowManager.getDatabase(AppDataBase.class));
                                            deviceModels.remove(i);
                                            break;
                                        }
                                    }

                                    if (deviceModels.size() == 0) {
                                        MainApplication.getInstance().updateDeviceModel(null);
                                        EventBus.getDefault().post(new PostMessage(100));
                                        ActivityUtils.startActivity(BindDeviceActivity.class);
                                        break;
                                    }

                                    if (currentDevice != null && currentDevice.getImei().equals(bean.getImei())) {
                                        EventBus.getDefault().post(new PostMessage(102));
                                    }

                                    MainApplication.getInstance().updateDeviceModel(deviceModels.get(0));
                                    currentUser.setSelectImei(getCurrentDevice().getImei());
                                    currentUser.save(FlowManager.getDatabase(AppDataBase.class));
                                    EventBus.getDefault().post(new PostMessage(101));
                                }
                            } else {
                                RequestToastUtils.showCodeToast(MainActivity.this, resultBean.getCode());
                            }
                        }
                        break;
                    // Device detail reply. The detail row is saved under the requested IMEI and
                    // the current user's id. A portrait for the device itself is written with
                    // userId set to the IMEI, and case 6's member cleanup leaves that portrait
                    // alone.
                    case 21:
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                UserModel currentUser = getCurrentUser();
                                if (currentUser != null) {
                                    RequestBean bean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                    DeviceInfoModel deviceInfoModel = gson.fromJson(gson.toJson(resultBean.getResultBean()), DeviceInfoModel.class);
                                    deviceInfoModel.setImei(bean.getImei());
                                    deviceInfoModel.setU_id(currentUser.getU_id());
                                    deviceInfoModel.save(FlowManager.getDatabase(AppDataBase.class));
                                    PortraitModel portraitModel = new PortraitModel();
                                    portraitModel.setImei(deviceInfoModel.getImei());
                                    portraitModel.setUserId(deviceInfoModel.getImei());
                                    // With no nickname, the portrait name falls back by the saved
                                    // device_type. Types 0, 4 and 7 get R.string.baby; every other
                                    // type gets R.string.device.
                                    if (TextUtils.isEmpty(deviceInfoModel.getNickname())) {
                                        int type = SettingSPUtils.getInstance().getInt("device_type", 0);
                                        if (type != 0 && type != 4 && type != 7) {
                                            portraitModel.setName(getString(R.string.device));
                                        } else {
                                            portraitModel.setName(getString(R.string.baby));
                                        }
                                    } else {
                                        portraitModel.setName(deviceInfoModel.getNickname());
                                    }

                                    portraitModel.setUrl(deviceInfoModel.getHead());
                                    portraitModel.save(FlowManager.getDatabase(AppDataBase.class));
                                    PortraitUtils.getInstance().updatePortrait(portraitModel);
                                }
                            }
                        }
                        break;
                    // App message reply. The user's stored app messages are replaced by the new
                    // list. Ids are the list positions, so the rows are numbered 0 to n-1 on each
                    // refresh. Each type-27 message opens the three-button dialog with request
                    // code 11 and its AppMsgModel; the dialog field is passed in and replaced by
                    // the returned dialog.
                    case 27:
                        if (msg.obj != null) {
                            RequestResultBean bean = (RequestResultBean) msg.obj;
                            if (bean.getCode() == 0) {
                                UserModel model = getCurrentUser();
                                if (bean.getMsgList() != null && model != null) {
                                    SQLite.delete(AppMsgModel.class).where(AppMsgModel_Table.u_id.eq(model.getU_id())).execute(FlowManager.getDatabase(AppDataBase.class));
                                    DeviceModel deviceModel = getCurrentDevice();
                                    boolean isCurrentDevice = false;
                                    for (int i = 0; i < bean.getMsgList().size(); i++) {
                                        AppMsgModel mMsg = gson.fromJson(gson.toJson(bean.getMsgList().get(i)), AppMsgModel.class);
                                        mMsg.setId(i);
                                        mMsg.setU_id(model.getU_id());
                                        mMsg.save(FlowManager.getDatabase(AppDataBase.class));
                                        // Records whether a pending type-27 request belongs to the
                                        // current device, for the badge choice below.
                                        if (deviceModel != null && deviceModel.getImei().equals(mMsg.getImei()) && mMsg.getType() == 27) {
                                            isCurrentDevice = true;
                                        }
                                        if (mMsg.getType() == 27) {
                                            dialog = DialogUtils.showThreeButtonDialog(XPageActivity.getTopActivity(), dialog, getString(R.string.user_bind_device_prompt), getString(R.string.manager_bind_content, mMsg.getRemark()), getString(R.string.confirm),
                                                    getString(R.string.refuse), getString(R.string.next_handle), mMsg, 11, handler);
                                        }
                                    }

                                    // When navMore is selected, MoreFragment refreshes its own
                                    // badge. Otherwise bindBadge gets empty text for a pending
                                    // request on the current device, or number 0 when there is
                                    // none, matching what updateBindBadge does.
                                    if (mBottomNavigation.getSelectedItemId() == R.id.navMore) {
                                        for (Fragment fragment : fragments) {
                                            if (fragment instanceof MoreFragment) {
                                                ((MoreFragment) fragment).updateUnreadBadge();
                                                break;
                                            }
                                        }
                                    } else if (isCurrentDevice) {
                                        bindBadge.setBadgeText("");
                                    } else {
                                        bindBadge.setBadgeNumber(0);
                                    }
                                }
                            }
                        }
                        break;
                    // Shows R.string.manager_agree_success_prompt on code 0 and the code's toast
                    // otherwise. A null payload gives the generic prompt.
                    case 28:
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean bean = (RequestResultBean) msg.obj;
                            if (bean.getCode() == 0) {
                                XToastUtils.toast(R.string.manager_agree_success_prompt);
                            } else {
                                RequestToastUtils.showCodeToast(MainActivity.this, bean.getCode());
                            }
                        }
                        break;
                    // Phonebook reply. It is applied only when the requested d_id is still the
                    // current device, because the user may have switched devices while waiting.
                    // The phonebook is then saved to the current settings row, and
                    // showContactsPrompt asks to add contacts if it is empty.
                    case 52:
                        if (msg.obj != null) {
                            RequestResultBean bean = (RequestResultBean) msg.obj;
                            if (bean.getCode() == 0) {
                                UserModel userModel = getCurrentUser();
                                DeviceModel deviceModel = getCurrentDevice();
                                RequestBean requestBean = gson.fromJson(gson.toJson(bean.getRequestObject()), RequestBean.class);
                                RequestBean resultBean = gson.fromJson(gson.toJson(bean.getResultBean()), RequestBean.class);
                                if (userModel != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel deviceSettingsModel = getDeviceSettings();
                                    deviceSettingsModel.setPhonebook(resultBean.getPhonebook());
                                    deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                                    showContactsPrompt();
                                }
                            }
                        }
                        break;
                    // Shows R.string.manager_refuse_success_prompt on code 0 and the code's toast
                    // otherwise. A null payload gives the generic prompt.
                    case 69:
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean bean = (RequestResultBean) msg.obj;
                            if (bean.getCode() == 0) {
                                XToastUtils.toast(R.string.manager_refuse_success_prompt);
                            } else {
                                RequestToastUtils.showCodeToast(MainActivity.this, bean.getCode());
                            }
                        }
                        break;
                    // Time-zone reply. The zone and summer zone are taken from the request object,
                    // not from the result. They are saved only when both the IMEI and the d_id
                    // still match the current device.
                    case 109:
                        if (msg.obj != null) {
                            RequestResultBean bean = (RequestResultBean) msg.obj;
                            DeviceModel device = getCurrentDevice();
                            if (bean.getCode() == 0) {
                                RequestBean rb = gson.fromJson(gson.toJson(bean.getRequestObject()), RequestBean.class);
                                if (device != null && device.getImei().equals(rb.getImei()) && device.getD_id() == rb.getD_id()) {
                                    DeviceSettingsModel deviceSettingsModel = getDeviceSettings();
                                    deviceSettingsModel.setZone(rb.getZone());
                                    deviceSettingsModel.setSummerzone(rb.getSummerzone());
                                    deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                                }
                            }
                        }
                        break;
                    case 110:
                        if (msg.obj != null) {
                            RequestResultBean bean = (RequestResultBean) msg.obj;
                            if (bean.getCode() == 0) {
                                UserModel model = getCurrentUser();
                                RequestBean reqBean = gson.fromJson(gson.toJson(bean.getRequestObject()), RequestBean.class);
                                RequestBean resBean = gson.fromJson(gson.toJson(bean.getResultBean()), RequestBean.class);
                                // When the device reports zone 100, the phone looks up its own
                                // zone offset by TimeUtils.getCurrentTimezoneId() and pushes it with
                                // summer time 0. The reported values are saved either way.
                                if (resBean.getZone() == 100) {
                                    String clientName = TimeUtils.getCurrentTimezoneId();
                                    int offset = MainApplication.getInstance().getTimezoneOffsets().get(clientName);
                                    DeviceModel device = getCurrentDevice();
                                    if (model != null && device != null && device.getD_id() == reqBean.getD_id()) {
                                        CWRequestUtils.getInstance().setDeviceTimeZone(MainActivity.this, model.getToken(), device.getD_id(), device.getImei(), offset, 0, handler);
                                    }
                                }

                                // The current device's settings row stores the reported zone and
                                // summer zone, including zone 100, without the d_id check used for
                                // the push above.
                                DeviceSettingsModel deviceSettingsModel = getDeviceSettings();
                                deviceSettingsModel.setZone(resBean.getZone());
                                deviceSettingsModel.setSummerzone(resBean.getSummerzone());
                                deviceSettingsModel.save(FlowManager.getDatabase(AppDataBase.class));
                            }
                        }
                        break;
                    // A WeChatMsgModel that arrives through the handler is re-posted on EventBus
                    // only when its IMEI is the current device's. Messages for other devices stop
                    // here.
                    case 995:
                        if (msg.obj != null) {
                            DeviceModel deviceModel = getCurrentDevice();
                            if (deviceModel != null) {
                                if (!TextUtils.isEmpty(deviceModel.getImei())) {
                                    WeChatMsgModel weChatMsgModel = (WeChatMsgModel) msg.obj;
                                    if (weChatMsgModel.getImei().equals(deviceModel.getImei())) {
                                        EventBus.getDefault().post(weChatMsgModel);
                                    }
                                }
                            }
                        }
                        break;
                    // Rong token reply. Unlike the other branches, success here is code 200. The
                    // token is stored only when the reply is for the current user's u_id. After
                    // that the IM connection is opened and login info is uploaded with the new
                    // token.
                    case 999:
                        if (msg.obj != null) {
                            RequestResultBean result = (RequestResultBean) msg.obj;
                            if (result.getCode() == 200) {
                                UserModel model = getCurrentUser();
                                RequestBean requestBean = gson.fromJson(gson.toJson(result.getRequestObject()), RequestBean.class);
                                if (requestBean.getU_id() == model.getU_id()) {
                                    RequestBean bean = gson.fromJson(gson.toJson(result.getResultBean()), RequestBean.class);
                                    model.setRongyun_token(bean.getToken());
                                    model.save(FlowManager.getDatabase(AppDataBase.class));

                                    connectRongIM(bean.getToken());

                                    String bindName = SettingSPUtils.getInstance().getString("username", "");
                                    // The saved username is stored encrypted and is decrypted
                                    // here; an empty value is sent as it is. loginType defaults to
                                    // "2" when unset, and the row id goes as the last string.
                                    String account = !bindName.equals("") ? AesUtil.decrypt(bindName) : bindName;
                                    CWRequestUtils.getInstance().uploadLoginInfo(MainActivity.this, model.getToken(), SettingSPUtils.getInstance().getString("loginType", "2"), account,
                                            model.getRongyun_token(), "", String.valueOf(model.getId()), null);

                                }
                            }
                        }

                        break;
                    // Dialog button callback. arg1 carries the request code given when the dialog
                    // was shown: 11 is the bind-request dialog from case 27, with the AppMsgModel
                    // in obj, and 18 is the contacts prompt from showContactsPrompt. Other arg1
                    // values do nothing.
                    case 19991:
                        if (msg.arg1 == 11) {
                            AppMsgModel mMsg = (AppMsgModel) msg.obj;
                            handleBindMessage(mMsg);
                        } else if (msg.arg1 == 18) {
                            showFragment(ContactsAddFragment.class);
                        }

                        break;
                    // Bind-request dialog callback that takes the refuse path through
                    // handleRefuseMessage. Other arg1 values are ignored.
                    case 19993:
                        if (msg.arg1 == 11) {
                            AppMsgModel mMsg = (AppMsgModel) msg.obj;
                            handleRefuseMessage(mMsg);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

    // Rebuilds the session only when MainApplication has no user, for example after the process
    // was recreated. The user id comes from the saved u_id preference, where -1 or no value means
    // signed out.
    private void restoreSession() {
        UserModel userModel = getCurrentUser();
        if (userModel == null) {
            // Example: if u_id 42 is saved but no row has it, LoginActivity starts. If u_id is -1,
            // the else branch posts 100, opens login and finishes.
            long sid = SettingSPUtils.getInstance().getLong("u_id", -1);
            if (sid >= 0) {
                UserModel model = SQLite.select().from(UserModel.class).where(UserModel_Table.u_id.eq(sid)).querySingle(FlowManager.getDatabase(AppDataBase.class));
                if (model == null) {
                    ActivityUtils.startActivity(LoginActivity.class);
                } else {
                    List<DeviceModel> models = SQLite.select().from(DeviceModel.class).where(DeviceModel_Table.u_id.eq(sid)).queryList(FlowManager.getDatabase(AppDataBase.class));
                    String selectImei = model.getSelectImei();
                    if (selectImei == null) {
                        selectImei = "";
                    }
                    // Picks the device whose IMEI equals the stored selection. If none matches and
                    // devices exist, the first one is selected and written back to selectImei, so
                    // the next start finds it directly.
                    for (DeviceModel deviceModel : models) {
                        if (selectImei.equals(deviceModel.getImei())) {
                            MainApplication.getInstance().updateDeviceModel(deviceModel);
                        }
                    }
                    if (MainApplication.getInstance().getDeviceModel() == null&&models.size()>0) {
                        MainApplication.getInstance().updateDeviceModel(models.get(0));
                        model.setSelectImei(MainApplication.getInstance().getDeviceModel().getImei());
                        model.save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    MainApplication.getInstance().setUserModel(model);
                    MainApplication.getInstance().setDeviceModels(models);
                    // No bound devices: shouldFinish stops onCreate from building views,
                    // PostMessage 100 is posted as on the other exit paths, BindDeviceActivity
                    // opens and this activity finishes.
                    if (models.size() == 0) {
                        shouldFinish = true;
                        EventBus.getDefault().post(new PostMessage(100));
                        ActivityUtils.startActivity(BindDeviceActivity.class);
                        finish();
                    }
                }
            } else {
                shouldFinish = true;
                EventBus.getDefault().post(new PostMessage(100));
                ActivityUtils.startActivity(LoginActivity.class);
                finish();
            }
        }
    }

    // Builds the pager and badges, then starts the first data requests. refreshTabs must run
    // before tabBadge is configured because it creates tabBadge. bindBadge must exist before
    // updateBindBadge runs.
    private void initViews() {
        pagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        refreshTabs();

        tabBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        tabBadge.setGravityOffset(16, 4, true);

        mViewPager.setAdapter(pagerAdapter);
        // Keeps the other pages alive: with four pages the limit is 3. In single-page mode the
        // value is 0, and ViewPager raises limits below 1 to 1.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);

        bindBadge = new BadgeView(MainActivity.this);
        // Item 0 is navChat, whose page is MoreFragment in the four-page layout, so the
        // bind-request mark sits on that tab.
        bindBadge.bindTarget(mBottomNavigation.getBottomNavigationItemView(0));
        bindBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        bindBadge.setGravityOffset(16, 4, true);


        // A null tint list leaves the item icons in their own drawable colors.
        mBottomNavigation.setItemIconTintList(null);

        // Clears the device_settings flag each time the main screen is built.
        SettingSPUtils.getInstance().putBoolean("device_settings", false);

        updateBindBadge();

        // Requests are spread over time. Members and device detail load now, app messages after 1.5
        // s, and the time zone after 3 s for device types 2 to 5. The device list follows after 4.5 s
        // when the activity was started with extra type "1". The delayed runnables run on the main
        // thread through handler.
        loadDeviceStatus();
        loadDeviceDetail();
        int type = SettingSPUtils.getInstance().getInt("device_type", 0);
        if (type == 2 || type == 3 || type == 4 || type == 5) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadDeviceConfig();
                }
            }, 3000);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAppMessages();
            }
        }, 1500);

        // Only an extra type of "1" schedules the device-list reload. An absent bundle or any
        // other value skips it.
        Bundle bundle = super.getIntent().getExtras();
        if (bundle != null && "1".equals(bundle.getString("type", ""))) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadDeviceList();
                }
            }, 4500);
        }
    }

    // Turns off shifting and animation so each item keeps its label at size 10 and stays in place.
    // The middle item, index 2 (navCall), gets a 40x40 icon moved 8 dp down.
    private void setupBottomNavigation() {
        mBottomNavigation.enableAnimation(false);
        mBottomNavigation.enableShiftingMode(false);
        mBottomNavigation.enableItemShiftingMode(false);
        mBottomNavigation.setSmallTextSize(10);
        mBottomNavigation.setLargeTextSize(10);
        mBottomNavigation.setIconSizeAt(2, 40, 40);
        mBottomNavigation.setIconMarginTop(2, DensityUtils.dp2px(8));
    }

    // Registers this activity as the selection listener. Each of the five items gets a long-click
    // listener that returns true, which consumes the long press so the item's default long-press
    // handling does not run.
    private void disableNavLongClick() {
        mBottomNavigation.setOnNavigationItemSelectedListener(this);
        mBottomNavigation.getChildAt(0).findViewById(R.id.navChat).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mBottomNavigation.getChildAt(0).findViewById(R.id.navLocation).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mBottomNavigation.getChildAt(0).findViewById(R.id.navCall).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mBottomNavigation.getChildAt(0).findViewById(R.id.navFind).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mBottomNavigation.getChildAt(0).findViewById(R.id.navMore).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    // restoreSession can start another screen, finish this one and set shouldFinish. In that case
    // initViews, which binds pages and starts requests, is skipped.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldFinish = false;
        restoreSession();
        if (shouldFinish){
            return;
        }

        initViews();
        setupBottomNavigation();
        disableNavLongClick();
        checkAppOpsPermission();
    }


    // Reacts to app-wide PostMessage codes. 100 finishes the activity. 103, 104, 105 and 107
    // switch the selected device to the IMEI in the message, then open a page or screen. 101
    // reloads data for the newly selected device. 106, 109, 111, 112 and 113 dismiss the dialog,
    // prompt for contacts, rebuild tabs, resolve an HMS update or start a video call.
    @Override
    protected void onPostMessage(PostMessage message) {
        if (100 == message.getType()) {
            finish();
        } else if (103 == message.getType()) {
            // 103 switches to the named device and opens DeviceMessageFragment. If the named
            // device is already current, nothing is switched and no 102 or 101 is posted, but the
            // fragment still opens.
            List<DeviceModel> models = getDeviceList();
            UserModel mUserModel = getCurrentUser();
            DeviceModel mCurrentDeviceModel = getCurrentDevice();
            for (DeviceModel deviceModel : models) {
                if (deviceModel.getImei().equals(message.getMessage())) {
                    if (mCurrentDeviceModel != null && mCurrentDeviceModel.getImei().equals(deviceModel.getImei())) {
                        continue;
                    }

                    // Order matters: 102 is posted while the old device is still current. Then the
                    // new device is stored in MainApplication and the user row, and 101 triggers
                    // the reloads for it.
                    EventBus.getDefault().post(new PostMessage(102));
                    MainApplication.getInstance().updateDeviceModel(deviceModel);
                    if (mUserModel != null) {
                        mUserModel.setSelectImei(deviceModel.getImei());
                        mUserModel.save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    EventBus.getDefault().post(new PostMessage(101));
                    break;
                }
            }

            showFragment(DeviceMessageFragment.class);
        } else if (104 == message.getType()) {
            // 104 posts 102 before looking for the device, so it goes out even when no switch
            // happens. It then selects navLocation, which through onNavigationItemSelected moves
            // the pager to page 1 and refreshes the location page.
            List<DeviceModel> models = getDeviceList();
            UserModel mUserModel = getCurrentUser();
            DeviceModel mCurrentDeviceModel = getCurrentDevice();

            EventBus.getDefault().post(new PostMessage(102));
            for (DeviceModel deviceModel : models) {
                if (deviceModel.getImei().equals(message.getMessage())) {
                    if (mCurrentDeviceModel != null && mCurrentDeviceModel.getImei().equals(deviceModel.getImei())) {
                        continue;
                    }

                    MainApplication.getInstance().updateDeviceModel(deviceModel);
                    if (mUserModel != null) {
                        mUserModel.setSelectImei(deviceModel.getImei());
                        mUserModel.save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    EventBus.getDefault().post(new PostMessage(101));
                    break;
                }
            }

            mBottomNavigation.setSelectedItemId(R.id.navLocation);
        } else if (105 == message.getType()) {
            // 105 switches like 103 but posts no 102, then opens BindMemberFragment.
            List<DeviceModel> models = getDeviceList();
            UserModel mUserModel = getCurrentUser();
            DeviceModel mCurrentDeviceModel = getCurrentDevice();

            for (DeviceModel deviceModel : models) {
                if (deviceModel.getImei().equals(message.getMessage())) {
                    if (mCurrentDeviceModel != null && mCurrentDeviceModel.getImei().equals(deviceModel.getImei())) {
                        continue;
                    }

                    MainApplication.getInstance().updateDeviceModel(deviceModel);
                    if (mUserModel != null) {
                        mUserModel.setSelectImei(deviceModel.getImei());
                        mUserModel.save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    EventBus.getDefault().post(new PostMessage(101));
                    break;
                }
            }

            showFragment(BindMemberFragment.class);
        } else if (101 == message.getType()) {
            // 101 follows a device switch. Member status and the bind badge are reloaded, and for
            // device types 2 to 5 the configuration as well.
            loadDeviceStatus();
            updateBindBadge();
            int type = SettingSPUtils.getInstance().getInt("device_type", 0);
            if (type == 2 || type == 3 || type == 4 || type == 5) {
                loadDeviceConfig();
            }
        } else if (106 == message.getType()) {
            // 106 closes the dialog held in the dialog field.
            DialogUtils.dismissDialog(dialog);
        } else if (107 == message.getType()) {
            // 107 carries "kind,imei", where kind "1" opens a group chat and any other kind a
            // private chat. An empty message, or one without a comma, is ignored.
            String rawMsg = message.getMessage();
            if (TextUtils.isEmpty(rawMsg)) {
                return;
            }
            String[] msgs = rawMsg.split(",");
            if (msgs.length < 2) {
                return;
            }

            // The IMEI is everything after the first two characters, so the kind must be one
            // character: "1,abc" gives "abc".
            String imei = rawMsg.substring(2);
            List<DeviceModel> models = getDeviceList();
            UserModel mUserModel = getCurrentUser();
            DeviceModel mCurrentDeviceModel = getCurrentDevice();
            for (DeviceModel deviceModel : models) {
                if (deviceModel.getImei().equals(imei)) {
                    if (mCurrentDeviceModel != null && mCurrentDeviceModel.getImei().equals(deviceModel.getImei())) {
                        continue;
                    }

                    EventBus.getDefault().post(new PostMessage(102));
                    MainApplication.getInstance().updateDeviceModel(deviceModel);
                    if (mUserModel != null) {
                        mUserModel.setSelectImei(deviceModel.getImei());
                        mUserModel.save(FlowManager.getDatabase(AppDataBase.class));
                    }
                    EventBus.getDefault().post(new PostMessage(101));
                    break;
                }
            }

            // Selecting an item here goes through onNavigationItemSelected. deviceType 1 selects
            // navFind, the health page; other types select navChat, whose page is MoreFragment.
            if (deviceType == 1) {
                mBottomNavigation.setSelectedItemId(R.id.navFind);
            } else {
                mBottomNavigation.setSelectedItemId(R.id.navChat);
            }

            // Chat screens by device_type: group chats for types 2 to 5 open WechatGroupActivity,
            // and private chats for types 2 to 4 open WechatPrivateActivity. Other cases use
            // RongIM with the IMEI as the target id. Private chat titles use the device nickname,
            // falling back to R.string.baby.
            int type = SettingSPUtils.getInstance().getInt("device_type", 0);
            if ("1".equals(msgs[0])) {
                if (type == 2 || type == 3 || type == 4 || type == 5) {
                    ActivityUtils.startActivity(WechatGroupActivity.class);
                } else {
                    RongIM.getInstance().startGroupChat(MainActivity.this, imei, getString(R.string.family_group_chat));
                }
            } else {
                DeviceInfoModel currentDeviceInfoModel = getCurrentDeviceInfo();
                String title;
                if (currentDeviceInfoModel == null) {
                    title = getString(R.string.baby);
                } else {
                    if (TextUtils.isEmpty(currentDeviceInfoModel.getNickname())) {
                        title = getString(R.string.baby);
                    } else {
                        title = currentDeviceInfoModel.getNickname();
                    }
                }

                if (type == 2 || type == 3 || type == 4) {
                    ActivityUtils.startActivity(WechatPrivateActivity.class);
                } else {
                    RongIM.getInstance().startPrivateChat(MainActivity.this, imei, title);
                }
            }
        } else if (109 == message.getType()) {
            // 109 asks to add contacts when the current device's phonebook is empty.
            showContactsPrompt();
        } else if (111 == message.getType()) {
            // 111 rebuilds the pages from the saved device_type and user_mode.
            refreshTabs();
        } else if (112 == message.getType()) {
            // 112 handles a pending HMS Core update once. The static flag is cleared before
            // resolving, so a repeated 112 does nothing.
            if (SealNotificationReceiver.hmsUpdatePending) {
                SealNotificationReceiver.hmsUpdatePending = false;
                RongPushClient.resolveHMSCoreUpdate(MainActivity.this);
            }
        } else if (113 == message.getType()) {
            // 113 carries "imei#content", and both parts are required. The IMEI must belong to a
            // known device so its d_id can be found; d_id 0 means it was not found and the message
            // is dropped.
            UserModel userModel = getCurrentUser();
            String rawData = message.getMessage();
            if (rawData == null || TextUtils.isEmpty(rawData)) {
                return;
            }

            String[] msgs = rawData.split("#");
            if (msgs == null || msgs.length != 2) {
                return;
            }

            List<DeviceModel> deviceModels = MainApplication.getInstance().getDeviceModels();
            long did = 0;
            if (deviceModels != null && deviceModels.size() > 0) {
                for (DeviceModel model : deviceModels) {
                    if (msgs[0].equals(model.getImei())) {
                        did = model.getD_id();
                        break;
                    }
                }
            }

            if (did == 0) {
                return;
            }

            // If a chat screen is visible, the call cannot start: the user gets a toast and the
            // server gets a reply with status "3" for that content. Otherwise JoinChannelVideo
            // opens with type 1.
            if (MainApplication.getInstance().isChatVisible()) {
                XToastUtils.toast(R.string.rc_voip_call_video_start_fail);
                if (userModel != null) {
                    CWRequestUtils.getInstance().replyVideoCall(MainApplication.getInstance(), userModel.getToken(), String.valueOf(did), msgs[0],
                            "3", msgs[1], handler);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("imei", msgs[0]);
                bundle.putString("content", msgs[1]);
                bundle.putInt("type", 1);
                showFragmentWithArgs(JoinChannelVideo.class, bundle);
            }
        }
    }

    // Shows the two-button contacts prompt with request code 18 when there is no settings row or
    // its phonebook is empty. Handler case 19991 with arg1 18 then opens ContactsAddFragment.
    private void showContactsPrompt() {
        DeviceSettingsModel settingsModel = getDeviceSettings();
        if (settingsModel == null || TextUtils.isEmpty(settingsModel.getPhonebook())) {
            dialog = DialogUtils.showTwoButtonDialog(this, dialog, getString(R.string.prompt), getString(R.string.bind_success_contacts_prompt),
                    getString(R.string.confirm), getString(R.string.cancel), null, 18, handler);
        }
    }

    // Maps bottom items to pager pages. In the four-page layout, navChat shows page 0
    // (MoreFragment), navLocation page 1, navFind page 2 and navMore page 3 (ChatDeviceFragment);
    // navCall has no page. Each switch refreshes the page it shows.
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // navCall dials the device's phone number, or shows a toast when none is set. Returning
        // false keeps the previous item selected, so the pager does not move.
        if (item.getItemId() == R.id.navCall) {
            DeviceInfoModel deviceInfoModel = getCurrentDeviceInfo();
            if (deviceInfoModel != null && !TextUtils.isEmpty(deviceInfoModel.getPhone())) {
                ActivityUtils.startActivity(IntentUtils.getDialIntent(deviceInfoModel.getPhone(), true));
            } else {
                XToastUtils.toast(R.string.device_not_set_phone_prompt);
            }

            return false;
        }

        if (item.getItemId() == R.id.navChat) {
            // The listener also runs when the selected item is tapped again, so this guard makes a
            // repeat tap do nothing.
            if (mBottomNavigation.getSelectedItemId() != R.id.navChat) {
                mViewPager.setCurrentItem(0, false);
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MoreFragment) {
                        ((MoreFragment) fragment).refreshAll();
                        break;
                    }
                }
            }
        } else if (item.getItemId() == R.id.navLocation) {
            if (mBottomNavigation.getSelectedItemId() != R.id.navLocation) {
                mViewPager.setCurrentItem(1, false);
                for (Fragment fragment : fragments) {
                    if (fragment instanceof LocationFragment) {
                        ((LocationFragment) fragment).refreshLocation();
                        break;
                    }
                }
            }
        } else if (item.getItemId() == R.id.navFind) {
            if (mBottomNavigation.getSelectedItemId() != R.id.navFind) {
                mViewPager.setCurrentItem(2, false);
                // navFind's page depends on deviceType: HealthFragment for 1, 4 and 7,
                // MainMessageFragment otherwise, matching what refreshTabs placed at page 2.
                if (deviceType == 4 || deviceType == 1 || deviceType == 7) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof HealthFragment) {
                            ((HealthFragment) fragment).refreshHealthView();
                            break;
                        }
                    }
                } else {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof MainMessageFragment) {
                            ((MainMessageFragment) fragment).refreshMessages();
                            break;
                        }
                    }
                }
            }
        } else if (item.getItemId() == R.id.navMore) {
            // Page 3 holds ChatDeviceFragment, which checks the notification permission when it is
            // shown.
            if (mBottomNavigation.getSelectedItemId() != R.id.navMore) {
                mViewPager.setCurrentItem(3, false);
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ChatDeviceFragment) {
                        ((ChatDeviceFragment) fragment).checkNotificationPermission();
                        break;
                    }
                }
            }
        }

        // True marks the tapped item as selected.
        return true;
    }

    // Rebuilds the page list from the saved device_type and user_mode. user_mode 1 leaves a single
    // ChatAuntDeviceFragment and hides the bottom bar. Otherwise four pages are set and three
    // items are relabelled so each item shows the page at its pager index.
    @SuppressLint("RestrictedApi")
    private void refreshTabs() {
        deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);

        // tabBadge is detached from its previous parent before it is bound again, since a view can
        // have only one parent.
        if (tabBadge == null) {
            tabBadge = new BadgeView(MainActivity.this);
        } else if (tabBadge.getParent() != null) {
            ((ViewGroup) tabBadge.getParent()).removeView(tabBadge);
        }

        // The list is cleared and refilled, not replaced, because the adapter holds this same list
        // object.
        fragments.clear();
        // Device types 1, 4 and 7 put HealthFragment at page 2 under a health label. Other types
        // put MainMessageFragment there under a message label.
        if (deviceType == 4 || deviceType == 1|| deviceType == 7) {
            if (SettingSPUtils.getInstance().getInt("user_mode", 0) == 1) {
                fragments.add(createFragment(5));
                mBottomNavigation.setVisibility(View.GONE);
            } else {
                mBottomNavigation.setVisibility(View.VISIBLE);

                // Item ids and pages are crossed: navChat is relabelled More for page 0
                // (MoreFragment), and navMore is relabelled Chat for page 3 (ChatDeviceFragment).
                MenuItem navChatItem = mBottomNavigation.getMenu().findItem(R.id.navChat);
                navChatItem.setTitle(R.string.more);
                navChatItem.setIcon(R.drawable.ic_menu_more);
                MenuItem navFindItem = mBottomNavigation.getMenu().findItem(R.id.navFind);
                navFindItem.setTitle(R.string.health);
                navFindItem.setIcon(R.drawable.ic_menu_health);

                MenuItem navMoreItem = mBottomNavigation.getMenu().findItem(R.id.navMore);
                navMoreItem.setTitle(R.string.chat);
                navMoreItem.setIcon(R.drawable.ic_menu_chat);

                // Pager order by createFragment position: 3 (More), 1 (Location), 4 (Health), 0
                // (chat).
                fragments.add(createFragment(3));
                fragments.add(createFragment(1));
                fragments.add(createFragment(4));
                fragments.add(createFragment(0));
                // Item 4 is navMore, now labelled chat, so tabBadge sits on the chat tab.
                tabBadge.bindTarget(mBottomNavigation.getBottomNavigationItemView(4));
            }
        } else {
            if (SettingSPUtils.getInstance().getInt("user_mode", 0) == 1) {
                fragments.add(createFragment(5));
                mBottomNavigation.setVisibility(View.GONE);
            } else {
                mBottomNavigation.setVisibility(View.VISIBLE);

                MenuItem navChatItem = mBottomNavigation.getMenu().findItem(R.id.navChat);
                navChatItem.setTitle(R.string.more);
                navChatItem.setIcon(R.drawable.ic_menu_more);
                MenuItem navFindItem = mBottomNavigation.getMenu().findItem(R.id.navFind);
                navFindItem.setTitle(R.string.main_message);
                navFindItem.setIcon(R.drawable.ic_menu_find);

                MenuItem navMoreItem = mBottomNavigation.getMenu().findItem(R.id.navMore);
                navMoreItem.setTitle(R.string.chat);
                navMoreItem.setIcon(R.drawable.ic_menu_chat);

                fragments.add(createFragment(3));
                fragments.add(createFragment(1));
                fragments.add(createFragment(2));
                fragments.add(createFragment(0));
                tabBadge.bindTarget(mBottomNavigation.getBottomNavigationItemView(4));
            }
        }

        // notifyDataSetChanged tells the pager that the shared list changed. pagerAdapter is null
        // only before initViews creates it.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    // Handles device system messages that onPostIMMessage re-posts on EventBus, on the main
    // thread. Several types act only when msg holds the current user's id as a string; for
    // example, u_id 42 matches msg "42".
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSysMsg(DeviceSysMsgBean bean) {
        // 69 requests the phonebook of the named device, if it is in the device list.
        if (69 == bean.getType()) {
            UserModel userModel = getCurrentUser();
            DeviceModel mDeviceModel = null;
            for (DeviceModel deviceModel : getDeviceList()) {
                if (deviceModel.getImei().equals(bean.getImei())) {
                    mDeviceModel = deviceModel;
                    break;
                }
            }
            if (userModel != null && mDeviceModel != null) {
                CWRequestUtils.getInstance().requestPhonebook(this, userModel.getToken(), mDeviceModel.getD_id(), mDeviceModel.getImei(), handler);
            }
        } else if (53 == bean.getType()) {
            UserModel userModel = getCurrentUser();
            // 53 for this user shows the approval toast and reloads the device list so the new
            // device appears.
            if (userModel != null && String.valueOf(userModel.getU_id()).equals(bean.getMsg())) {
                XToastUtils.toast(getString(R.string.manager_agree_user_bind_prompt));
                loadDeviceList();
            }
        } else if (52 == bean.getType()) {
            // 52 reloads the app messages, where pending bind requests are stored.
            loadAppMessages();
        } else if (56 == bean.getType()) {
            UserModel userModel = getCurrentUser();
            if (userModel != null && String.valueOf(userModel.getU_id()).equals(bean.getMsg())) {
                XToastUtils.toast(getString(R.string.manager_refuse_user_bind_prompt));
            }
        } else if (57 == bean.getType()) {
            // 57 for this user, and 62 for any user, remove the named device. The list entry is
            // removed at once on the main thread. Its rows in the device, message, health and
            // settings tables and its RongIM private and group messages are cleared on a new
            // thread, so the database can briefly still hold them.
            UserModel userModel = getCurrentUser();
            if (userModel != null && String.valueOf(userModel.getU_id()).equals(bean.getMsg())) {
                boolean isUpdated = false;
                DeviceModel deviceModel = getCurrentDevice();
                List<DeviceModel> deviceModels = getDeviceList();
                for (int i = 0; i < deviceModels.size(); i++) {
                    DeviceModel model = deviceModels.get(i);
                    if (model.getImei().equals(bean.getImei())) {
                        // The anonymous Runnable captures userModel and model, which are
                        // effectively final locals as Java requires.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                        .and(DeviceModel_Table.u_id.eq(userModel.getU_id()))
                                        .and(DeviceModel_Table.d_id.eq(model.getD_id())));
                                SQLite.delete(DeviceModel.class).where(group).execute(FlowManager.getDatabase(AppDataBase.class));
                                OperatorGroup group1 = OperatorGroup.nonGroupingClause(OperatorGroup.clause().and(WeChatMsgModel_Table.imei.eq(model.getImei()))
                                        .and(WeChatMsgModel_Table.uid.eq(userModel.getU_id())));
                                SQLite.delete(WeChatMsgModel.class).where(group1).execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(DeviceSysMsgModel.class).where(OperatorGroup.clause().and(DeviceSysMsgModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(SmsModel.class).where(OperatorGroup.clause().and(SmsModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(CallRecordModel.class).where(OperatorGroup.clause().and(CallRecordModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(TrackModel.class).where(OperatorGroup.clause().and(TrackModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(AlbumModel.class).where(OperatorGroup.clause().and(AlbumModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(StepModel.class).where(OperatorGroup.clause().and(StepModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                OperatorGroup group2 = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                        .and(DeviceSettingsModel_Table.u_id.eq(userModel.getU_id()))
                                        .and(DeviceSettingsModel_Table.imei.eq(model.getImei())));
                                SQLite.delete(DeviceSettingsModel.class).where(group2).execute(FlowManager.getDatabase(AppDataBase.class));
                                OperatorGroup group3 = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                        .and(DeviceInfoModel_Table.u_id.eq(userModel.getU_id()))
                                        .and(DeviceInfoModel_Table.d_id.eq(model.getD_id())));
                                SQLite.delete(DeviceInfoModel.class).where(group3).execute(FlowManager.getDatabase(AppDataBase.class));
                                RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, model.getImei(), null);
                                RongIMClient.getInstance().clearMessages(Conversation.ConversationType.GROUP, model.getImei(), null);
                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, model.getImei(),
                                        null);
                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, model.getImei(),
                                        null);
                                SQLite.delete(HealthModel.class).where(OperatorGroup.clause().and(HealthModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(HealthHourModel.class).where(OperatorGroup.clause().and(HealthHourModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                            }
                        }).start();

                        deviceModels.remove(i);
                        isUpdated = true;
                        break;
                    }
                }

                // An IMEI that is not in the list changes nothing.
                if (!isUpdated) {
                    return;
                }

                // Removing the last device clears the selection, posts 100 and opens binding.
                if (deviceModels.size() == 0) {
                    MainApplication.getInstance().updateDeviceModel(null);
                    EventBus.getDefault().post(new PostMessage(100));
                    ActivityUtils.startActivity(BindDeviceActivity.class);
                    return;
                }

                if (deviceModel != null && deviceModel.getImei().equals(bean.getImei())) {
                    EventBus.getDefault().post(new PostMessage(102));
                }

                // Otherwise the first remaining device is selected and saved to selectImei, and
                // 101 reloads for it. 102 is posted first, only when the removed device was the
                // current one.
                MainApplication.getInstance().updateDeviceModel(deviceModels.get(0));
                userModel.setSelectImei(getCurrentDevice().getImei());
                userModel.save(FlowManager.getDatabase(AppDataBase.class));
                EventBus.getDefault().post(new PostMessage(101));
            }
        } else if (62 == bean.getType()) {
            // 62 removes the device with the same cleanup as 57, without comparing the user id in
            // msg.
            UserModel userModel = getCurrentUser();
            if (userModel != null) {
                boolean isUpdated = false;
                DeviceModel deviceModel = getCurrentDevice();
                List<DeviceModel> deviceModels = getDeviceList();
                for (int i = 0; i < deviceModels.size(); i++) {
                    DeviceModel model = deviceModels.get(i);
                    if (model.getImei().equals(bean.getImei())) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                        .and(DeviceModel_Table.u_id.eq(userModel.getU_id()))
                                        .and(DeviceModel_Table.d_id.eq(model.getD_id())));
                                SQLite.delete(DeviceModel.class).where(group).execute(FlowManager.getDatabase(AppDataBase.class));
                                OperatorGroup group1 = OperatorGroup.nonGroupingClause(OperatorGroup.clause().and(WeChatMsgModel_Table.imei.eq(model.getImei()))
                                        .and(WeChatMsgModel_Table.uid.eq(userModel.getU_id())));
                                SQLite.delete(WeChatMsgModel.class).where(group1).execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(DeviceSysMsgModel.class).where(OperatorGroup.clause().and(DeviceSysMsgModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(SmsModel.class).where(OperatorGroup.clause().and(SmsModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(CallRecordModel.class).where(OperatorGroup.clause().and(CallRecordModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(TrackModel.class).where(OperatorGroup.clause().and(TrackModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(AlbumModel.class).where(OperatorGroup.clause().and(AlbumModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(StepModel.class).where(OperatorGroup.clause().and(StepModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                OperatorGroup group2 = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                        .and(DeviceSettingsModel_Table.u_id.eq(userModel.getU_id()))
                                        .and(DeviceSettingsModel_Table.imei.eq(model.getImei())));
                                SQLite.delete(DeviceSettingsModel.class).where(group2).execute(FlowManager.getDatabase(AppDataBase.class));
                                OperatorGroup group3 = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                        .and(DeviceInfoModel_Table.u_id.eq(userModel.getU_id()))
                                        .and(DeviceInfoModel_Table.d_id.eq(model.getD_id())));
                                SQLite.delete(DeviceInfoModel.class).where(group3).execute(FlowManager.getDatabase(AppDataBase.class));
                                RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, model.getImei(), null);
                                RongIMClient.getInstance().clearMessages(Conversation.ConversationType.GROUP, model.getImei(), null);
                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, model.getImei(),
                                        null);
                                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, model.getImei(),
                                        null);
                                SQLite.delete(HealthModel.class).where(OperatorGroup.clause().and(HealthModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                                SQLite.delete(HealthHourModel.class).where(OperatorGroup.clause().and(HealthHourModel_Table.imei.eq(model.getImei())))
                                        .execute(FlowManager.getDatabase(AppDataBase.class));
                            }
                        }).start();

                        deviceModels.remove(i);
                        isUpdated = true;
                        break;
                    }
                }

                if (!isUpdated) {
                    return;
                }

                if (deviceModels.size() == 0) {
                    MainApplication.getInstance().updateDeviceModel(null);
                    EventBus.getDefault().post(new PostMessage(100));
                    ActivityUtils.startActivity(BindDeviceActivity.class);
                    return;
                }

                if (deviceModel != null && deviceModel.getImei().equals(bean.getImei())) {
                    EventBus.getDefault().post(new PostMessage(102));
                }

                MainApplication.getInstance().updateDeviceModel(deviceModels.get(0));
                userModel.setSelectImei(getCurrentDevice().getImei());
                userModel.save(FlowManager.getDatabase(AppDataBase.class));
                EventBus.getDefault().post(new PostMessage(101));
            }
        } else if (58 == bean.getType()) {
            UserModel userModel = getCurrentUser();
            if (userModel != null) {
                List<DeviceModel> deviceModels = getDeviceList();
                boolean isUpdated = false;
                for (int i = 0; i < deviceModels.size(); i++) {
                    DeviceModel deviceModel = deviceModels.get(i);
                    if (deviceModel.getImei().equals(bean.getImei())) {
                        // 58 sets the device's status to 1 if msg names this user, else 0. The
                        // list entry and the current device are both updated; the current device
                        // is saved only when the list entry was not.
                        if (String.valueOf(userModel.getU_id()).equals(bean.getMsg())) {
                            deviceModel.setStatus(1);
                        } else {
                            deviceModel.setStatus(0);
                        }
                        deviceModel.save(FlowManager.getDatabase(AppDataBase.class));
                        isUpdated = true;
                        break;
                    }
                }
                DeviceModel deviceModel = getCurrentDevice();
                if (deviceModel != null && deviceModel.getImei().equals(bean.getImei())) {
                    if (String.valueOf(userModel.getU_id()).equals(bean.getMsg())) {
                        deviceModel.setStatus(1);
                    } else {
                        deviceModel.setStatus(0);
                    }

                    if (!isUpdated) {
                        deviceModel.save(FlowManager.getDatabase(AppDataBase.class));
                    }
                }
            }
        } else if (63 == bean.getType()) {
            UserModel userModel = getCurrentUser();
            // 63 applies when msg differs from the local token and imei equals the user id. The
            // session is then wiped: the token preference becomes empty, u_id becomes -1, device
            // and user are cleared, 100 is posted, login opens and code 25's toast appears.
            if (userModel != null && !userModel.getToken().equals(bean.getMsg())) {
                if (String.valueOf(userModel.getU_id()).equals(bean.getImei())) {
                    SettingSPUtils.getInstance().putString("token", "");
                    SettingSPUtils.getInstance().putLong("u_id", -1);
                    MainApplication.getInstance().updateDeviceModel(null);
                    MainApplication.getInstance().setUserModel(null);
                    MainApplication.getInstance().getDeviceModels().clear();
                    EventBus.getDefault().post(new PostMessage(100));
                    ActivityUtils.startActivity(LoginActivity.class);
                    RequestToastUtils.showCodeToast(MainActivity.this, 25);
                }
            }
        } else if (108 == bean.getType()) {
            // 108 reloads member status. onPostIMMessage forwards it only when it names the
            // selected device.
            loadDeviceStatus();
        }
    }

    // Receives IM messages posted on EventBus. System conversations carry a DeviceSysMsgBean:
    // chosen types are re-posted, offline video invites may open the call screen, and live ones
    // may become notifications. Private and group chats either refresh the chat page or raise a
    // notification prefixed with the device name.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onPostIMMessage(PostIMMessage postIMMessage) {
        // On Android 13 and later, each incoming message requests the notification permission with
        // code 66 while it is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(!PermissionChecker.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
                PermissionChecker.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        66
                );
            }
        }
        io.rong.imlib.model.Message message = postIMMessage.getMessage();
        DeviceModel mCurrentDeviceModel = getCurrentDevice();
        // content is the displayable summary. The offline, live and chat notification paths below
        // require it to be non-empty.
        String content = StringUtils.getMessageSummary(this, message).toString();
        // System messages carry JSON in the content extra. Parsing gives null for an absent or
        // empty extra, and then the type-specific steps are skipped.
        if (Conversation.ConversationType.SYSTEM.equals(message.getConversationType())) {
            DeviceSysMsgBean mMessage = gson.fromJson(message.getContent().getExtra(), DeviceSysMsgBean.class);
            if (mMessage != null) {
                int type = mMessage.getType();
                // Types 3, 12, 69, 90, 52, 53, 62, 56, 57 and 58 are re-posted as they come. 63 is
                // re-posted only when it arrived live, 108 only when it names the selected device,
                // and 66 is only toasted.
                switch (type){
                    case 3:
                    case 12:
                    case 69:
                    case 90:
                        EventBus.getDefault().post(mMessage);
                        break;
                    case 66:
                        if (!TextUtils.isEmpty(content)) {
                            XToastUtils.toast(content);
                        }
                        break;
                    // 100 is re-posted, toasted by msg_type 1, 2 or 3, and ends here without a
                    // notification.
                    case 100:
                        EventBus.getDefault().post(mMessage);
                        if (mMessage.getMsg_type() == 1) {
                            XToastUtils.toast(getString(R.string.please_wait));
                        } else if (mMessage.getMsg_type() == 2) {
                            XToastUtils.toast(getString(R.string.test_busy));
                        } else if (mMessage.getMsg_type() == 3) {
                            XToastUtils.toast(getString(R.string.test_failed));
                        }
                        return;
                    case 108:
                        UserModel model = getCurrentUser();
                        if (model != null &&
                                !TextUtils.isEmpty(mMessage.getImei()) &&
                                !TextUtils.isEmpty(model.getSelectImei())) {
                            if (mMessage.getImei().equals(model.getSelectImei())) {
                                EventBus.getDefault().post(mMessage);
                            }
                        }
                        break;
                    case 52:
                    case 53:
                    case 62:
                        EventBus.getDefault().post(mMessage);
                        break;
                    case 63:
                        if (!postIMMessage.isOffline()) {
                            EventBus.getDefault().post(mMessage);
                        }
                        break;
                    case 56:
                    case 57:
                    case 58:
                        EventBus.getDefault().post(mMessage);
                        break;
                }
            }

            // Offline catch-up: type 104 opens the call screen only if the invite is at most 45 s
            // old, and 105 removes that call's entry from lastUpdateTimes.
            if (postIMMessage.isOffline() && !TextUtils.isEmpty(content)) {
                if (mMessage != null) {
                    int type = mMessage.getType();
                    switch (type){
                        case 104:
                            long time = TimeUtils.parseMillis(mMessage.getTime(), "yyyy-MM-dd HH:mm:ss");
                            long interval = System.currentTimeMillis() - time;
                            // Example: an invite stamped 50 s ago gives an interval of 50000,
                            // which is more than 45000, so it is ignored. One stamped 30 s ago
                            // opens JoinChannelVideo.
                            if (interval > 45000L) {
                                break;
                            }

                            // lastUpdateTimes is keyed by the call content in msg and records when
                            // the invite was acted on.
                            MainApplication.getInstance().lastUpdateTimes.put(mMessage.getMsg(), System.currentTimeMillis());
                            Bundle bundle = new Bundle();
                            bundle.putString("content", mMessage.getMsg());
                            bundle.putString("imei", mMessage.getImei());
                            bundle.putInt("type", 1);
                            showFragmentWithArgs(JoinChannelVideo.class, bundle);
                            break;
                        case 105:
                            MainApplication.getInstance().lastUpdateTimes.remove(mMessage.getMsg());
                            break;
                    }
                }
            }

            // A live message with a summary ends in a notification unless a branch below returns
            // first. 63 returns early because its logout is handled by onDeviceSysMsg.
            if (!postIMMessage.isOffline() && !TextUtils.isEmpty(content)) {
                if (mMessage != null && mMessage.getType() == 63) {
                    return;
                }

                // The notification's tap target. It stays null for a 56 addressed to this user and
                // for 62.
                PendingIntent weixinPendingIntent = null;
                if(mMessage != null) {
                    // A 56 addressed to this user gets no tap target. Otherwise the tap opens
                    // NotificationActivity with the raw message as a parcel.
                    if (mMessage.getType() == 56) {
                        UserModel userModel = getCurrentUser();
                        if (userModel != null && String.valueOf(userModel.getU_id()).equals(mMessage.getMsg())) {
                            weixinPendingIntent = null;
                        } else {
                            Intent intent = new Intent(this, NotificationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("model", message);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From Android 12 a PendingIntent must state its mutability, so
                            // FLAG_IMMUTABLE is added there. The random request code keeps this
                            // PendingIntent from being shared with another built from an equal
                            // intent, whose extras FLAG_UPDATE_CURRENT would otherwise overwrite.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            } else {
                                weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                        }
                    } else if (mMessage.getType() == 62){
                        weixinPendingIntent = null;
                    } else if (mMessage.getType() == 105) {
                        // 105 raises nothing when it arrives live.
                        return;
                    } else if (mMessage.getType() == 106) {
                        // 106 only toasts, and only when msg_type is 5.
                        if (mMessage.getMsg_type() == 5) {
                            XToastUtils.toast(content);
                        }
                        return;
                    } else if (mMessage.getType() == 71 ||
                            mMessage.getType() == 72) {
                        // 71 and 72 carry a chat message in text form. It is stored as unread,
                        // with msg_type 1 and the current device's uid, before the notification
                        // decision.
                        WeChatMsgModel mWeChatMsg = new WeChatMsgModel();
                        int type = mMessage.getMsg_type();
                        String msg = mMessage.getMsg();
                        mWeChatMsg.setLooked(false);
                        mWeChatMsg.setOrigin_content(msg);
                        mWeChatMsg.setImei(mMessage.getImei());
                        if (mCurrentDeviceModel != null) {
                            mWeChatMsg.setUid(mCurrentDeviceModel.getU_id());
                        }
                        mWeChatMsg.setType(type);
                        mWeChatMsg.setStatus(0);
                        mWeChatMsg.setMsg_type(1);
                        // msg has the form "time_sender_receiver_content", with the time in
                        // yyMMddHHmmss. For example, parts p0, s1, r1 and hi give sender s1,
                        // receiver r1 and content "hi". With fewer than three parts, only the raw
                        // text and type are kept.
                        String[] msgs = msg.split("_");
                        if (msgs != null && msgs.length >= 3) {
                            mWeChatMsg.setTime(TimeUtils.parseMillis(msgs[0], "yyMMddHHmmss"));
                            mWeChatMsg.setSend_id(msgs[1]);
                            mWeChatMsg.setReceive_id(msgs[2]);
                            mWeChatMsg.setContent(msg.replace(msgs[0] + "_" + msgs[1] + "_" + msgs[2] + "_", ""));
                            // For voice (type 3), the fourth part is the duration: "…_r1_5_x"
                            // gives 5. That number also stays at the front of the content, since
                            // only the first three parts are stripped.
                            if (type == 3) {
                                mWeChatMsg.setDuration(Integer.valueOf(msgs[3]));
                            }
                        }
                        mWeChatMsg.save(FlowManager.getDatabase(AppDataBase.class));
                        // Voice messages start their audio download right after the row is saved.
                        if (mWeChatMsg.getType() == 3) {
                            CWRequestUtils.getInstance().downloadVoice(mWeChatMsg, handler);
                        }

                        // Messages for the current device are re-posted on EventBus for the chat
                        // page.
                        if (mMessage.getImei().equals(mCurrentDeviceModel.getImei())) {
                            EventBus.getDefault().post(mMessage);
                        }

                        // A notification is raised when the message is for another device or the
                        // app is in the background. Its imei extra uses the "0,imei" private or
                        // "1,imei" group form that PostMessage 107 parses: 71 gives 0 and 72 gives
                        // 1.
                        boolean isBroadcast = !(mMessage.getImei() != null && mMessage.getImei().equals(mCurrentDeviceModel.getImei()));
                        if (!postIMMessage.isOffline() && (isBroadcast || !AppUtils.isAppForeground())) {
                            Intent intent = new Intent(this, NotificationActivity.class);
                            Bundle bundle = new Bundle();
                            if (mMessage.getType() == 71) {
                                bundle.putString("imei", String.format("0,%s", mMessage.getImei()));
                            } else {
                                bundle.putString("imei", String.format("1,%s", mMessage.getImei()));
                            }

                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            } else {
                                weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                            NotificationUtils.showNotification(this, getString(R.string.app_name), content, weixinPendingIntent, new Random().nextInt(),
                                    -1);
                        }

                        return;
                    } else if (mMessage.getType() == 104) {
                        // A live 104 while a chat screen is visible is answered with status "3"
                        // for the current device and ends here.
                        if (MainApplication.getInstance().isChatVisible()) {
                            UserModel model = getCurrentUser();
                            if (mCurrentDeviceModel != null && model != null) {
                                CWRequestUtils.getInstance().replyVideoCall(MainApplication.getInstance(), model.getToken(), String.valueOf(mCurrentDeviceModel.getD_id()),
                                        mMessage.getImei(), "3", mMessage.getMsg(), handler);
                            }
                            return;
                        }

                        // An invite older than 45 s is dropped without a notification.
                        long time = TimeUtils.parseMillis(mMessage.getTime(), "yyyy-MM-dd HH:mm:ss");
                        long interval = System.currentTimeMillis() - time;
                        if (interval > 45000L) {
                            return;
                        }

                        // The invite's call content is recorded with the current time before the
                        // call screen or notification is chosen.
                        MainApplication.getInstance().lastUpdateTimes.put(mMessage.getMsg(), System.currentTimeMillis());
                        // When no extra check is needed, the call screen opens straight away.
                        // Otherwise DeviceUtils.isMIUI(), DeviceUtils.isHuawei() and the API level choose
                        // which permission is checked. Without that permission the invite becomes
                        // a notification whose tap opens NotificationActivity with the message.
                        if (!PermissionUtils.isCheckRequired(MainApplication.getInstance())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("content", mMessage.getMsg());
                            bundle.putString("imei", mMessage.getImei());
                            bundle.putInt("type", 1);
                            showFragmentWithArgs(JoinChannelVideo.class, bundle);
                            return;
                        } else {
                            if (DeviceUtils.isMIUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (PermissionUtils.hasBackgroundStartPermission(this)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", mMessage.getMsg());
                                    bundle.putString("imei", mMessage.getImei());
                                    bundle.putInt("type", 1);
                                    showFragmentWithArgs(JoinChannelVideo.class, bundle);
                                    return;
                                } else {
                                    Intent intent = new Intent(this, NotificationActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("model", message);
                                    intent.putExtras(bundle);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    } else {
                                        weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                    }
                                }
                            } else if (DeviceUtils.isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (PermissionUtils.hasPopupPermission(this)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", mMessage.getMsg());
                                    bundle.putString("imei", mMessage.getImei());
                                    bundle.putInt("type", 1);
                                    showFragmentWithArgs(JoinChannelVideo.class, bundle);
                                } else {
                                    Intent intent = new Intent(this, NotificationActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("model", message);
                                    intent.putExtras(bundle);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    } else {
                                        weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                    }
                                }
                            } else {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", mMessage.getMsg());
                                    bundle.putString("imei", mMessage.getImei());
                                    bundle.putInt("type", 1);
                                    showFragmentWithArgs(JoinChannelVideo.class, bundle);
                                    return;
                                } else {
                                    if (PermissionUtils.hasOverlayPermission(this)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("content", mMessage.getMsg());
                                        bundle.putString("imei", mMessage.getImei());
                                        bundle.putInt("type", 1);
                                        showFragmentWithArgs(JoinChannelVideo.class, bundle);
                                        return;
                                    } else {
                                        Intent intent = new Intent(this, NotificationActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("model", message);
                                        intent.putExtras(bundle);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                            weixinPendingIntent = PendingIntent.getActivity(MainActivity.this, new Random().nextInt(), intent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                        } else {
                                            weixinPendingIntent = PendingIntent.getActivity(MainActivity.this, new Random().nextInt(), intent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Each remaining live system type gets a notification that opens
                        // NotificationActivity with the message.
                        Intent intent = new Intent(this, NotificationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("model", message);
                        intent.putExtras(bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                    }
                }

                // A random notification id means a new notification normally does not replace an
                // earlier one.
                NotificationUtils.showNotification(this, getString(R.string.app_name), content, weixinPendingIntent, new Random().nextInt(), -1);
            }
        } else {
            // Chat messages. With no current device, imei stays null, deviceName stays empty and
            // isBroadcast stays false.
            boolean isBroadcast = false;
            String imei = null;
            String deviceName = "";
            if (mCurrentDeviceModel != null) {
                // Private chats are keyed by the sender IMEI and group chats by the target id.
                // isBroadcast is true when the chat belongs to a device other than the current
                // one.
                if (Conversation.ConversationType.PRIVATE.equals(message.getConversationType())) {
                    isBroadcast = !message.getSenderUserId().equals(mCurrentDeviceModel.getImei());
                    imei = String.format("0,%s", message.getSenderUserId());
                    deviceName = getDeviceName(message.getSenderUserId());
                } else if (Conversation.ConversationType.GROUP.equals(message.getConversationType())) {
                    isBroadcast = !message.getTargetId().equals(mCurrentDeviceModel.getImei());
                    imei = String.format("1,%s", message.getTargetId());
                    deviceName = getDeviceName(message.getTargetId());
                }
            }

            boolean isOpened = true;
            // 判断MyConversationActivity是否在前台
            Class superclass = MyConversationActivity.class.getSuperclass();

            // isOpened stays true when no superclass is found, and then the chat page reload below
            // is skipped.
            if (superclass != null) {
                String topActivitySimpleName = superclass.getSimpleName();
                isOpened = topActivitySimpleName.equals(ActivityStartCheckUtils.getInstance().getTopActivity());
            }

            // An offline catch-up message, or one for the current device while AppUtils.isAppForeground() holds,
            // only reloads the chat page, and only when the conversation screen is not on top. Any
            // other message becomes a notification prefixed with the device name.
            if (postIMMessage.isOffline() || (!isBroadcast && AppUtils.isAppForeground())) {
                if (!isOpened) {
                    // Only the first chat page found is refreshed: ChatDeviceFragment in the
                    // four-page layout, ChatAuntDeviceFragment in single-page mode.
                    Iterator<Fragment> iterator = this.fragments.iterator();
                    while (iterator.hasNext()) {
                        Fragment fragment = iterator.next();
                        if (fragment instanceof ChatDeviceFragment) {
                            ((ChatDeviceFragment) fragment).loadConversations();
                            break;
                        }

                        if (fragment instanceof ChatAuntDeviceFragment){
                            ((ChatAuntDeviceFragment) fragment).refreshDeviceDialog();
                            break;
                        }
                    }
                }
            } else {
                Intent intent = new Intent(this, NotificationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("imei", imei);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent weixinPendingIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    weixinPendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // Example: deviceName "Watch" and summary "hello" give "Watch:hello". The imei
                // extra marks a private ("0,") or group ("1,") chat for the tap.
                NotificationUtils.showNotification(this, getString(R.string.app_name), deviceName + ":" + content, weixinPendingIntent, new Random().nextInt(), -1);
            }
        }
    }

    // On each resume the IM link is checked. With no Rong token, or the value "0", a token is
    // requested and the code-200 reply stores it and connects. Otherwise the stored token is used
    // to connect straight away.
    @Override
    protected void onResume() {
        super.onResume();
        UserModel model = getCurrentUser();
        if (model != null) {
            if (TextUtils.isEmpty(model.getRongyun_token()) || "0".equals(model.getRongyun_token())) {
                CWRequestUtils.getInstance().requestRongyunToken(this, model.getU_id(), model.getName(), null, handler);
            } else {
                connectRongIM(model.getRongyun_token());
            }
        }
    }

    // Connects RongIM with the token. On success the first chat page found reloads its
    // conversations and the UI language is applied. The database-open and error callbacks do
    // nothing.
    private void connectRongIM(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }

            @Override
            public void onSuccess(String uid) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ChatDeviceFragment) {
                        ((ChatDeviceFragment) fragment).loadConversations();
                        break;
                    }

                    if (fragment instanceof ChatAuntDeviceFragment){
                        ((ChatAuntDeviceFragment) fragment).refreshDeviceDialog();
                        break;
                    }
                }

                // Without a saved language, the device locale decides. zh with country CN gives
                // "zh", zh elsewhere gives "tw", Indonesian "id" becomes "in", and other locales
                // use their language code, so fr gives "fr".
                String language = SettingSPUtils.getInstance().getString("languages", "");
                if (TextUtils.isEmpty(language)) {
                    if ("zh".equals(Locale.getDefault().getLanguage())) {
                        if ("CN".equals(Locale.getDefault().getCountry())) {
                            language = "zh";
                        } else {
                            language = "tw";
                        }
                    } else if ("id".equals(Locale.getDefault().getLanguage())) {
                        language = "in";
                    } else {
                        language = Locale.getDefault().getLanguage();
                    }
                }
                LanguageUtils.applyLanguage(MainActivity.this, language);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }
        });
    }

    // Exposes the bottom bar and both badges to other classes.
    public BottomNavigationViewEx getBottomNavigation() {
        return mBottomNavigation;
    }

    public BadgeView getTabBadge() {
        return tabBadge;
    }

    public BadgeView getBindBadge() {
        return bindBadge;
    }

    // Marks bindBadge when the app message table holds a type-27 row for this user and the current
    // device. It clears the badge otherwise, including when no user or device is loaded.
    private void updateBindBadge() {
        UserModel model = getCurrentUser();
        DeviceModel deviceModel = getCurrentDevice();
        AppMsgModel msg = null;
        if (model != null && deviceModel != null) {
            OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause().and(AppMsgModel_Table.u_id.eq(model.getU_id()))
                    .and(AppMsgModel_Table.imei.eq(deviceModel.getImei()))
                    .and(AppMsgModel_Table.type.eq(27)));
            msg = SQLite.select().from(AppMsgModel.class).where(group).querySingle(FlowManager.getDatabase(AppDataBase.class));
        }

        if (msg == null) {
            bindBadge.setBadgeNumber(0);
        } else {
            bindBadge.setBadgeText("");
        }
    }

    // Refuses a pending bind request. The local type-27 row that matches user, IMEI and sender is
    // deleted before the server call, so the badge changes at once. The row is not restored if the
    // request later fails. Offline, nothing is deleted and a toast appears.
    private void handleRefuseMessage(AppMsgModel msg) {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError(this);
            return;
        }
        UserModel model = getCurrentUser();
        if (model != null) {
            OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause().and(AppMsgModel_Table.u_id.eq(model.getU_id()))
                    .and(AppMsgModel_Table.imei.eq(msg.getImei())).and(AppMsgModel_Table.send_id.eq(msg.getSend_id())).and(AppMsgModel_Table.type.eq(27)));
            SQLite.delete(AppMsgModel.class).where(group).execute(FlowManager.getDatabase(AppDataBase.class));
            DeviceModel deviceModel = getCurrentDevice();
            // If the request is for the current device and navMore is selected, MoreFragment
            // updates its own badge. Otherwise bindBadge is recomputed from the table.
            if (deviceModel != null && deviceModel.getImei().equals(msg.getImei()) && mBottomNavigation.getSelectedItemId() == R.id.navMore) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MoreFragment) {
                        ((MoreFragment) fragment).updateUnreadBadge();
                        break;
                    }
                }
            } else {
                updateBindBadge();
            }
            CWRequestUtils.getInstance().refuseBind(this, model.getToken(), String.valueOf(msg.getSend_id()), msg.getImei(), handler);
        }
    }

    // Approves a pending bind request. It does the same network check and local row cleanup as
    // handleRefuseMessage, then sends agreeBind.
    private void handleBindMessage(AppMsgModel msg) {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError(this);
            return;
        }
        UserModel model = getCurrentUser();
        if (model != null) {
            OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause().and(AppMsgModel_Table.u_id.eq(model.getU_id()))
                    .and(AppMsgModel_Table.imei.eq(msg.getImei())).and(AppMsgModel_Table.send_id.eq(msg.getSend_id())).and(AppMsgModel_Table.type.eq(27)));
            SQLite.delete(AppMsgModel.class).where(group).execute(FlowManager.getDatabase(AppDataBase.class));
            DeviceModel deviceModel = getCurrentDevice();
            if (deviceModel != null && deviceModel.getImei().equals(msg.getImei()) && mBottomNavigation.getSelectedItemId() == R.id.navMore) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MoreFragment) {
                        ((MoreFragment) fragment).updateUnreadBadge();
                        break;
                    }
                }
            } else {
                updateBindBadge();
            }

            CWRequestUtils.getInstance().agreeBind(this, model.getToken(), String.valueOf(msg.getSend_id()), msg.getImei(), handler);
        }
    }

    // Asks AppOpsManager whether op 10021 is allowed for this app's uid and package. The int-op
    // checkOpNoThrow overload is reached by reflection. Any failure, such as the method not being
    // found, leaves the result false.
    private boolean checkAppOpsPermission() {
        AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        boolean allowed = false;
        try {
            Class clazz = appOpsManager.getClass();
            Object result = clazz.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(appOpsManager, 10021, android.os.Process.myUid(), getPackageName());
            // Only MODE_ALLOWED counts; every other mode returns false.
            if ((Integer) result == AppOpsManager.MODE_ALLOWED) {
                allowed = true;
            }
        } catch (Exception e) {
        }
        return allowed;
    }

    // Back moves the whole task behind other apps instead of finishing, so the main screen and its
    // state stay alive.
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
