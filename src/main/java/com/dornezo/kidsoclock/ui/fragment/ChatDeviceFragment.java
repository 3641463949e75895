/*
 * Builds the chat tab's rows and keeps their last-message summaries and unread counts current.
 * buildChatItems fills sectionItems with the watch row, a spacer header and the group row, and
 * each later step reads rows 0 and 2 by index. loadConversations fills them in one of two ways:
 * from the local WeChatMsgModel table plus a server fetch whose reply comes back as 113, or from
 * two RongIM queries per row. Each path ends in updateUnreadCount, which pushes the sum to the app
 * and tab badges. onResume and PostMessage types 101 and 108 rebuild everything, while
 * DeviceSysMsgBean types 71 and 72 only rescan stored messages.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.Manifest;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.permissions.RxPermissions;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.adapter.ChatAdapter;
import com.dornezo.kidsoclock.ui.adapter.DeviceInfoAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.StringUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;
import com.evdedex.activity.fragment.JoinChannelVideo;
import com.wechat.dbflow.WeChatMsgModel;
import com.wechat.dbflow.WeChatMsgModel_Table;
import com.wechat.ui.WechatGroupActivity;
import com.wechat.ui.WechatPrivateActivity;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat tab: row 0 is the chat with the watch, row 2 the family group's (row 1 a spacer), each
 * with its last message, time and unread count; the header holds the video call, the title bar the
 * watch picker. Types 2 to 5 chat through the server (WeChatMsgModel), the others through RongIM.
 */
