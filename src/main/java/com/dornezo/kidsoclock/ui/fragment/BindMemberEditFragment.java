/*
 * Shows one bound member of the current device and lets the user rename them, replace their
 * avatar, unbind them, hand the admin role to them or toggle their aunt mode. Taps reach onClick,
 * which passes through the SingleClick aspect to handleClick. handleClick opens sheets or
 * confirmation dialogs whose answers come back as messages to messageHandler. That same handler
 * starts the CWRequestUtils requests and receives their results, then updates userBean, the DBFlow
 * tables and the views, and hands userBean back through setFragmentResult. The inherited dialog
 * field holds whichever dialog was opened last, so a new dialog replaces the reference to the
 * previous one.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.wechat.dbflow.WeChatMsgModel;
import com.wechat.dbflow.WeChatMsgModel_Table;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.UserBean;
import com.dornezo.kidsoclock.dbflow.AlbumModel;
import com.dornezo.kidsoclock.dbflow.AlbumModel_Table;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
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
import com.dornezo.kidsoclock.ui.activity.BindDeviceActivity;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;
import com.dornezo.kidsoclock.utils.PictureSelectorUtils;
import com.dornezo.kidsoclock.utils.PortraitUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 绑定成员信息编辑
 */
@Page(name = "BindMemberEdit", params = {"model"})
public class BindMemberEditFragment extends BaseFragment {

    // Static description of onClick's execution. initAspectPointcut builds it once from the static
    // initializer, and onClick reuses it for every join point it makes.
    private static JoinPoint.StaticPart clickJoinPoint;

    // Filled from the "model" argument by injectArguments. initViews pops back when it is null,
    // and every handler below assumes it is set.
    @AutoWired
    UserBean userBean;
    // The three action buttons get their visibility in initViews and again after a successful
    // admin transfer in messageHandler, both times by the same rules.
    @BindView(R.id.unBindBtn)
    Button mUnBindBtn;
    @BindView(R.id.transferBtn)
    Button mTransferBtn;
    @BindView(R.id.modeSwitchBtn)
    Button mModeSwitchBtn;
    @BindView(R.id.ivPortrait)
    ImageView mIvPortrait;
    @BindView(R.id.tvName)
    TextView mTvName;
    @BindView(R.id.tvContent)
    TextView mTvContent;

    // Holds whichever sheet handleClick built last, either the photo-source sheet or the
    // unbind-choice sheet. The avatar branch reads it to avoid opening a second sheet, and
    // onDestroy dismisses it.
    private BottomSheet bottomSheet;

