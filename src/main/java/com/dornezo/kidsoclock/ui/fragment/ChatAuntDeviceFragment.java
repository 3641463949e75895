/*
 * Drives the chat tab. It shows a list whose first row sums up the conversation with the currently
 * selected device, a video-call header, logout and unbind footer buttons, and a title bar that
 * holds a horizontal picker of the account's devices. The device_type setting picks the message
 * source: types 2, 3, 4 and 5 use WeChatMsgModel rows saved locally and refreshed by a server
 * request, and other types ask RongIM for the latest message and the unread count. Network results
 * and dialog confirmations come back to the shared handler as Message objects; the handler updates
 * the database and the current device in MainApplication and posts PostMessage events, and
 * onPostMessage rebuilds the row when the device changes. Unread counts are kept in the first
 * row's type field and reach the app and tab badges through updateUnreadCount. Header and footer
 * clicks pass through a SingleClick around-advice before handleClickEvent runs.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evdedex.activity.fragment.JoinChannelVideo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.wechat.bean.WeChatMsgBean;
import com.wechat.dbflow.WeChatMsgModel;
import com.wechat.dbflow.WeChatMsgModel_Table;
import com.wechat.ui.WechatGroupActivity;
import com.wechat.ui.WechatPrivateActivity;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel_Table;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.permissions.RxPermissions;
import com.dornezo.kidsoclock.ui.activity.BindDeviceActivity;
import com.dornezo.kidsoclock.ui.activity.LoginActivity;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.adapter.ChatAdapter;
import com.dornezo.kidsoclock.ui.adapter.DeviceInfoAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.StringUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Page(name = "Chat", anim = CoreAnim.none)
public class ChatAuntDeviceFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * SingleClick annotation of onClick, found by reflection on the first click and cached here;
     * it stays null until then.
     */
    private static Annotation singleClickAnnotation;
    /**
     * Static join point description of onClick(View). initClickStaticPart builds it once from the
     * static initializer, and every click reuses it.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Same object as mTitleBar once initTitleBar has run. refreshDeviceList installs the device
     * picker into it, so initTitleBar must run before any refresh.
     */
    private TitleBar titleBar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    /**
     * Manager unbind sheet built in handleClickEvent, kept so onDestroy can dismiss it.
     */
    private BottomSheet bottomSheet;
    private ChatAdapter chatAdapter;
    /**
     * Backs the horizontal device picker; refreshDeviceList replaces it with a new instance on
     * each call.
     */
    private DeviceInfoAdapter deviceInfoAdapter;
    /**
     * Host activity, cast in onActivityCreated and used only to set the tab badge.
     */
    private MainActivity mainActivity;
    /**
     * Rows of the chat list. buildChatItem fills it with one row for the selected device; that
     * row's type holds the unread count, group the time label, spanString the last-message summary
     * and object the portrait.
     */
    private List<SectionItem> sectionItems = new ArrayList<>();
    private Map<String, Integer> itemIndexMap = new HashMap<>();
    /**
     * Device picker rows, cleared and rebuilt by refreshDeviceList. Each row's group holds its
     * device's IMEI, and picker clicks match on that IMEI.
     */
    private List<SectionItem> deviceItems = new ArrayList<>();
    /**
     * Latest result of loadChatMessages, newest message first.
     */
    private List<WeChatMsgModel> wechatMsgs = new ArrayList<>();

    /**
     * Receives request results and confirmed dialogs, and msg.what picks the case: 15 is the
     * unbind result, 19991 a confirmed dialog, 113 a list of chat messages.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    case 15:
                        if(msg.obj == null){
                            XToastUtils.error(R.string.request_unkonow_prompt);
                            break;
                        }
                        // The request object comes back untyped, so it is written to JSON and read
                        // back to get a RequestBean.
                        RequestResultBean rcResult = (RequestResultBean)msg.obj;
                        if(rcResult.getCode() == 0){
                            RequestBean bean = gson.fromJson(gson.toJson(rcResult.getRequestObject()),RequestBean.class);
                            XToastUtils.success(getString(R.string.msg_unbind,""));
                            UserModel userModel = getUserModel();
                            // Portrait rows for this user id and IMEI are always deleted on
                            // success. The device list is touched only when the unbound u_id is
                            // the logged-in user's.
                            OperatorGroup operatorGroup2 = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                    .and(PortraitModel_Table.userId.eq(bean.getUser_id() + ""))
                                    .and(PortraitModel_Table.imei
                                            .eq(bean.getImei())));
                            SQLite.delete(PortraitModel.class).where(operatorGroup2).execute(FlowManager.getDatabase(AppDataBase.class));
                            if(userModel != null && bean.getU_id() == userModel.getU_id()){
                                List<DeviceModel> deviceModels = getDeviceList();
                                // Removes the first device whose IMEI matches, from the database
                                // (matched by u_id and d_id) and from the local list, then stops
                                // searching.
                                for (int i = 0; i < deviceModels.size(); i++) {
                                    DeviceModel deviceModel = deviceModels.get(i);
                                    if(deviceModel.getImei().equals(bean.getImei())){
                                        OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                                                .and(DeviceModel_Table.u_id.eq(userModel.getU_id()))
                                                .and(DeviceModel_Table.d_id
                                                        .eq(deviceModel.getD_id())));
                                        SQLite.delete(DeviceModel.class).where(operatorGroup).execute(FlowManager.getDatabase(AppDataBase.class));
                                        deviceModels.remove(i);
                                        break;
                                    }
                                }
                                // With no devices left, the current device is cleared, 100 is
                                // posted and the bind screen opens. Otherwise the first remaining
                                // device becomes current, its IMEI is saved as the user's
                                // selection, and 101 and 102 are posted so subscribers such as
                                // onPostMessage rebuild.
                                if(deviceModels.size() == 0){
                                    MainApplication.getInstance().updateDeviceModel(null);
                                    EventBus.getDefault().post(new PostMessage(100));
                                    ActivityUtils.startActivity(BindDeviceActivity.class);
                                }else{
                                    MainApplication.getInstance().updateDeviceModel(deviceModels.get(0));
                                    userModel.setSelectImei(getDeviceModel().getImei());
                                    userModel.save(FlowManager.getDatabase(AppDataBase.class));
                                    EventBus.getDefault().post(new PostMessage(101));
                                    EventBus.getDefault().post(new PostMessage(102));
                                }
                            }
                        }else{
                            RequestToastUtils.showCodeToast(rcResult.getCode());
                        }
                        break;
                    // arg1 matches the value passed to showTwoButtonDialog: 1 comes from the
                    // unbind dialog and 4 from the logout dialog.
                    case 19991:
                        switch (msg.arg1){
                            case 1:
                                requestUnbind();
                                break;
                            case 4:
                                // Logout empties the saved token and sets u_id to -1. It also
                                // drops the in-memory user, current device and device list, posts
                                // 100 and opens the login screen.
                                SettingSPUtils.getInstance().putString("token","");
                                SettingSPUtils.getInstance().putLong("u_id",-1);
                                MainApplication.getInstance().updateDeviceModel(null);
                                MainApplication.getInstance().setUserModel(null);
                                MainApplication.getInstance().getDeviceModels().clear();
                                EventBus.getDefault().post(new PostMessage(100));
                                ActivityUtils.startActivity(LoginActivity.class);
                                break;
                        }
                        break;
                    case 113:
                        // Each server message is stored once as a WeChatMsgModel row.
                        // origin_content holds the raw server string and is the key used to skip
                        // messages already saved.
                        DeviceModel mDevice = getDeviceModel();
                        if(msg.obj != null){
                            RequestResultBean msgResult = (RequestResultBean)msg.obj;
                            if(msgResult.getCode() == 0){
                                List<Object> msgList = msgResult.getChaMsgList()   ;
                                if(msgList != null && msgList.size() > 0){
                                    for(Object bean :msgList){
                                        WeChatMsgBean msgBean = gson.fromJson(gson.toJson(bean),WeChatMsgBean.class);
                                        WeChatMsgModel model = null;
                                        if(msgBean != null){
                                            model = new WeChatMsgModel();
                                            String content = msgBean.getMsg_content();
                                            WeChatMsgModel savedModel = SQLite.select().from(WeChatMsgModel.class).where(WeChatMsgModel_Table.origin_content.eq(content)).querySingle(FlowManager.getDatabase(AppDataBase.class));
                                            if(savedModel != null){
                                                continue;
                                            }
                                            int msg_type = msgBean.getMsg_type();
                                            model.setLooked(false);
                                            model.setOrigin_content(content);
                                            model.setImei(mDevice.getImei());
                                            model.setUid(mDevice.getU_id());
                                            model.setType(msg_type);
                                            model.setStatus(0);
                                            model.setMsg_type(1);
                                            // content has the form '<stamp>_<send id>_<receive
                                            // id>_<body>', where the stamp is yyMMddHHmmss. For
                                            // 'S_5_9_hello' the time is parsed from S, send_id is
                                            // 5, receive_id is 9 and content becomes 'hello'. A
                                            // string with fewer than three parts is still saved,
                                            // but without time, ids or content.
                                            String[] newMsg = content.split("_");
                                            if(newMsg != null && newMsg.length >= 3){
                                                model.setTime(TimeUtils.parseMillis(newMsg[0],"yyMMddHHmmss"));
                                                model.setSend_id(newMsg[1]);
                                                model.setReceive_id(newMsg[2]);
                                                // Messages whose receive id is '1' are skipped
                                                // before saving, so they never become rows.
                                                if(newMsg[2].equals("1")){
                                                    continue;
                                                }
                                                model.setContent(content.replace(newMsg[0] + "_" + newMsg[1] + "_" + newMsg[2] + "_",""));
                                                // For type 3 the fourth part is read as the
                                                // duration. That part stays at the start of content,
                                                // because only the first three parts are stripped.
                                                if(msg_type == 3){
                                                    model.setDuration(Integer.valueOf(newMsg[3]));
                                                }
                                            }
                                            model.save(FlowManager.getDatabase(AppDataBase.class));
                                        }
                                    }
                                    // Reloads after saving so the summary and unread count include
                                    // the new rows. This runs only when the server list was
                                    // non-empty.
                                    loadChatMessages();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }catch (Exception ep){
            }
            // Returning false leaves the message unconsumed, so Handler.handleMessage also runs;
            // this Handler does not override it.
            return false;
        }
    });

    static {
        // Builds the onClick join point description when the class loads, before any click can
        // reach onClick.
        initClickStaticPart();
    }

    /**
     * Changes only the title and portrait of the existing first row; summary, time and unread
     * count stay as they were. A DeviceInfoModel nickname wins. Without one, device_type 0, 4 or 7
     * gives the baby label and any other value the device label.
     */
    private void refreshFirstItemTitle() {
        DeviceInfoModel deviceInfoModel = null;
        DeviceModel mDevice = getDeviceModel();
        UserModel userModel = getUserModel();
        // Without a logged-in user and a selected device no lookup is made, and the default label
        // is used.
        if(userModel != null && mDevice != null){
            OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                    .and(DeviceInfoModel_Table.u_id
                            .eq(userModel.getU_id()))
                    .and(DeviceInfoModel_Table.imei
                            .eq(mDevice.getImei())));
            deviceInfoModel = SQLite.select().from(DeviceInfoModel.class).where(operatorGroup).querySingle(FlowManager.getDatabase(AppDataBase.class));
        }
        String head = null;
        if(deviceInfoModel != null){
            head = deviceInfoModel.getHead();
        }
        String title;
        if(deviceInfoModel == null){
            int baby_type = SettingSPUtils.getInstance().getInt("device_type",0);
            if(baby_type == 0 || baby_type == 4 || baby_type == 7){
                title = getString(R.string.baby);
            }else{
                title = getString(R.string.device);
            }
        }else{
            if(TextUtils.isEmpty(deviceInfoModel.getNickname())){
                int baby_type = SettingSPUtils.getInstance().getInt("device_type",0);
                if(baby_type == 0 || baby_type == 4 || baby_type == 7){
                    title = getString(R.string.baby);
                }else{
                    title = getString(R.string.device);
                }
            }else{
                title = deviceInfoModel.getNickname();
            }
        }
        // Does nothing until buildChatItem has created the row.
        if(sectionItems.size() >= 1){
            BaseItemBean item = sectionItems.get(0).t;
            if(item != null){
                item.setObject(head);
                item.setTitle(title);
            }
            if(chatAdapter != null){
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * rootView1 is logout and rootView2 is unbind. Both clicks go through onClick. chatAdapter
     * must already exist, which initViews ensures.
     */
    private void addFooterButtons() {
        // 创建底部列表View
        View footer = getLayoutInflater().inflate(R.layout.footer_view_btn2, mRecyclerView, false);
        footer.findViewById(R.id.rootView1).setOnClickListener(this);
        footer.findViewById(R.id.rootView1).setBackgroundResource(R.drawable.btn_custom_item_round_selector);
        ((TextView)footer.findViewById(R.id.tvContent1)).setText(R.string.login_out);

        footer.findViewById(R.id.rootView2).setOnClickListener(this);
        footer.findViewById(R.id.rootView2).setBackgroundResource(R.drawable.btn_custom_item_round_selector);
        ((TextView)footer.findViewById(R.id.tvContent2)).setText(R.string.unbind);
        chatAdapter.addFooterView(footer);
    }

    private void addHeaderView() {
        // 创建头部View
        View header = getLayoutInflater().inflate(R.layout.header_view_chat, mRecyclerView, false);
        // The video-call header goes through onClick, the same way as the footer buttons.
        header.findViewById(R.id.clVideoCall).setOnClickListener(this);
        chatAdapter.addHeaderView(header);
    }

    /**
     * Rebuilds sectionItems from scratch as one row for the selected device, using the same title
     * rules as refreshFirstItemTitle. device_type 0, 4 or 7 also picks the 'chat to baby'
     * subtitle, and other values pick 'chat to device'.
     */
    private void buildChatItem(){
        sectionItems.clear();
        DeviceModel mDevice = getDeviceModel();
        UserModel userModel = getUserModel();
        DeviceInfoModel deviceInfoModel = null;
        if(userModel != null && mDevice != null){
            OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                    .and(DeviceInfoModel_Table.u_id
                            .eq(userModel.getU_id()))
                    .and(DeviceInfoModel_Table.imei
                            .eq(mDevice.getImei())));
            deviceInfoModel = SQLite.select().from(DeviceInfoModel.class).where(operatorGroup).querySingle(FlowManager.getDatabase(AppDataBase.class));
        }
        String head = deviceInfoModel == null ? null : deviceInfoModel.getHead();
        String title;
        if(deviceInfoModel == null){
            int baby_type = SettingSPUtils.getInstance().getInt("device_type",0);
            if(baby_type == 0 || baby_type == 4
                    || baby_type == 7){
                title = getString(R.string.baby);
            }else{
                title = getString(R.string.device);
            }
        }else{
            if(TextUtils.isEmpty(deviceInfoModel.getNickname())){
                int baby_type = SettingSPUtils.getInstance().getInt("device_type",0);
                if(baby_type == 0 || baby_type == 4
                        || baby_type == 7){
                    title = getString(R.string.baby);
                }else{
                    title = getString(R.string.device);
                }
            }else{
                title = deviceInfoModel.getNickname();
            }
        }
        BaseItemBean item = null;
        int baby_type = SettingSPUtils.getInstance().getInt("device_type",0);
        if(baby_type == 0 || baby_type == 4 || baby_type == 7){
            item = new BaseItemBean(title,getString(R.string.chat_to_baby));
        }else{
            item = new BaseItemBean(title,getString(R.string.chat_to_device));
        }
        // Empty time label and null summary until refreshDeviceDialog or loadChatMessages fill in
        // the last message.
        item.setGroup("");
        item.setSpanString(null);
        item.setSelect(true);
        item.setObject(head);
        item.setBgDrawable(R.drawable.btn_custom_item_round_selector);
        sectionItems.add(new SectionItem(item));
    }

    private void initLayoutManager(){
        //初始化RecyclerView样式
        LinearLayoutManager customGridLayoutManager = new LinearLayoutManager(activity);
        customGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Needs chatAdapter from initAdapter, because the adapter is attached here.
        mRecyclerView.setLayoutManager(customGridLayoutManager);
        mRecyclerView.setAdapter(chatAdapter);
    }

    @Override
    protected TitleBar initTitleBar() {
        // Reads the bound view, so binding must already be done. The add action opens
        // CameraCaptureFragment with type 1.
        titleBar = mTitleBar;
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftText(R.string.chat);
        titleBar.getLeftText().getPaint().setFakeBoldText(true);
        titleBar.getLeftText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_add) {
            @Override
            public void performAction(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                openPage(CameraCaptureFragment.class,bundle);
            }
        });
        return titleBar;
    }

    /**
     * Centers fewer than three picker items by padding the RecyclerView. padding is dp2px(0),
     * which is always 0, so perfectSpace is margin * (3 - count). With a margin of 128 px (64 dp
     * at density 2) and one device, 384 - 128 = 256, which gives 128 px on each side. Three or
     * more devices get no padding.
     */
    private void applyItemPadding(int count, int margin,View itemView){
        int padding = dp2px(0,getContext());
        margin += padding;
        int visibleItems = 3;
        int haveMargin = (count * margin);
        int perfectSpace = (margin * visibleItems) - haveMargin;
        if (perfectSpace > 0) {
            itemView.setPadding((perfectSpace - padding) / 2, 0, perfectSpace / 2, 0);
        } else {
            itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds non-negative values to the nearest pixel. For
     * example, 64 dp at density 1.5 is 96 + 0.5, which truncates to 96.
     */
    private int dp2px(float dpValue,Context context){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * friendId is the RongCallKit call target; handleClickEvent passes the current device's IMEI.
     */
    private void startVideoCall(final String friendId){
        if(activity != null){
            // Asks for camera and microphone. The call starts only when the emitted value is true;
            // otherwise an error toast is shown.
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean permission) {
                    if(permission){
                        int baby_type = SettingSPUtils.getInstance().getInt("device_type",0);
                        // device_type 2, 3, 4 or 5 opens the JoinChannelVideo page, whose content
                        // value is the device's u_id followed by ten random characters. Other
                        // types place a RongCallKit video call.
                        if(baby_type == 2 || baby_type == 3 || baby_type == 4
                                || baby_type == 5){
                            DeviceModel mDevice = getDeviceModel();
                            if(mDevice == null){
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("imei",mDevice.getImei());
                            bundle.putString("content",mDevice.getU_id() + StringUtils.randomString(10));
                            bundle.putInt("type",2);
                            openPage(JoinChannelVideo.class,bundle);
                        }else{
                            RongCallKit.startSingleCall(activity, friendId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                        }
                    }else{
                        XToastUtils.error(R.string.no_video_permission_prompt);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Writes the given message's summary and time label into a row: pariType 1 picks row 0, 2
     * picks row 2, and any other value changes nothing. Types 1 to 4 map to the text itself or to
     * the rich-text, voice or image label. Other types keep the old summary but still get the new
     * time.
     */
    private void updateLastMessage(final WeChatMsgModel lastMessage, int pariType) {
        if (sectionItems.size() >= 1) {
            BaseItemBean old = null;
            if (pariType == 1) {
                old = sectionItems.get(0).t;
            } else if (pariType == 2) {
                old = sectionItems.get(2).t;
            }

            if (old != null) {
                if (lastMessage.getType() == 1) {
                    old.setSpanString(new SpannableStringBuilder(lastMessage.getContent()));
                } else if (lastMessage.getType() == 2) {
                    old.setSpanString(new SpannableStringBuilder(getString(R.string.rc_message_content_rich_text)));
                } else if (lastMessage.getType() == 3) {
                    old.setSpanString(new SpannableStringBuilder(getString(R.string.rc_message_content_voice)));
                } else if (lastMessage.getType() == 4) {
                    old.setSpanString(new SpannableStringBuilder(getString(R.string.rc_message_content_image)));
                }
                // Falls back to a plain yyyy/MM/dd date when RongDateUtils throws
                // IllegalArgumentException.
                try {
                    old.setGroup(RongDateUtils.getConversationFormatDate(lastMessage.getTime(), getContext()));
                }catch (IllegalArgumentException ep){
                    old.setGroup(TimeUtils.formatDisplayTime(lastMessage.getTime(),"yyyy/MM/dd"));
                }
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Rebuilds the title bar's device picker from MainApplication's device list, marks the current
     * device as selected and scrolls to it.
     */
    private void refreshDeviceList() {
        DeviceModel oldDevice = getDeviceModel();
        List<DeviceModel> modelList = MainApplication.getInstance().getDeviceModels();
        UserModel userModel = getUserModel();
        deviceItems.clear();
        int selectPosition = 0;
        for (int i = 0; i < modelList.size(); i++) {
            DeviceModel deviceModel = modelList.get(i);
            BaseItemBean item = new BaseItemBean(0,"");
            String title = "";
            // Title precedence is the DeviceInfoModel nickname, then the device's own name, then
            // '<baby or device label>(<IMEI>)'. A non-empty head from DeviceInfoModel replaces
            // baby_head as the picture, but only when a nickname is also present.
            if(!TextUtils.isEmpty(deviceModel.getName())){
                title = deviceModel.getName();
            }
            item.setGroup(deviceModel.getImei());
            item.setContent(deviceModel.getBaby_head());
            DeviceInfoModel deviceInfoModel = null;
            if(userModel != null){
                OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                        .and(DeviceInfoModel_Table.u_id
                                .eq(userModel.getU_id()))
                        .and(DeviceInfoModel_Table.imei
                                .eq(deviceModel.getImei())));
                deviceInfoModel = SQLite.select().from(DeviceInfoModel.class).where(operatorGroup).querySingle(FlowManager.getDatabase(AppDataBase.class));
            }
            if(deviceInfoModel != null && !TextUtils.isEmpty(deviceInfoModel.getNickname())){
                title = deviceInfoModel.getNickname();
                String portrait = deviceInfoModel.getHead();
                if(!TextUtils.isEmpty(portrait) && !portrait.equals("")){
                    item.setContent(portrait);
                }
            }else{
                int baby_type = SettingSPUtils.getInstance().getInt("device_type",0);
                if(TextUtils.isEmpty(title)){
                    if(baby_type == 0 || baby_type == 4 || baby_type == 7){
                        title = String.format("%s(%s)", getString(R.string.baby), deviceModel.getImei());
                    }else{
                        title = String.format("%s(%s)", getString(R.string.device), deviceModel.getImei());
                    }
                }
            }
            // Matched by IMEI. If the current device is not in the list, the picker scrolls to
            // position 0 and no row is selected.
            if(oldDevice != null && oldDevice.getImei().equals(deviceModel.getImei())){
                selectPosition = i;
                item.setSelect(true);
            }else{
                item.setSelect(false);
            }
            item.setTitle(title);
            deviceItems.add(new SectionItem(item));
        }
        deviceInfoAdapter = new DeviceInfoAdapter(deviceItems);

        // A new RecyclerView is created on every call and replaces the title bar's custom title.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) ;
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        linearLayoutManager.setInitialPrefetchItemCount(2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(deviceInfoAdapter);
        recyclerView.smoothScrollToPosition(selectPosition);
        deviceInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the current device does nothing. Otherwise the matching DeviceModel
                // becomes current, its IMEI is stored as the user's selection, and 101 is posted,
                // which makes onPostMessage rebuild the chat row. Nothing happens without a
                // logged-in user or when no device in getDeviceList has that IMEI.
                if (position >= 0 && position < deviceItems.size()) {
                    DeviceModel oldDevice = getDeviceModel();
                    BaseItemBean baseItem = deviceItems.get(position).t;
                    if(oldDevice != null && oldDevice.getImei().equals(baseItem.getGroup())){
                        return;
                    }
                    List<DeviceModel> deviceModels = getDeviceList();
                    UserModel userModel = getUserModel();
                    if(userModel != null){
                        for(DeviceModel deviceModel:deviceModels){
                            if(deviceModel.getImei().equals(baseItem.getGroup())){
                                MainApplication.getInstance().updateDeviceModel(deviceModel);
                                userModel.setSelectImei(deviceModel.getImei());
                                userModel.save(FlowManager.getDatabase(AppDataBase.class));
                                EventBus.getDefault().post(new PostMessage(101));
                                deviceInfoAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        });
        titleBar.setCenterGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        int size = deviceItems.size();
        // Padding is computed from the 64 dp item width and the device count before the picker is
        // installed as the title.
        applyItemPadding(size, dp2px(64,getContext()), recyclerView);
        titleBar.setCustomTitle(recyclerView);
    }

    /**
     * Dispatches a click by view id once the SingleClick advice lets it through;
     * ClickAspectClosure.run calls it. joinPoint is not read here.
     */
    static final void handleClickEvent(ChatAuntDeviceFragment fragment, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.clVideoCall:
                DeviceModel oldDevice = fragment.getDeviceModel();
                if (oldDevice != null) {
                    fragment.startVideoCall(oldDevice.getImei());
                }
                break;
            case R.id.rootView1:
                // Logout confirmation. The value 4 comes back as arg1 in the handler's 19991 case.
                fragment.dialog = DialogUtils.showTwoButtonDialog(fragment.getContext(), fragment.dialog,
                        fragment.getString(R.string.login_out),
                        fragment.getString(R.string.login_out_prompt),
                        fragment.getString(R.string.confirm),
                        fragment.getString(R.string.cancel),null,4,fragment.handler);
                break;
            case R.id.rootView2:
                DeviceModel mDevice = fragment.getDeviceModel();
                // A device with status 1 gets a three-item sheet instead of the plain
                // confirmation. Item 0 opens UnbindFragment, and both the transfer item and cancel
                // pop back.
                if(mDevice != null && mDevice.getStatus() == 1){
                    Context context = fragment.getContext();
                    if(context != null){
                        fragment.bottomSheet = new BottomSheet.BottomListSheetBuilder(context)
                                .setTitle(R.string.manager_unbind_title)
                                .addItem(fragment.getString(R.string.continue_unbind))
                                .addItem(fragment.getString(R.string.manager_transfer_prompt))
                                .addItem(fragment.getString(R.string.cancel))
                                .setIsCenter(true)
                                .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                                        dialog.dismiss();
                                        if(position == 0){
                                            fragment.openPage(UnbindFragment.class);
                                        }else{
                                            fragment.popToBack();
                                        }
                                    }
                                }).build();
                        fragment.bottomSheet.show();
                    }
                }else{
                    // Plain unbind confirmation. The value 1 comes back as arg1 and leads to
                    // requestUnbind.
                    fragment.dialog = DialogUtils.showTwoButtonDialog(fragment.getContext(), fragment.dialog,
                            fragment.getString(R.string.unbind),
                            fragment.getString(R.string.unbind_prompt),
                            fragment.getString(R.string.confirm),
                            fragment.getString(R.string.cancel),null,1,fragment.handler);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件经SingleClick切面处理后再执行handleClickEvent
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        try {
            // Packs the fragment, view and join point in the order that ClickAspectClosure.run
            // reads them back, as indexes 0, 1 and 2; the two must stay in step.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            Object[] state = {this, v, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ClickAspectClosure(state).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection once, then cached in the static field.
            Annotation annotation = singleClickAnnotation;
            if (annotation == null) {
                annotation = ChatAuntDeviceFragment.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(SingleClick.class);
                singleClickAnnotation = annotation;
            }
            // The aspect decides whether to proceed. Proceeding runs the closure, which calls
            // handleClickEvent.
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * Refreshes the first row's summary, time and unread count for the current device, using the
     * source that device_type picks.
     */
    public void refreshDeviceDialog() {
        DeviceModel oldDevice = getDeviceModel();
        int baby_type = SettingSPUtils.getInstance().getInt("device_type",0);
        if(baby_type == 2 || baby_type == 3 || baby_type == 4 || baby_type == 5){
            if(oldDevice == null) {
                return;
            }
            // Shows the saved rows at once, then requests chat messages for the device's d_id,
            // with the result sent to handler.
            loadChatMessages();
            UserModel userModel = getUserModel();
            if(userModel != null){
                CWRequestUtils.getInstance().getChatMessages(getHostActivity(),userModel.getToken(),oldDevice.getD_id(),20,handler);
            }
        }else{
            if (oldDevice != null) {
                // Asks RongIM for one history message of the private conversation whose target is
                // the IMEI.
                RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, String.valueOf(oldDevice.getImei()), -1, 1, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        if (messages.size() > 0 && sectionItems.size() >= 1) {
                            io.rong.imlib.model.Message newMessage = messages.get(0);
                            BaseItemBean old = sectionItems.get(0).t;
                            if (old != null) {
                                old.setSpanString(StringUtils.getMessageSummary(getContext(), newMessage));
                                // Outgoing messages use the sent time for the label and incoming
                                // ones the received time.
                                if (newMessage.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.SEND) {
                                    old.setGroup(TimeUtils.formatChatTime(getContext(),TimeUtils.formatDisplayTime(newMessage.getSentTime(),"yyyy/MM/dd HH:mm:ss")));
                                } else {
                                    old.setGroup(TimeUtils.formatChatTime(getContext(),TimeUtils.formatDisplayTime(newMessage.getReceivedTime(),"yyyy/MM/dd HH:mm:ss")));
                                }
                                if (chatAdapter != null) {
                                    chatAdapter.notifyDataSetChanged();
                                }
                            }
                        } else if (sectionItems.size() >= 1) {
                            BaseItemBean old = sectionItems.get(0).t;
                            if (old != null) {
                                old.setSpanString(null);
                                old.setGroup("");
                                if (chatAdapter != null) {
                                    chatAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode code){
                    }
                });
                // The unread count is stored in the row's type field; null or non-positive counts
                // become 0. The badges are updated afterwards.
                RongIM.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, String.valueOf(oldDevice.getImei()), new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        if (sectionItems.size() >= 1) {
                            BaseItemBean old = sectionItems.get(0).t;
                            if (old != null) {
                                if (count != null && count > 0) {
                                    old.setType(count);
                                } else {
                                    old.setType(0);
                                }
                                if (chatAdapter != null) {
                                    chatAdapter.notifyDataSetChanged();
                                }
                                updateUnreadCount();
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode code){

                    }
                });
            }
        }
    }

    /**
     * Sums the type values of rows 0 and 2, whichever exist, treating negatives as 0. The total
     * goes to the app badge and, once the main activity is known, to its tab badge. For example,
     * row 0 at 3 with no row 2 gives 3.
     */
    private void updateUnreadCount() {
        int unreadCount = 0;
        if (sectionItems.size() >= 1) {
            BaseItemBean old = sectionItems.get(0).t;
            if (old != null) {
                unreadCount += Math.max(old.getType(), 0);
            }
        }

        if (sectionItems.size() >= 3) {
            BaseItemBean old = sectionItems.get(2).t;
            if (old != null) {
                unreadCount += Math.max(old.getType(), 0);
            }
        }

        MainApplication.getInstance().updateBadgeNumber(unreadCount);
        if(mainActivity != null){
            mainActivity.getTabBadge().setBadgeNumber(unreadCount);
        }
    }

    /**
     * Reads rows for the current device's IMEI and u_id. The first non-null row whose receive_id
     * is not "1" sets the summary. Rows with receive_id "1", or with none, never count as unread.
     */
    private void loadChatMessages(){
        DeviceModel mDevice = getDeviceModel();
        if(mDevice == null){
            return;
        }
        OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                .and(WeChatMsgModel_Table.imei
                        .eq(mDevice.getImei()))
                .and(WeChatMsgModel_Table.uid
                        .eq(mDevice.getU_id())));
        // orderBy with false sorts by time descending, so the loop meets the newest message first.
        wechatMsgs = SQLite.select().from(WeChatMsgModel.class).where(operatorGroup).orderBy(WeChatMsgModel_Table.time, false).queryList(FlowManager.getDatabase(AppDataBase.class));
        if(wechatMsgs == null){
            return;
        }
        BaseItemBean old1 = null;
        BaseItemBean old2 = null;
        if (sectionItems.size() >= 1) {
            old1 = sectionItems.get(0).t;
        }
        if (sectionItems.size() >= 3) {
            old2 = sectionItems.get(2).t;
        }
        int groupUnreadCount = 0;
        // Only the first qualifying row, which is the newest, sets the summary.
        boolean oldUpdate = true;
        for(int i = 0 ;i < wechatMsgs.size(); i++){
            if(wechatMsgs.get(i) == null){
                continue;
            }
            if(oldUpdate) {
                if(wechatMsgs.get(i).getReceive_id() != null && !wechatMsgs.get(i).getReceive_id().equals("1")){
                    updateLastMessage(wechatMsgs.get(i),1);
                    oldUpdate = false;
                }
            }
            if(!wechatMsgs.get(i).isLooked() && wechatMsgs.get(i).getReceive_id() != null && !wechatMsgs.get(i).getReceive_id().equals("1")){
                groupUnreadCount++;
            }
        }
        // The unread count is written into row 0's type before the badges are refreshed.
        if(old1 != null){
            old1.setType(groupUnreadCount);
        }
        if(chatAdapter !=null){
            chatAdapter.notifyDataSetChanged();
        }
        updateUnreadCount();
    }

    /**
     * Sends the unbind request for the current device, with handler
     * receiving the result.
     */
    private void requestUnbind(){
        // Without a network, a toast is shown and no request is sent.
        if(!NetworkUtils.isNetworkAvailable()){
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel mDevice = getDeviceModel();
        // The request is sent only when both a user and a current device exist.
        if(userModel != null && mDevice != null){
            CWRequestUtils.getInstance().unbindDevice(MainApplication.getInstance(),userModel.getToken(),mDevice.getImei(),mDevice.getU_id(),handler);
        }
    }

    private void initAdapter(){
        // Built over sectionItems, so buildChatItem must fill the list first; taps on items reach
        // onItemClick.
        chatAdapter = new ChatAdapter(sectionItems);
        chatAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row 0 opens the private chat and row 2 the group chat. For device_type 2 to 5 these are
        // the in-app screens; other types open RongIM chats keyed by the IMEI, titled with the row
        // title. Nothing happens without a current device.
        if (position >= 0 && position < sectionItems.size()) {
            BaseItemBean baseItem = sectionItems.get(position).t;
            DeviceModel oldDevice = getDeviceModel();
            int baby_type = SettingSPUtils.getInstance().getInt("device_type",0);
            if(baseItem == null || oldDevice == null){
                return;
            }
            if(position == 0){
                if(baby_type == 2 || baby_type == 3 || baby_type == 4
                        || baby_type == 5){
                    ActivityUtils.startActivity(WechatPrivateActivity.class);
                }else{
                    RongIM.getInstance().startPrivateChat(getHostActivity(), oldDevice.getImei(), baseItem.getTitle());
                }
            }else  if (position == 2) {
                if(baby_type == 2 || baby_type == 3 || baby_type == 4
                        || baby_type == 5){
                    ActivityUtils.startActivity(WechatGroupActivity.class);
                }else{
                    RongIM.getInstance().startGroupChat(getHostActivity(), oldDevice.getImei(), baseItem.getTitle());
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity, or this cast throws.
        mainActivity = (MainActivity)getHostActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. While registered, events reach the @Subscribe
        // methods on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters and dismisses any open unbind sheet before the base class tears down.
        EventBus.getDefault().unregister(this);
        DialogUtils.dismissDialog(bottomSheet);
        super.onDestroy();
    }

    /**
     * 系统消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSysMsg(DeviceSysMsgBean deviceMsgBean){
        // Type 71 adds one to row 0's unread count. It then makes the saved row whose
        // origin_content equals the event message the new summary.
        if(71 == deviceMsgBean.getType()){
            if(sectionItems.size() >= 1){
                BaseItemBean baseItem = sectionItems.get(0).t;
                if(baseItem != null){
                    baseItem.setType(baseItem.getType() + 1);
                }
                if(chatAdapter != null){
                    chatAdapter.notifyDataSetChanged();
                }
                updateUnreadCount();
            }
            OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                    .and(WeChatMsgModel_Table.origin_content
                            .eq(deviceMsgBean.getMsg())));
            WeChatMsgModel weChatMsgModel = SQLite.select().from(WeChatMsgModel.class).where(operatorGroup).querySingle(FlowManager.getDatabase(AppDataBase.class));
            updateLastMessage(weChatMsgModel,1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMessage(PostMessage msg){
        // 101 (device switched) and 108 are handled the same way: rebuild the row, reload its
        // summary and redraw. Relies on initViews having already created chatAdapter.
        if(101 == msg.getType()){
            // 切换设备对话框
            itemIndexMap.clear();
            sectionItems.clear();
            buildChatItem();
            refreshDeviceDialog();
            chatAdapter.notifyDataSetChanged();
        }else if(108 == msg.getType()){
            itemIndexMap.clear();
            sectionItems.clear();
            buildChatItem();
            refreshDeviceDialog();
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 检测VoIP权限
     */
    private void checkOverlayPermission() {
        ActivityManager activityManager = null;
        if (activity != null) {
            activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        }

        // Prompts only when the activity is present, the device is not low-RAM, the API level is
        // 23 or higher and drawing overlays is not yet allowed.
        if (activityManager != null
                && !activityManager.isLowRamDevice()
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.canDrawOverlays(this.activity)) {
            dialog = DialogUtils.showTwoButtonDialog(getContext(), dialog,
                    getString(R.string.prompt),
                    getString(R.string.rc_voip_float_window_not_allowed),
                    getString(R.string.confirm),
                    getString(R.string.cancel),null,0,new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    // Confirming opens the system overlay-permission screen for this package.
                    switch (msg.what){
                        case 19991:
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + AppUtils.getPackageName()));
                            startActivityForResult(intent, 0);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the summary, title and device picker on each resume. The overlay check follows
        // 500 ms later, and only when a device is selected.
        refreshDeviceDialog();
        refreshFirstItemTitle();
        refreshDeviceList();
        final DeviceModel device = getDeviceModel();
        if (device != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkOverlayPermission();
                }
            },500);
        }
    }

    @Override
    protected void initViews() {
        // Order matters: the row must exist before the adapter, and the adapter must exist before
        // the layout manager, header and footer attach to it.
        buildChatItem();
        initAdapter();
        initLayoutManager();
        addHeaderView();
        addFooterButtons();
    }

    private static void initClickStaticPart() {
        // Describes onClick(View) for the join point that onClick builds on each click.
        Factory factory = new Factory("ChatAuntDeviceFragment.java", ChatAuntDeviceFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.dornezo.kidsoclock.ui.fragment.ChatAuntDeviceFragment", "android.view.View",
                        "v", "", "void"), 768);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_recycler_view2;
    }

    /**
     * T is inferred as an unchecked type at the call site, so any Throwable escapes without a
     * throws clause. The method never returns normally, and the caller's throw only marks that
     * path as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