@Page(name = "ChatDevice", anim = CoreAnim.none)
public class ChatDeviceFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    private ChatAdapter chatAdapter;
    /**
     * After buildChatItems it holds exactly three entries: index 0 the watch row, 1 a spacer
     * header, 2 the group row. Loaders return early when it has fewer than three.
     */
    private final List<SectionItem> sectionItems = new ArrayList<>();
    /**
     * Items of the title-bar watch picker, rebuilt by refreshDeviceList; each item's group holds
     * that watch's imei.
     */
    private final List<SectionItem> deviceItems = new ArrayList<>();
    /**
     * Set only when the host is MainActivity; otherwise updateUnreadCount skips the tab badge.
     */
    private MainActivity mainActivity;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Reply to getChatMessages. On code 0 the messages are saved for the current
                // watch, and the rows are rescanned only when saveChatMessages reports more than
                // zero saved.
                case 113:
                    DeviceModel device = getDeviceModel();
                    if (device != null && msg.obj != null && ((RequestResultBean) msg.obj).getCode() == 0
                            && WechatPrivateActivity.saveChatMessages((RequestResultBean) msg.obj, device, ChatDeviceFragment.this.handler) > 0) {
                        loadChatMessages();
                    }
                    break;
                // Opens this app's notification settings screen, naming the package through
                // EXTRA_APP_PACKAGE.
                case 19991:
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppUtils.getPackageName());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The stored type is read on every call, so a change takes effect at once. Any type outside
     * 2..5, including the default 0, goes through RongIM.
     */
    private static boolean isServerChat() {
        int type = SettingSPUtils.getInstance().getInt("device_type", 0);
        return type == 2 || type == 3 || type == 4 || type == 5;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_recycler_view2;
    }

    @Override
    protected TitleBar initTitleBar() {
        // The left slot shows no icon and a bold 20dp label instead.
        mTitleBar.setLeftImageDrawable(null);
        mTitleBar.setLeftText(R.string.chat);
        mTitleBar.getLeftText().getPaint().setFakeBoldText(true);
        mTitleBar.getLeftText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        return mTitleBar;
    }

    @Override
    protected void initViews() {
        // Later rebuilds clear and refill this same list object rather than replacing it, then
        // call notifyDataSetChanged.
        buildChatItems();
        chatAdapter = new ChatAdapter(sectionItems);
        chatAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(chatAdapter);
        // Inflated with the recycler view as parent but not attached; the adapter adds it as the
        // list header, and its video-call view is handled in onClick.
        View header = getLayoutInflater().inflate(R.layout.header_view_chat, mRecyclerView, false);
        header.findViewById(R.id.clVideoCall).setOnClickListener(this);
        chatAdapter.addHeaderView(header);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events arrive for the whole fragment lifetime, including before initViews has made the
        // adapter. That is why onPostMessage checks chatAdapter and loadChatMessages checks the
        // row count.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getHostActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getHostActivity();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the rows from scratch, which clears summaries and counts. It shows
        // them at once, then refills them asynchronously and rebuilds the picker.
        buildChatItems();
        chatAdapter.notifyDataSetChanged();
        loadConversations();
        refreshDeviceList();
    }

    /**
     * The watch's row (title from its nickname) and the family group's row.
     */
    private void buildChatItems() {
        sectionItems.clear();
        DeviceModel device = getDeviceModel();
        UserModel user = getUserModel();
        DeviceInfoModel info = null;
        // Without a current watch or user, the nickname lookup is skipped and the default title is
        // used.
        if (device != null && user != null) {
            info = SQLite.select().from(DeviceInfoModel.class)
                    .where(DeviceInfoModel_Table.u_id.eq(user.getU_id()), DeviceInfoModel_Table.imei.eq(device.getImei()))
                    .querySingle(FlowManager.getDatabase(AppDataBase.class));
        }
        int type = SettingSPUtils.getInstance().getInt("device_type", 0);
        // Device types 0, 4 and 7 use the baby wording for title and subtitle, all others the
        // device wording; e.g. type 3 with no nickname shows the device string.
        boolean baby = type == 0 || type == 4 || type == 7;
        String title = info != null && !TextUtils.isEmpty(info.getNickname()) ? info.getNickname() : getString(baby ? R.string.baby : R.string.device);
        BaseItemBean item = new BaseItemBean(title, getString(baby ? R.string.chat_to_baby : R.string.chat_to_device));
        // The head value rides in the item's object, null when no info row exists.
        item.setObject(info == null ? null : info.getHead());
        // The group field later carries the last-message time, so it starts empty.
        item.setGroup("");
        item.setBgDrawable(R.drawable.btn_custom_item_round_selector);
        sectionItems.add(new SectionItem(item));
        // A section header used as a spacer, keeping the clickable rows at 0 and 2.
        sectionItems.add(new SectionItem(true, ""));
        BaseItemBean group = new BaseItemBean(getString(R.string.family_group_chat), getString(R.string.chat_family_group));
        group.setImgDrawable(R.drawable.ic_chat_group);
        group.setGroup("");
        group.setBgDrawable(R.drawable.btn_custom_item_round_selector);
        sectionItems.add(new SectionItem(group));
    }

    /**
     * Refreshes both rows' last message, time and unread count, and the badges.
     */
    public void loadConversations() {
        DeviceModel device = getDeviceModel();
        // Returns before initViews has built the rows, or when there is no current watch.
        if (device == null || sectionItems.size() < 3) {
            return;
        }
        if (isServerChat()) {
            // Shows the stored messages at once, then asks the server for 20 messages; reply 113
            // rescans only if new ones were saved.
            loadChatMessages();
            UserModel user = getUserModel();
            if (user != null) {
                CWRequestUtils.getInstance().getChatMessages(getHostActivity(), user.getToken(), device.getD_id(), 20, handler);
            }
        } else {
            // Row 0 reads the private conversation and row 2 the group conversation, both keyed by
            // the watch's imei.
            loadConversation(Conversation.ConversationType.PRIVATE, device.getImei(), sectionItems.get(0).t);
            loadConversation(Conversation.ConversationType.GROUP, device.getImei(), sectionItems.get(2).t);
        }
    }

    private void loadConversation(Conversation.ConversationType type, String targetId, final BaseItemBean row) {
        // Asks for a single history message, and the callback treats its first element as the
        // newest.
        RongIM.getInstance().getHistoryMessages(type, targetId, -1, 1, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                if (messages.size() > 0) {
                    io.rong.imlib.model.Message last = messages.get(0);
                    row.setSpanString(StringUtils.getMessageSummary(getContext(), last));
                    // Sent messages use their send time and received ones their receive time. The
                    // millis become a date string, which formatChatTime turns into the list's time
                    // label.
                    long time = last.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.SEND ? last.getSentTime() : last.getReceivedTime();
                    row.setGroup(TimeUtils.formatChatTime(getContext(), TimeUtils.formatDisplayTime(time, "yyyy/MM/dd HH:mm:ss")));
                } else {
                    // An empty conversation clears any summary and time left from before.
                    row.setSpanString(null);
                    row.setGroup("");
                }
                chatAdapter.notifyDataSetChanged();
            }

            // Errors leave the row as it was.
            @Override
            public void onError(RongIMClient.ErrorCode code) {
            }
        });
        // The unread query runs separately from the history query, so the two callbacks may arrive
        // in either order; each refreshes the list.
        RongIM.getInstance().getUnreadCount(type, targetId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A null or non-positive count stores 0; the row's type field holds its unread
                // count.
                row.setType(count != null && count > 0 ? count : 0);
                chatAdapter.notifyDataSetChanged();
                // Recomputes the badges from both rows each time; e.g. 3 private and 2 group
                // unread give 5.
                updateUnreadCount();
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
            }
        });
    }

    /**
     * The stored messages of the current watch: rows with receive_id "1" go to the group row, the
     * others to the watch's row; the newest of each is its summary, the unread ones its count.
     */
    private void loadChatMessages() {
        DeviceModel device = getDeviceModel();
        if (device == null || sectionItems.size() < 3) {
            return;
        }
        // Matches both the current imei and the device record's u_id, newest first.
        OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                .and(WeChatMsgModel_Table.imei.eq(device.getImei()))
                .and(WeChatMsgModel_Table.uid.eq(device.getU_id())));
        List<WeChatMsgModel> rows = SQLite.select().from(WeChatMsgModel.class).where(operatorGroup).orderBy(WeChatMsgModel_Table.time, false).queryList(FlowManager.getDatabase(AppDataBase.class));
        // Row items by destination: index 0 is the watch row, index 1 the group row.
        BaseItemBean[] items = {sectionItems.get(0).t, sectionItems.get(2).t};
        int[] unread = new int[2];
        boolean[] summarized = new boolean[2];
        for (WeChatMsgModel row : rows) {
            // A receive_id of "1" marks a group message; any other value, including null, counts
            // for the watch row.
            int index = "1".equals(row.getReceive_id()) ? 1 : 0;
            // Rows arrive newest first, so the first hit per destination is its latest message.
            if (!summarized[index]) {
                summarized[index] = true;
                updateLastMessage(items[index], row);
            }
            // Every unlooked row counts, not only the newest; e.g. three unread private messages
            // and one unread group message give counts 3 and 1.
            if (!row.isLooked()) {
                unread[index]++;
            }
        }
        for (int i = 0; i < 2; i++) {
            items[i].setType(unread[i]);
            // A destination with no stored message has its old summary and time cleared.
            if (!summarized[i]) {
                items[i].setSpanString(null);
                items[i].setGroup("");
            }
        }
        chatAdapter.notifyDataSetChanged();
        updateUnreadCount();
    }

    private void updateLastMessage(BaseItemBean row, WeChatMsgModel lastMessage) {
        // Types 3 and 4 show the fixed rc_message_content_voice and rc_message_content_image
        // strings; any other type shows its text, with null shown as empty.
        if (lastMessage.getType() == 3) {
            row.setSpanString(new SpannableStringBuilder(getString(R.string.rc_message_content_voice)));
        } else if (lastMessage.getType() == 4) {
            row.setSpanString(new SpannableStringBuilder(getString(R.string.rc_message_content_image)));
        } else {
            row.setSpanString(new SpannableStringBuilder(lastMessage.getContent() == null ? "" : lastMessage.getContent()));
        }
        // If RongDateUtils throws IllegalArgumentException for the time, the plain date yyyy/MM/dd
        // is shown instead.
        try {
            row.setGroup(RongDateUtils.getConversationFormatDate(lastMessage.getTime(), getContext()));
        } catch (IllegalArgumentException ep) {
            row.setGroup(TimeUtils.formatDisplayTime(lastMessage.getTime(), "yyyy/MM/dd"));
        }
    }

    /**
     * Both rows' unread counts go to the app badge and the chat tab's badge.
     */
    private void updateUnreadCount() {
        // Negative counts are treated as zero, so neither row can lower the total.
        int unreadCount = Math.max(sectionItems.get(0).t.getType(), 0) + Math.max(sectionItems.get(2).t.getType(), 0);
        MainApplication.getInstance().updateBadgeNumber(unreadCount);
        if (mainActivity != null) {
            mainActivity.getTabBadge().setBadgeNumber(unreadCount);
        }
    }

    /**
     * Asks to turn notifications on when they are off; confirming opens the app's notification
     * settings.
     */
    public void checkNotificationPermission() {
        // Nothing is shown without a context. The dialog field is passed in and replaced, and
        // handler receives the buttons' result.
        if (getContext() != null && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            dialog = DialogUtils.showTwoButtonDialog(getContext(), dialog, getString(R.string.prompt),
                    getString(R.string.chat_notification_prompt), getString(R.string.confirm),
                    getString(R.string.cancel), null, 0, handler);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceModel device = getDeviceModel();
        // Only the two chat rows react; the spacer at 1, and any tap with no current watch, are
        // ignored.
        if (device == null || (position != 0 && position != 2)) {
            return;
        }
        BaseItemBean item = sectionItems.get(position).t;
        if (position == 0) {
            // Server-chat types open the app's own chat activities without extras. RongIM chats
            // are opened by imei, with the row title as conversation title.
            if (isServerChat()) {
                ActivityUtils.startActivity(WechatPrivateActivity.class);
            } else {
                RongIM.getInstance().startPrivateChat(getHostActivity(), device.getImei(), item.getTitle());
            }
        } else {
            if (isServerChat()) {
                ActivityUtils.startActivity(WechatGroupActivity.class);
            } else {
                RongIM.getInstance().startGroupChat(getHostActivity(), device.getImei(), item.getTitle());
            }
        }
    }

    /**
     * The header's video call (needs the camera and the microphone): types 2 to 5 open
     * JoinChannelVideo on a new channel (u_id and 10 random characters), the others RongCallKit.
     */
    @Override
    public void onClick(View v) {
        final DeviceModel device = getDeviceModel();
        // Ignores other views, and needs both a current watch and a host activity for the
        // permission request.
        if (v.getId() != R.id.clVideoCall || device == null || activity == null) {
            return;
        }
        new RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean permission) {
                // A false result shows an error toast and starts no call.
                if (!permission) {
                    XToastUtils.error(R.string.no_video_permission_prompt);
                } else if (isServerChat()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("imei", device.getImei());
                    bundle.putString("content", device.getU_id() + StringUtils.randomString(10));
                    bundle.putInt("type", 2);
                    openPage(JoinChannelVideo.class, bundle);
                } else {
                    // RongCallKit places a video call to the watch, using its imei as the callee
                    // id.
                    RongCallKit.startSingleCall(activity, device.getImei(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSysMsg(DeviceSysMsgBean deviceMsgBean) {
        // Only system messages 71 and 72 trigger a rescan of stored messages; no server fetch is
        // made here.
        if (deviceMsgBean.getType() == 71 || deviceMsgBean.getType() == 72) {
            loadChatMessages();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMessage(PostMessage msg) {
        // Types 101 and 108 repeat the onResume steps; chatAdapter is null until initViews.
        if ((101 == msg.getType() || 108 == msg.getType()) && chatAdapter != null) {
            buildChatItems();
            chatAdapter.notifyDataSetChanged();
            loadConversations();
            refreshDeviceList();
        }
    }

    /**
     * The watch picker in the title bar: tapping another watch makes it the current one (101).
     */
    private void refreshDeviceList() {
        DeviceModel current = getDeviceModel();
        UserModel user = getUserModel();
        deviceItems.clear();
        // Stays 0 if the current watch is not in the list, so the picker then starts at the first
        // watch.
        int selectPosition = 0;
        List<DeviceModel> devices = MainApplication.getInstance().getDeviceModels();
        for (int i = 0; i < devices.size(); i++) {
            DeviceModel deviceModel = devices.get(i);
            BaseItemBean item = new BaseItemBean(0, "");
            // The imei stored here is what the click handler reads back to find the chosen watch.
            item.setGroup(deviceModel.getImei());
            item.setContent(deviceModel.getBaby_head());
            String title = deviceModel.getName();
            // The title comes from the user's nickname in DeviceInfoModel, with its head image if
            // set. Failing that it is the device name, and failing that the baby or device string
            // followed by the imei in parentheses.
            DeviceInfoModel info = user == null ? null : SQLite.select().from(DeviceInfoModel.class)
                    .where(DeviceInfoModel_Table.u_id.eq(user.getU_id()), DeviceInfoModel_Table.imei.eq(deviceModel.getImei()))
                    .querySingle(FlowManager.getDatabase(AppDataBase.class));
            if (info != null && !TextUtils.isEmpty(info.getNickname())) {
                title = info.getNickname();
                if (!TextUtils.isEmpty(info.getHead())) {
                    item.setContent(info.getHead());
                }
            } else if (TextUtils.isEmpty(title)) {
                int type = SettingSPUtils.getInstance().getInt("device_type", 0);
                title = String.format("%s(%s)", getString(type == 0 || type == 4 || type == 7 ? R.string.baby : R.string.device), deviceModel.getImei());
            }
            // The current watch is matched by equal imei, and its index decides the initial
            // scroll.
            boolean selected = current != null && current.getImei().equals(deviceModel.getImei());
            if (selected) {
                selectPosition = i;
            }
            item.setSelect(selected);
            item.setTitle(title);
            deviceItems.add(new SectionItem(item));
        }
        // A new adapter and RecyclerView are made on every refresh and replace the title bar's
        // custom title.
        final DeviceInfoAdapter deviceInfoAdapter = new DeviceInfoAdapter(deviceItems);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(deviceInfoAdapter);
        recyclerView.scrollToPosition(selectPosition);
        deviceInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DeviceModel current = getDeviceModel();
                UserModel user = getUserModel();
                String imei = deviceItems.get(position).t.getGroup();
                // Tapping the watch that is already current, or having no user, does nothing.
                if (user == null || (current != null && current.getImei().equals(imei))) {
                    return;
                }
                // The tapped imei is looked up in getDeviceList, which is not the application list
                // the items were built from.
                for (DeviceModel deviceModel : getDeviceList()) {
                    if (deviceModel.getImei().equals(imei)) {
                        // Makes the watch current in the application and saves the choice on the
                        // user record. It then posts 101, whose handler here rebuilds the rows and
                        // this picker.
                        MainApplication.getInstance().updateDeviceModel(deviceModel);
                        user.setSelectImei(imei);
                        user.save(FlowManager.getDatabase(AppDataBase.class));
                        EventBus.getDefault().post(new PostMessage(101));
                        break;
                    }
                }
            }
        });
        // Centers the custom picker both ways within the title bar.
        mTitleBar.setCenterGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mTitleBar.setCustomTitle(recyclerView);
    }
}