    static {
        // Runs once when the class loads, so clickJoinPoint is set before the first onClick builds
        // a join point from it.
        initAspectPointcut();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_member_edit;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        // With no member, the title still uses the info_title format, filled with an empty string
        // instead of a name, so it does not call getName on null.
        if (userBean == null) {
            titleBar.setTitle(getString(R.string.info_title, ""));
        } else {
            titleBar.setTitle(getString(R.string.info_title, userBean.getName()));
        }
        return titleBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request codes 1005 and 1006 with RESULT_OK start an upload. Any other code, or a
        // cancelled result, is handled by super alone.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1005 || requestCode == 1006)) {
            // 图片选择结果回调，只上传第一张有效图片
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
            for (LocalMedia media : selectList) {
                String path = null;
                // Path priority is compressed, then cropped, then original. For example, a cropped
                // but uncompressed image uses getCutPath, and an image that is both compressed and
                // cropped uses getCompressPath.
                if (media.isCompressed()) {
                    path = media.getCompressPath();
                } else if (media.isCut()) {
                    path = media.getCutPath();
                } else {
                    path = media.getPath();
                }
                if (!TextUtils.isEmpty(path)) {
                    int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
                    DeviceModel deviceModel = getDeviceModel();
                    OSSAsyncTask task;
                    // The upload route is chosen by the device's dv string before device type. A
                    // dv containing "NEWOSS" uses uploadPortraitNewOss, and one containing
                    // "newoss01" uses uploadPortraitNewOss01. contains is case-sensitive, so a dv
                    // of "newoss01" fails the first test and takes the second.
                    if(!TextUtils.isEmpty(deviceModel.getDv()) && deviceModel.getDv().contains("NEWOSS")){
                        task = CWRequestUtils.getInstance().uploadPortraitNewOss(deviceModel, path, messageHandler);
                    }else if(!TextUtils.isEmpty(deviceModel.getDv()) && deviceModel.getDv().contains("newoss01")){
                        task = CWRequestUtils.getInstance().uploadPortraitNewOss01(deviceModel, path, messageHandler);
                    }else {
                        // With neither dv marker, device types 2, 3, 4, 5 and 7 upload under the
                        // member's user_id. Every other type, including the default 0 when no type
                        // is stored, uploads under the logged-in user's u_id from getUserModel.
                        if (deviceType == 2 || deviceType == 3 || deviceType == 4 || deviceType == 5 || deviceType == 7) {
                            task = CWRequestUtils.getInstance().uploadPortraitDefault(String.valueOf(userBean.getUser_id()), path, messageHandler);
                        } else {
                            task = CWRequestUtils.getInstance().uploadPortraitDefault(String.valueOf(getUserModel().getU_id()), path, messageHandler);
                        }
                    }
                    // The progress dialog is shown only for a non-null task, because its dismiss
                    // listener needs a task to cancel.
                    if (task != null) {
                        showUploadDialog(task);
                    }
                    // Stops after the first item that produced an upload. Items with empty paths
                    // before it are skipped, and anything after it is never uploaded.
                    break;
                }
            }
        }
    }

    // Shows a progress dialog that the user cannot cancel by tapping outside, stored in the shared
    // dialog field. Every dismissal runs the listener, whether it comes from the cancel button or
    // from the dismiss in message 997. The listener cancels the task unless it is already
    // cancelled.
    private void showUploadDialog(OSSAsyncTask task) {
        dialog = new MaterialDialog.Builder(mContext)
                .title(R.string.prompt).content(R.string.upload_file_prompt)
                .progress(true, 0).progressIndeterminateStyle(false).negativeText(R.string.cancel).cancelable(false)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (!task.isCanceled()) {
                            task.cancel();
                        }
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        // Closes the last sheet before super.onDestroy so it does not stay attached to a finished
        // fragment. bottomSheet is still null here if no sheet was ever opened.
        DialogUtils.dismissDialog(bottomSheet);
        super.onDestroy();
    }


    @Override
    protected void initViews() {
        if (userBean == null) {
            popToBack();
        } else {
            // The avatar source depends on device type. For types 2, 3, 4, 5 and 7, an
            // 11-character url, or a 10-character url starting with "FFFF", goes to
            // loadCurrentDeviceAvatarDefault. Any other url, including an empty one, is fetched
            // from the avatar bucket as bucket + user_id + "/" + url + ".png". For example,
            // user_id 42 and url "abc" give bucket + "42/abc.png". All other device types always
            // use loadCurrentDeviceAvatarDefault.
            int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
            if (deviceType == 2 || deviceType == 3 || deviceType == 4 || deviceType == 5 || deviceType == 7) {
                if (!TextUtils.isEmpty(userBean.getUrl()) && userBean.getUrl().length() == 11) {
                    ImageLoadUtils.loadCurrentDeviceAvatarDefault(getContext(), userBean.getUrl(), mIvPortrait);
                } else if (!TextUtils.isEmpty(userBean.getUrl()) && 10 == userBean.getUrl().length() && userBean.getUrl().startsWith("FFFF")) {
                    ImageLoadUtils.loadCurrentDeviceAvatarDefault(getContext(), userBean.getUrl(), mIvPortrait);
                } else {
                    ImageLoadUtils.loadImageUrl(getContext(), CWRequestUtils.getBucketUrl("avatar-bucket") + userBean.getUser_id() + "/" + userBean.getUrl() + ".png", mIvPortrait);
                }
            } else {
                ImageLoadUtils.loadCurrentDeviceAvatarDefault(getContext(), userBean.getUrl(), mIvPortrait);
            }
            mTvName.setText(userBean.getName());
            // tvContent shows the same name as tvName, and both are refreshed together after a
            // rename in the 19994 case.
            mTvContent.setText(userBean.getName());
            DeviceModel device = getDeviceModel();
            // The first matching rule wins. Device status 1 with member status 2 shows all three
            // buttons. Otherwise, the member viewing themselves with any non-zero status sees only
            // unbind. Everyone else sees none.
            if (device != null && device.getStatus() == 1 && userBean.getStatus() == 2) {
                //我是管理员，且当前用户查看其它子用户
                mTransferBtn.setVisibility(View.VISIBLE);
                mUnBindBtn.setVisibility(View.VISIBLE);
                mModeSwitchBtn.setVisibility(View.VISIBLE);
            } else if (userBean.isMe() && userBean.getStatus() != 0) {
                //子用户查看自己
                mTransferBtn.setVisibility(View.GONE);
                mModeSwitchBtn.setVisibility(View.GONE);
                mUnBindBtn.setVisibility(View.VISIBLE);
            } else {
                mTransferBtn.setVisibility(View.GONE);
                mUnBindBtn.setVisibility(View.GONE);
                mModeSwitchBtn.setVisibility(View.GONE);
            }
            // Aunt mode 1 hides transfer whichever branch ran above, so a member in that mode is
            // never offered the admin role, even when the other rules would show the button.
            if (userBean.getAunt_mode() == 1) {
                mTransferBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 切换模式
     */
    private void switchMode() {
        // Requires network, a user model and a device model; without network it shows a toast and
        // returns, and without either model it silently returns. The mode sent is flipped from the
        // member's current one: aunt_mode 0 sends 1, and any other value sends 0. Case 78 of
        // messageHandler handles the reply.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().setAuntMode(MainApplication.getInstance(),
                    userModel.getToken(), userBean.getImei(),
                    userBean.getUser_id(),
                    userBean.getAunt_mode() == 0 ? 1 : 0,
                    messageHandler);
        }
    }

    /**
     * 设置备注
     */
    private void updateMemberInfo(String name, String url) {
        // Identifies the member record by userBean.getId(), not user_id, and the device by the
        // current device's imei. It is called after a successful avatar upload and after a rename
        // with a non-empty name, and case 68 handles the reply.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().updateMember(getContext(), deviceModel.getImei(),
                    userModel.getToken(), userBean.getId(), name, url, messageHandler);
        }
    }

    /**
     * 解绑
     */
    private void unbindMember() {
        // Uses the member's own imei and user_id from userBean, not the current device's imei. The
        // outcome arrives in case 15, which decides between removing only the member and removing
        // the whole device.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().unbindDevice(MainApplication.getInstance(),
                    userModel.getToken(), userBean.getImei(),
                    userBean.getUser_id(),
                    messageHandler);
        }
    }

    /**
     * 转移管理员
     */
    private void transferOwner(String uid) {
        // uid is the member who is to receive the admin role; the 19991 confirmation passes this
        // member's user_id. The device is the current one from getDeviceModel, and case 14 reads
        // the result.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().transferOwner(getContext(), userModel.getToken(),
                    deviceModel.getImei(), uid, messageHandler);
        }
    }


    // A single callback handles dialog answers and request results, keyed by msg.what. It is built
    // during field initialization without an explicit Looper, so it uses the Looper of the thread
    // that creates the fragment. An exception in any case ends that message without feedback. It
    // always returns false, so Handler's own handleMessage, which is not overridden here, still
    // runs.
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    case 997: // 头像上传结果
                        // Closes the upload progress dialog first; its dismiss listener then
                        // cancels the task unless it is already cancelled.
                        if (dialog != null) dialog.dismiss();
                        // A null obj means the upload gave no url. Otherwise obj is the new url
                        // string, which replaces userBean's url below.
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.upload_file_error_prompt);
                        } else {
                            // Runs before userBean.setUrl below, so deletePortrait receives the
                            // previous url, not the newly uploaded one.
                            if (!TextUtils.isEmpty(userBean.getUrl())) {
                                DeviceModel deviceModel = getDeviceModel();
                                // Deleting the old avatar follows the same dv-then-device-type
                                // choice as the upload. For types 2, 3, 4, 5 and 7 it passes the
                                // full bucket path built from user_id and the old url; other types
                                // pass the bare url. Nothing is deleted when the member had no
                                // url.
                                if(deviceModel != null && !TextUtils.isEmpty(deviceModel.getDv()) && deviceModel.getDv().contains("NEWOSS")){
                                    CWRequestUtils.getInstance().deletePortraitNewOss(deviceModel.getImei(), userBean.getUrl());
                                }else if(deviceModel != null && !TextUtils.isEmpty(deviceModel.getDv()) && deviceModel.getDv().contains("newoss01")){
                                    CWRequestUtils.getInstance().deletePortraitNewOss01(deviceModel.getImei(), userBean.getUrl());
                                }else {
                                    int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
                                    if (deviceType == 2 || deviceType == 3 || deviceType == 4 || deviceType == 5 || deviceType == 7) {
                                        CWRequestUtils.getInstance().deletePortrait(CWRequestUtils.getBucketUrl("avatar-bucket") + userBean.getUser_id() + "/" + userBean.getUrl() + ".png");
                                    } else {
                                        CWRequestUtils.getInstance().deletePortrait(userBean.getUrl());
                                    }
                                }
                            }
                            userBean.setUrl((String) msg.obj);
                            // Finds the cached portrait row for this imei and user_id. With no
                            // row, only userBean, the image view and the server record change.
                            OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                    .and(PortraitModel_Table.imei.eq(userBean.getImei()))
                                    .and(PortraitModel_Table.userId.eq(String.valueOf(userBean.getUser_id()))));
                            PortraitModel portraitModel = SQLite.select().from(PortraitModel.class).where(operatorGroup)
                                    .querySingle(FlowManager.getDatabase(AppDataBase.class));
                            if (portraitModel != null) {
                                portraitModel.setUrl(userBean.getUrl());
                                portraitModel.save(FlowManager.getDatabase(AppDataBase.class));
                                // The row is saved before PortraitUtils is updated, so the helper
                                // receives the model with the new url already stored.
                                PortraitUtils.getInstance().updatePortrait(portraitModel);
                            }
                            // Same avatar rules as initViews, applied to the new url.
                            int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
                            if (deviceType == 2 || deviceType == 3 || deviceType == 4 || deviceType == 5 || deviceType == 7) {
                                if (!TextUtils.isEmpty(userBean.getUrl()) && userBean.getUrl().length() == 11) {
                                    ImageLoadUtils.loadCurrentDeviceAvatarDefault(getContext(), userBean.getUrl(), mIvPortrait);
                                } else if (!TextUtils.isEmpty(userBean.getUrl()) && 10 == userBean.getUrl().length() && userBean.getUrl().startsWith("FFFF")) {
                                    ImageLoadUtils.loadCurrentDeviceAvatarDefault(getContext(), userBean.getUrl(), mIvPortrait);
                                } else {
                                    ImageLoadUtils.loadImageUrl(getContext(), CWRequestUtils.getBucketUrl("avatar-bucket") + userBean.getUser_id() + "/" + userBean.getUrl() + ".png", mIvPortrait);
                                }
                            } else {
                                ImageLoadUtils.loadCurrentDeviceAvatarDefault(getContext(), userBean.getUrl(), mIvPortrait);
                            }
                            // Hands the changed member back to the opener. setFragmentResult is called
                            // again on each later change, so the last change wins.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("model", userBean);
                            intent.putExtras(bundle);
                            setFragmentResult(Activity.RESULT_OK, intent);
                            // Sends the new url to the server together with the current name; case
                            // 68 only toasts the reply.
                            updateMemberInfo(userBean.getName(), userBean.getUrl());
                        }
                        break;
                    // On code 0, the object from getRequestObject is turned into a RequestBean
                    // through a Gson round trip. Its user_id and imei are then compared with this
                    // member and the devices.
                    case 14: // 转移管理员结果
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean result = (RequestResultBean) msg.obj;
                            if (result.getCode() == 0) {
                                XToastUtils.toast(R.string.manager_transfer_success_prompt);
                                RequestBean requestBean = gson.fromJson(gson.toJson(result.getRequestObject()), RequestBean.class);
                                if (String.valueOf(userBean.getUser_id()).equals(requestBean.getUser_id())) {
                                    // Status 1 is the value handleClick's unbind branch treats
                                    // separately, showing the sheet that leads to UnbindFragment.
                                    userBean.setStatus(1);
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("model", userBean);
                                    intent.putExtras(bundle);
                                    setFragmentResult(Activity.RESULT_OK, intent);
                                }
                                //更新子用户设备
                                DeviceModel deviceModel = getDeviceModel();
                                // The current device gets status 0 and is saved. The entry with
                                // the same imei in getDeviceList is also set to 0, but saved only
                                // when the current device did not match, so the row is written
                                // once either way.
                                boolean isSuccess = false;
                                if (deviceModel != null && deviceModel.getImei().equals(requestBean.getImei())) {
                                    deviceModel.setStatus(0);
                                    deviceModel.save(FlowManager.getDatabase(AppDataBase.class));
                                    isSuccess = true;
                                }
                                List<DeviceModel> deviceModels = getDeviceList();
                                // Only the first list entry with the request's imei is changed;
                                // the break stops at it.
                                for (DeviceModel model : deviceModels) {
                                    if (model.getImei().equals(requestBean.getImei())) {
                                        model.setStatus(0);
                                        if(!isSuccess){
                                            model.save(FlowManager.getDatabase(AppDataBase.class));
                                        }
                                        break;
                                    }
                                }

                                // Recomputed with the updated statuses, using the same rules and
                                // order as initViews.
                                if (deviceModel != null && (deviceModel.getStatus() == 1
                                        && userBean.getStatus() == 2)) {
                                    mTransferBtn.setVisibility(View.VISIBLE);
                                    mUnBindBtn.setVisibility(View.VISIBLE);
                                    mModeSwitchBtn.setVisibility(View.VISIBLE);
                                } else if (userBean.isMe() && userBean.getStatus() != 0) {
                                    mTransferBtn.setVisibility(View.GONE);
                                    mModeSwitchBtn.setVisibility(View.GONE);
                                    mUnBindBtn.setVisibility(View.VISIBLE);
                                } else {
                                    mTransferBtn.setVisibility(View.GONE);
                                    mUnBindBtn.setVisibility(View.GONE);
                                    mModeSwitchBtn.setVisibility(View.GONE);
                                }
                                if (userBean.getAunt_mode() == 1) {
                                    mTransferBtn.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-zero code only shows the code toast; userBean, the devices
                                // and the buttons stay as they were.
                                RequestToastUtils.showCodeToast(result.getCode());
                            }
                        }
                        break;
                    // On code 0 the member's portrait row is deleted first, whoever was unbound.
                    // If the request's u_id is the logged-in user's, the whole device is removed
                    // locally and the page does not pop. Otherwise only the member is dropped and
                    // the page closes.
                    case 15: // 解绑结果
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean result = (RequestResultBean) msg.obj;
                            if (result.getCode() == 0) {
                                XToastUtils.toast(getString(R.string.msg_unbind, ""));
                                UserModel userModel = getUserModel();
                                OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                        .and(PortraitModel_Table.userId.eq(String.valueOf(userBean.getUser_id())))
                                        .and(PortraitModel_Table.imei.eq(userBean.getImei())));
                                SQLite.delete(PortraitModel.class).where(operatorGroup).execute(FlowManager.getDatabase(AppDataBase.class));
                                if (userModel != null) {
                                    RequestBean requestBean = gson.fromJson(gson.toJson(result.getRequestObject()), RequestBean.class);
                                    // A matching u_id means the request was for the logged-in
                                    // user, so the device itself, not just one member, goes away
                                    // on this side.
                                    if (requestBean.getU_id() == userModel.getU_id()) {
                                        List<DeviceModel> deviceModelList = getDeviceList();
                                        for (int i = 0; i < deviceModelList.size(); i++) {
                                            DeviceModel model = deviceModelList.get(i);
                                            // Only the first entry with the request's imei is
                                            // cleaned up and removed. If no entry matches, the
                                            // list is unchanged and the size check below still
                                            // runs.
                                            if (model.getImei().equals(requestBean.getImei())) {
                                                // The local cleanup runs on a new thread, so the
                                                // device switch below does not wait for the database
                                                // deletes or the RongIM calls. model and userModel
                                                // are captured as they are at this point.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //删除设备
                                                        OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                                                .and(DeviceModel_Table.u_id.eq(userModel.getU_id()))
                                                                .and(DeviceModel_Table.d_id.eq(model.getD_id())));
                                                        // DeviceModel, WeChatMsgModel, DeviceSettingsModel
                                                        // and DeviceInfoModel deletes also filter by the
                                                        // user's u_id. The system message, sms, call record,
                                                        // track, album, step and health deletes filter by
                                                        // imei alone.
                                                        SQLite.delete(DeviceModel.class).where(operatorGroup).execute(FlowManager.getDatabase(AppDataBase.class));
                                                        // 删除微聊数据
                                                        OperatorGroup weChatMsgOperatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                                                .and(WeChatMsgModel_Table.imei.eq(model.getImei()))
                                                                .and(WeChatMsgModel_Table.uid.eq(userModel.getU_id())));
                                                        SQLite.delete(WeChatMsgModel.class).where(weChatMsgOperatorGroup).execute(FlowManager.getDatabase(AppDataBase.class));
                                                        // 删除系统消息数据
                                                        SQLite.delete(DeviceSysMsgModel.class).where(OperatorGroup.clause()
                                                                .and(DeviceSysMsgModel_Table.imei.eq(model.getImei())))
                                                                .execute(FlowManager.getDatabase(AppDataBase.class));
                                                        // 删除sms数据
                                                        SQLite.delete(SmsModel.class).where(OperatorGroup.clause()
                                                                .and(SmsModel_Table.imei.eq(model.getImei()))).execute(FlowManager.getDatabase(AppDataBase.class));
                                                        // 删除通话记录
                                                        SQLite.delete(CallRecordModel.class).where(OperatorGroup.clause()
                                                                .and(CallRecordModel_Table.imei.eq(model.getImei())))
                                                                .execute(FlowManager.getDatabase(AppDataBase.class));
                                                        //删除轨迹
                                                        SQLite.delete(TrackModel.class).where(OperatorGroup.clause()
                                                                .and(TrackModel_Table.imei.eq(model.getImei())))
                                                                .execute(FlowManager.getDatabase(AppDataBase.class));
                                                        //删除相册
                                                        SQLite.delete(AlbumModel.class).where(OperatorGroup.clause()
                                                                .and(AlbumModel_Table.imei.eq(model.getImei())))
                                                                .execute(FlowManager.getDatabase(AppDataBase.class));
                                                        //删除计步数据
                                                        SQLite.delete(StepModel.class).where(OperatorGroup.clause()
                                                                .and(StepModel_Table.imei.eq(model.getImei())))
                                                                .execute(FlowManager.getDatabase(AppDataBase.class));
                                                        // 删除设备设置数据
                                                        OperatorGroup settingOperatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                                                .and(DeviceSettingsModel_Table.u_id.eq(userModel.getU_id()))
                                                                .and(DeviceSettingsModel_Table.imei.eq(model.getImei())));
                                                        SQLite.delete(DeviceSettingsModel.class).where(settingOperatorGroup).execute(FlowManager.getDatabase(AppDataBase.class));
                                                        // 删除设备信息数据
                                                        OperatorGroup deviceInfoOperatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                                                .and(DeviceInfoModel_Table.u_id.eq(userModel.getU_id()))
                                                                .and(DeviceInfoModel_Table.d_id.eq(model.getD_id())));
                                                        SQLite.delete(DeviceInfoModel.class).where(deviceInfoOperatorGroup).execute(FlowManager.getDatabase(AppDataBase.class));
                                                        //清除单聊群聊
                                                        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, model.getImei(), null);
                                                        // Clears stored messages and unread state for both
                                                        // the private and the group conversation whose
                                                        // target id is the imei, passing no result
                                                        // callbacks.
                                                        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.GROUP, model.getImei(), null);
                                                        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, model.getImei(), null);
                                                        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, model.getImei(), null);
                                                        // 删除健康数据
                                                        SQLite.delete(HealthModel.class).where(OperatorGroup.clause()
                                                                .and(HealthModel_Table.imei.eq(model.getImei())))
                                                                .execute(FlowManager.getDatabase(AppDataBase.class));
                                                        // 删除按小时健康数据
                                                        SQLite.delete(HealthHourModel.class).where(OperatorGroup.clause()
                                                                .and(HealthHourModel_Table.imei.eq(model.getImei())))
                                                                .execute(FlowManager.getDatabase(AppDataBase.class));
                                                    }
                                                }).start();
                                                // Removes by the index found in the loop, so the
                                                // size check below sees one device fewer.
                                                deviceModelList.remove(i);
                                                break;
                                            }
                                        }
                                        // No devices left: the current device is cleared before
                                        // event 100 is posted and the bind screen is opened.
                                        if (deviceModelList.size() == 0) {
                                            MainApplication.getInstance().updateDeviceModel(null);
                                            EventBus.getDefault().post(new PostMessage(100));
                                            ActivityUtils.startActivity(BindDeviceActivity.class);
                                        } else {
                                            // Otherwise the first remaining device becomes
                                            // current. The saved selection is then read from
                                            // getDeviceModel, so it must come after this switch.
                                            MainApplication.getInstance().updateDeviceModel(deviceModelList.get(0));
                                            // Stores the imei of the newly selected first device
                                            // as the user's selection and saves it.
                                            userModel.setSelectImei(getDeviceModel().getImei());
                                            userModel.save(FlowManager.getDatabase(AppDataBase.class));
                                            EventBus.getDefault().post(new PostMessage(101));
                                            EventBus.getDefault().post(new PostMessage(102));
                                        }
                                        // Returning here skips the status -88 result and popToBack
                                        // below.
                                        return false;
                                    }
                                }
                                // When another member was removed, the returned model carries
                                // status -88 and the page closes, so the opener gets the member
                                // with that status.
                                userBean.setStatus(-88);
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("model", userBean);
                                intent.putExtras(bundle);
                                setFragmentResult(Activity.RESULT_OK, intent);
                                popToBack();
                            } else {
                                // A failed unbind leaves the portrait row and the page as they
                                // were and only shows the code toast.
                                RequestToastUtils.showCodeToast(result.getCode());
                            }
                        }
                        break;
                    // The update reply only toasts. userBean, the portrait row and the views were
                    // already changed before this request was sent.
                    case 68: // 更新成员信息结果
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean result = (RequestResultBean) msg.obj;
                            if (result.getCode() == 0) {
                                XToastUtils.toast(R.string.update_success_prompt);
                            } else {
                                RequestToastUtils.showCodeToast(result.getCode());
                            }
                        }
                        break;
                    case 78: // 切换模式结果
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean result = (RequestResultBean) msg.obj;
                            if (result.getCode() == 0) {
                                XToastUtils.toast(R.string.manager_auntmode_success_prompt);
                                RequestBean requestBean = gson.fromJson(gson.toJson(result.getRequestObject()), RequestBean.class);
                                // turnid from the request object identifies the member whose mode
                                // changed. Only a match updates userBean's aunt_mode and the
                                // fragment result.
                                if (String.valueOf(userBean.getUser_id()).equals(requestBean.getTurnid())) {
                                    userBean.setAunt_mode(requestBean.getAuntmode());
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("model", userBean);
                                    intent.putExtras(bundle);
                                    setFragmentResult(Activity.RESULT_OK, intent);
                                }
                                //更新子用户设备
                                DeviceModel deviceModel = getDeviceModel();
                                // Same single-write pattern as case 14, but it copies the
                                // request's aunt mode onto the device instead of a status.
                                boolean isSuccess = false;
                                if (deviceModel != null && deviceModel.getImei().equals(requestBean.getImei())) {
                                    deviceModel.setAunt_mode(requestBean.getAuntmode());
                                    deviceModel.save(FlowManager.getDatabase(AppDataBase.class));
                                    isSuccess = true;
                                }
                                List<DeviceModel> deviceModels = getDeviceList();
                                for (DeviceModel model : deviceModels) {
                                    if (model.getImei().equals(requestBean.getImei())) {
                                        model.setAunt_mode(requestBean.getAuntmode());
                                        if(!isSuccess){
                                            model.save(FlowManager.getDatabase(AppDataBase.class));
                                        }
                                        break;
                                    }
                                }
                                // Unlike a transfer, a successful mode change closes the page, so
                                // the buttons are not recomputed here.
                                popToBack();
                            } else {
                                RequestToastUtils.showCodeToast(result.getCode());
                            }
                        }
                        break;
                    case 19994: // 输入框确认，arg1 为修改昵称
                        // arg1 14 is the code handleClick passes to showInputDialog for the name
                        // field. Any other arg1 under 19994 is ignored.
                        if (msg.arg1 == 14) {
                            String name = (String) msg.obj;
                            // The name is applied to userBean, the portrait row, both text views
                            // and the result even when it is empty; only a non-empty name goes to
                            // the server.
                            userBean.setName(name);
                            OperatorGroup portraitOperatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                    .and(PortraitModel_Table.imei.eq(userBean.getImei()))
                                    .and(PortraitModel_Table.userId.eq(String.valueOf(userBean.getUser_id()))));
                            PortraitModel portraitModel = SQLite.select().from(PortraitModel.class)
                                    .where(portraitOperatorGroup).querySingle(FlowManager.getDatabase(AppDataBase.class));
                            if (portraitModel != null) {
                                portraitModel.setName(userBean.getName());
                                portraitModel.save(FlowManager.getDatabase(AppDataBase.class));
                                PortraitUtils.getInstance().updatePortrait(portraitModel);
                            }
                            mTvName.setText(userBean.getName());
                            mTvContent.setText(userBean.getName());
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("model", userBean);
                            intent.putExtras(bundle);
                            setFragmentResult(Activity.RESULT_OK, intent);
                            if(!TextUtils.isEmpty(name)){
                                updateMemberInfo(name, userBean.getUrl());
                            }
                        }
                        break;
                    // arg1 values 1, 12 and 19 are the codes handleClick passes to
                    // showTwoButtonDialog for unbind, transfer and mode switch. Any other value
                    // does nothing.
                    case 19991: // 确认对话框，arg1 为操作类型
                        switch (msg.arg1) {
                            case 1:
                                unbindMember();
                                break;
                            case 12:
                                // The member shown on this page is the one who receives the admin
                                // role.
                                transferOwner(String.valueOf(userBean.getUser_id()));
                                break;
                            case 19:
                                switchMode();
                                break;
                        }
                        break;
                }
            } catch (Exception e) {
            }
            return false;
        }
    });

    // The SingleClick annotation of onClick, found by reflection on the first click and reused by
    // later clicks.
    private static Annotation singleClickAnnotation;

    // Builds the static part for execution of onClick(View v) returning void, with modifier mask
    // "1", which is public.
    private static void initAspectPointcut() {
        Factory factory = new Factory("BindMemberEditFragment.java", BindMemberEditFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dornezo.kidsoclock.ui.fragment.BindMemberEditFragment", "android.view.View", "v", "", "void"), 267);
    }

    /**
     * 点击事件的实际处理，由 SingleClick 切面调用
     */
    static final void handleClick(BindMemberEditFragment bindMemberEditFragment, View v, JoinPoint joinPoint) {
        // Static, so the click closure can call it with the fragment as a parameter; every branch
        // reads fields through that parameter. Each branch ends with return instead of break.
        switch (v.getId()) {
            case R.id.clName: {
                DeviceModel device = bindMemberEditFragment.getDeviceModel();
                // Renaming is offered when the current device has status 1, or when the member is
                // the user themselves with a non-zero status; otherwise the tap does nothing. The
                // code 14 passed below is the arg1 that case 19994 checks.
                if ((device != null && device.getStatus() == 1) || (bindMemberEditFragment.userBean.isMe() && bindMemberEditFragment.userBean.getStatus() != 0)) {
                    bindMemberEditFragment.dialog = DialogUtils.showInputDialog(bindMemberEditFragment.getContext(), bindMemberEditFragment.dialog, bindMemberEditFragment.getString(R.string.change_user_nick), null, bindMemberEditFragment.getString(R.string.contact_name_hint),
                            bindMemberEditFragment.userBean.getName(), 1,
                            12, 1, bindMemberEditFragment.getString(R.string.confirm), bindMemberEditFragment.getString(R.string.cancel), 14,
                            bindMemberEditFragment.messageHandler);
                }
            }
            return;
            case R.id.ivPortrait:
            case R.id.ibCamera:
                DeviceModel device = bindMemberEditFragment.getDeviceModel();
                // Same permission rule as renaming. The photo sheet is built only when no sheet
                // exists or the last one is hidden, so repeated taps do not stack sheets.
                if ((device != null && device.getStatus() == 1) || (bindMemberEditFragment.userBean.isMe() && bindMemberEditFragment.userBean.getStatus() != 0)) {
                    if (bindMemberEditFragment.bottomSheet == null || !bindMemberEditFragment.bottomSheet.isShowing()) {
                        Context context = bindMemberEditFragment.getContext();
                        // A fragment that is no longer attached has no context, so no sheet is
                        // built.
                        if (context != null) {
                            bindMemberEditFragment.bottomSheet = new BottomSheet.BottomListSheetBuilder(context)
                                    .addItem(bindMemberEditFragment.getString(R.string.photograph))
                                    .addItem(bindMemberEditFragment.getString(R.string.select_from_album))
                                    .addItem(bindMemberEditFragment.getString(R.string.cancel))
                                    .setIsCenter(true)
                                    .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(BottomSheet s, View v, int position, String tag) {
                                            s.dismiss();
                                            // Position 0, the photograph item, opens the selector
                                            // with argument 1, and position 1, the album item,
                                            // with argument 0. Position 2, cancel, only dismisses
                                            // the sheet.
                                            if (position == 0) {
                                                PictureSelectorUtils.openPictureSelector(bindMemberEditFragment.mContext, bindMemberEditFragment, 1);
                                            } else if (position == 1) {
                                                PictureSelectorUtils.openPictureSelector(bindMemberEditFragment.mContext, bindMemberEditFragment, 0);
                                            }
                                        }
                                    }).build();
                            bindMemberEditFragment.bottomSheet.show();
                        }
                    }
                }
                return;
            case R.id.unBindBtn:
                DeviceModel currentDevice = bindMemberEditFragment.getDeviceModel();
                // Three cases, checked in order. A member with status 1 gets a sheet to continue
                // to UnbindFragment. Otherwise, when the current device has status 1, the user
                // confirms removing this member. Otherwise, when the member is the user themselves
                // with status 2, the user confirms their own unbind. Both confirmations use code
                // 1, which leads to unbindMember.
                if (bindMemberEditFragment.userBean.getStatus() == 1) {
                    Context context = bindMemberEditFragment.getContext();
                    if (context != null) {
                        // This assignment replaces bottomSheet without checking whether another
                        // sheet is showing, unlike the avatar branch.
                        bindMemberEditFragment.bottomSheet = new BottomSheet.BottomListSheetBuilder(context)
                                .setTitle(R.string.manager_unbind_title)
                                .addItem(bindMemberEditFragment.getString(R.string.continue_unbind))
                                .addItem(bindMemberEditFragment.getString(R.string.manager_transfer_prompt))
                                .addItem(bindMemberEditFragment.getString(R.string.cancel))
                                .setIsCenter(true)
                                .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(BottomSheet s, View v, int position, String tag) {
                                        s.dismiss();
                                        if (position == 0) {
                                            bindMemberEditFragment.openPage(UnbindFragment.class);
                                        } else {
                                            // Every position other than 0 closes the page,
                                            // including the transfer item and cancel.
                                            bindMemberEditFragment.popToBack();
                                        }
                                    }
                                }).build();
                        bindMemberEditFragment.bottomSheet.show();
                    }
                } else if (currentDevice != null && currentDevice.getStatus() == 1) {
                    // This confirmation passes userBean to the dialog, while the self-unbind one
                    // below passes null.
                    bindMemberEditFragment.dialog = DialogUtils.showTwoButtonDialog(bindMemberEditFragment.mContext, bindMemberEditFragment.dialog,
                            bindMemberEditFragment.getString(R.string.unbind_member_title),
                            bindMemberEditFragment.getString(R.string.unbind_member_prompt),
                            bindMemberEditFragment.getString(R.string.confirm),
                            bindMemberEditFragment.getString(R.string.cancel), bindMemberEditFragment.userBean,
                            1, bindMemberEditFragment.messageHandler);
                } else if (bindMemberEditFragment.userBean.isMe() && bindMemberEditFragment.userBean.getStatus() == 2) {
                    bindMemberEditFragment.dialog = DialogUtils.showTwoButtonDialog(bindMemberEditFragment.getContext(), bindMemberEditFragment.dialog,
                            bindMemberEditFragment.getString(R.string.unbind),
                            bindMemberEditFragment.getString(R.string.unbind_prompt),
                            bindMemberEditFragment.getString(R.string.confirm),
                            bindMemberEditFragment.getString(R.string.cancel), null,
                            1, bindMemberEditFragment.messageHandler);

                }
                return;
            case R.id.modeSwitchBtn:
                // The prompt names the target mode: aunt mode when the current aunt_mode is 0,
                // normal mode otherwise, matching the flip done in switchMode.
                bindMemberEditFragment.dialog = DialogUtils.showTwoButtonDialog(bindMemberEditFragment.mContext, bindMemberEditFragment.dialog,
                        bindMemberEditFragment.getString(R.string.manager_usermode),
                        bindMemberEditFragment.getString(R.string.manager_usermode_content, bindMemberEditFragment.userBean.getName(),
                                bindMemberEditFragment.getString(bindMemberEditFragment.userBean.getAunt_mode() == 0 ? R.string.aunt_usermode :
                                        R.string.normal_usermode)),
                        bindMemberEditFragment.getString(R.string.confirm), bindMemberEditFragment.getString(R.string.cancel), bindMemberEditFragment.userBean,
                        19, bindMemberEditFragment.messageHandler);
                return;
            case R.id.transferBtn:
                // Code 12 makes case 19991 call transferOwner with this member's user_id.
                bindMemberEditFragment.dialog = DialogUtils.showTwoButtonDialog(bindMemberEditFragment.mContext, bindMemberEditFragment.dialog,
                        bindMemberEditFragment.getString(R.string.manager_transfer_prompt),
                        bindMemberEditFragment.getString(R.string.manager_transfer_content, bindMemberEditFragment.userBean.getName()),
                        bindMemberEditFragment.getString(R.string.confirm), bindMemberEditFragment.getString(R.string.cancel), bindMemberEditFragment.userBean,
                        12, bindMemberEditFragment.messageHandler);
                return;
            default:
                return;
        }
    }

    // ButterKnife binds the six views to this method. It packs the fragment, the view and a new
    // join point into the closure state, caches the SingleClick annotation, and lets the aspect's
    // around advice decide whether the closure runs handleClick.
    @OnClick(value = {R.id.unBindBtn, R.id.transferBtn, R.id.clName, R.id.modeSwitchBtn, R.id.ivPortrait, R.id.ibCamera})
    @SingleClick
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] state = {this, v, joinPoint};
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                // getDeclaredMethod can throw on a missing method; the catch below passes that on
                // unchanged.
                annotation = BindMemberEditFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // The closure unpacks state in the order this, view, join point, so that order must
            // not change.
            aspect.aroundJoinPoint(new BindMemberEditFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648), (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves unchanged instead of being wrapped; the
            // throw keyword only satisfies the compiler, since rethrow never returns.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void injectArguments() {
        // Runs the AutoWired injector for this fragment, which fills userBean from the "model"
        // argument.
        XRouter.getInstance().inject(this);
    }

    // Because T is inferred as an unchecked type at the call site, any throwable can pass out
    // without a throws clause. The RuntimeException return type lets callers write throw
    // rethrow(...).
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
