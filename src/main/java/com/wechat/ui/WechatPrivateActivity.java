/*
 * Builds the chat list from stored rows and keeps it in step with the server. onCreate shows what
 * is stored, then asks the server for the latest messages. The handler receives the replies: 113
 * for the list fetch and 114 for a send. Each reply is stored through saveChatMessage, which skips
 * messages already stored and fetches voice from others, and then loadMessages redraws from the
 * database. Incoming-message events also trigger a redraw. Subclasses choose the target and filter
 * through getReceiveId, isGroup and getChatTitle, and the two static savers are shared with code
 * outside this class.
 */
package com.wechat.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.DeviceSysMsgBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.base.BaseActivity;
import com.dornezo.kidsoclock.utils.CWConstant;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;
import com.google.gson.Gson;
import com.wechat.adapter.WeChatMsgAdapter;
import com.wechat.bean.WeChatMsgBean;
import com.wechat.dbflow.WeChatMsgModel;
import com.wechat.dbflow.WeChatMsgModel_Table;
import com.wechat.widget.ChatBottomView;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the current watch through the server: the history (stored WeChatMsgModel rows, then
 * the server's latest 20), text, emoji and hold-to-talk voice from ChatBottomView, voice played on
 * a tap, and the watch's messages as they arrive (MainActivity stores them, then posts their
 * DeviceSysMsgBean). Rows with receive_id "1" belong to the family group and are left out here.
 */
public class WechatPrivateActivity extends BaseActivity implements ChatBottomView.ChatViewCallBack, BaseQuickAdapter.OnItemClickListener {

    /**
     * Set in onCreate; everything else in this class assumes it is non-null, because onCreate
     * finishes the screen when there is no current device.
     */
    protected DeviceModel device;
    protected TitleBar titleBar;
    private RecyclerView recyclerView;
    private WeChatMsgAdapter adapter;
    /**
     * Owned by the adapter as its data list; loadMessages refills it in place so the adapter's
     * reference stays valid.
     */
    private final List<WeChatMsgModel> messages = new ArrayList<>();
    /**
     * Only one clip plays at a time: each tap releases the previous player before creating a new
     * one.
     */
    private MediaPlayer mediaPlayer;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Reply to the list fetch: the screen redraws only when the code is 0 and at least
                // one message was new. Passing the handler lets new voice from others be
                // downloaded.
                case 113:
                    if (msg.obj != null && ((RequestResultBean) msg.obj).getCode() == 0
                            && saveChatMessages((RequestResultBean) msg.obj, device, WechatPrivateActivity.this.handler) > 0) {
                        loadMessages();
                    }
                    break;
                case 114:
                    if (msg.obj == null) {
                        XToastUtils.error(R.string.request_unkonow_prompt);
                        break;
                    }
                    RequestResultBean result = (RequestResultBean) msg.obj;
                    // Codes 0 and 4 are both treated as a completed send.
                    if (result.getCode() == 0 || result.getCode() == 4) {
                        Gson gson = new Gson();
                        // The result bean is round-tripped through JSON to turn the generic object
                        // into a WeChatMsgBean.
                        WeChatMsgBean sent = gson.fromJson(gson.toJson(result.getResultBean()), WeChatMsgBean.class);
                        // The user's own message is stored as read and without a handler, so it
                        // triggers no voice download.
                        saveChatMessage(sent.getMsg_content(), sent.getMsg_type(), device, true, null);
                        loadMessages();
                    } else {
                        RequestToastUtils.showCodeToast(result.getCode());
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_chat;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    /**
     * The receive_id this screen sends to: the watch's imei here, "1" for the group.
     */
    protected String getReceiveId() {
        // Throws if device is null, so it must only be used after onCreate has found a device.
        return device.getImei();
    }

    protected boolean isGroup() {
        return false;
    }

    protected String getChatTitle() {
        DeviceInfoModel info = getCurrentDeviceInfo();
        if (info != null && !TextUtils.isEmpty(info.getNickname())) {
            return info.getNickname();
        }
        // With no nickname set, the saved device_type chooses the generic title: types 0, 4 and 7
        // use the baby string and all other types use the device string.
        int type = SettingSPUtils.getInstance().getInt("device_type", 0);
        return getString(type == 0 || type == 4 || type == 7 ? R.string.baby : R.string.device);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = getCurrentDevice();
        // With no current device the screen closes before any view is set up; the group subclass
        // also checks for this before it uses the title bar.
        if (device == null) {
            finish();
            return;
        }
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getChatTitle());
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The device's u_id as a string is the "mine" id, matching how send_id is compared in
        // saveChatMessage.
        adapter = new WeChatMsgAdapter(messages, String.valueOf(device.getU_id()), device);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        ChatBottomView chatBottomView = findViewById(R.id.chatBottomView);
        chatBottomView.setActivity(this);
        chatBottomView.setCallBack(this);
        // Stored rows are shown first, then the server's latest 20 are requested; the reply
        // arrives as message 113 and redraws only when it adds something.
        loadMessages();
        UserModel user = getCurrentUser();
        if (user != null) {
            CWRequestUtils.getInstance().getChatMessages(this, user.getToken(), device.getD_id(), 20, handler);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player of the last tapped voice message, if any.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Shows this conversation's stored rows, oldest first, and marks them read.
     */
    protected void loadMessages() {
        // Selects the rows of this watch under the current u_id. The group filter is applied in
        // memory below.
        OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause()
                .and(WeChatMsgModel_Table.imei.eq(device.getImei()))
                .and(WeChatMsgModel_Table.uid.eq(device.getU_id())));
        List<WeChatMsgModel> rows = SQLite.select().from(WeChatMsgModel.class).where(operatorGroup).orderBy(WeChatMsgModel_Table.time, true).queryList(FlowManager.getDatabase(AppDataBase.class));
        messages.clear();
        for (WeChatMsgModel row : rows) {
            // Keeps a row only when its group-ness matches the screen. For example, a row with
            // receive_id "1" is skipped on the private screen but kept on the group screen.
            if (isGroup() != "1".equals(row.getReceive_id())) {
                continue;
            }
            if (!row.isLooked()) {
                row.setLooked(true);
                // Each newly shown row is saved once with looked set, so the read state persists
                // and later loads skip the write.
                row.save(FlowManager.getDatabase(AppDataBase.class));
            }
            messages.add(row);
        }
        adapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            // Scrolls to the newest row, which is last because the rows are in ascending time
            // order.
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * A chat message of the watch (71) or the group (72), already stored by MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSysMsg(DeviceSysMsgBean deviceMsgBean) {
        // Events for other watches, or of other types, are ignored.
        if ((deviceMsgBean.getType() == 71 || deviceMsgBean.getType() == 72) && device != null && device.getImei().equals(deviceMsgBean.getImei())) {
            loadMessages();
        }
    }

    private void send(int msgType, String content) {
        UserModel user = getCurrentUser();
        if (user != null) {
            // Sending needs a logged-in user; without one the text is silently dropped. The reply
            // comes back as message 114.
            CWRequestUtils.getInstance().sendChatMessage(this, user.getToken(), device.getD_id(), getReceiveId(), msgType, content, handler);
        }
    }

    @Override
    public void onTextSend(String content) {
        send(1, content);
    }

    @Override
    public void onEmojiSelected(String key) {
        // Emoji go out as type 2 with the emoji's key as the content.
        send(2, key);
    }

    @Override
    public void onRecordFinish(String path, float time) {
        UserModel user = getCurrentUser();
        if (user != null && path != null) {
            // The recorded length in seconds is rounded with a floor of 1. For example, 0.4 gives
            // 1 and 2.6 gives 3.
            CWRequestUtils.getInstance().sendVoiceMessage(this, user.getToken(), device.getD_id(), device.getImei(), getReceiveId(), Math.max(1, Math.round(time)), path, handler);
        }
    }

    /**
     * The recording lifecycle and input callbacks of ChatBottomView need no action on this screen.
     */
    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordResume() {
    }

    @Override
    public void onWantCancel() {
    }

    @Override
    public void onInputFocused() {
    }

    @Override
    public void onAddMoreClick() {
    }

    @Override
    public void onRecordStop() {
    }

    /**
     * A voice row plays its file: the downloaded copy (files/voice/&lt;imei&gt;_&lt;name&gt;) or, for the
     * user's own, the recording.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WeChatMsgModel model = messages.get(position);
        // Only voice rows with content react to a tap.
        if (model.getType() != 3 || model.getContent() == null) {
            return;
        }
        // Content of a voice row is "duration_name", so the part after the first "_" is the file
        // name. For example, "5_abc.amr" gives "abc.amr".
        String name = model.getContent().substring(model.getContent().indexOf('_') + 1);
        File file = new File(new File(getFilesDir(), "voice"), model.getImei() + "_" + name);
        if (!file.exists()) {
            // No downloaded copy means the row is the user's own, so the local recording directory
            // is tried instead.
            file = new File(CWConstant.RECORD_DIR, name);
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the messages of a chat-list reply (113) for the device; returns how many were new.
     */
    public static int saveChatMessages(RequestResultBean result, DeviceModel device, Handler handler) {
        int saved = 0;
        List<Object> list = result.getChaMsgList();
        if (list == null) {
            // A reply without a message list counts as nothing new.
            return 0;
        }
        Gson gson = new Gson();
        for (Object bean : list) {
            WeChatMsgBean msgBean = gson.fromJson(gson.toJson(bean), WeChatMsgBean.class);
            // saveChatMessage returns null for a message already stored, so only new messages are
            // counted.
            if (saveChatMessage(msgBean.getMsg_content(), msgBean.getMsg_type(), device, false, handler) != null) {
                saved++;
            }
        }
        return saved;
    }

    /**
     * Stores one "yyMMddHHmmss_sender_receiver_body" message once (by origin_content); the user's
     * own count as read. A new voice message of another sender is fetched (reply 995 to handler).
     */
    static WeChatMsgModel saveChatMessage(String content, int msgType, DeviceModel device, boolean looked, Handler handler) {
        // Duplicates are detected by the whole received string, so the same message from the list
        // fetch and from a send reply is stored once.
        WeChatMsgModel saved = SQLite.select().from(WeChatMsgModel.class).where(WeChatMsgModel_Table.origin_content.eq(content)).querySingle(FlowManager.getDatabase(AppDataBase.class));
        if (saved != null) {
            return null;
        }
        WeChatMsgModel model = new WeChatMsgModel();
        model.setOrigin_content(content);
        model.setImei(device.getImei());
        model.setUid(device.getU_id());
        model.setType(msgType);
        model.setStatus(0);
        model.setMsg_type(1);
        String[] msgs = content.split("_");
        // With fewer than three parts, time, ids and content keep their defaults (0 and null). For
        // example, "T_12_1_hello" gives send_id "12", receive_id "1" and content "hello".
        if (msgs.length >= 3) {
            model.setTime(TimeUtils.parseMillis(msgs[0], "yyMMddHHmmss"));
            model.setSend_id(msgs[1]);
            model.setReceive_id(msgs[2]);
            model.setContent(content.replace(msgs[0] + "_" + msgs[1] + "_" + msgs[2] + "_", ""));
            if (msgType == 3 && msgs.length >= 4) {
                // For voice the fourth part is the duration, for example "T_12_1_5_abc.amr" gives
                // 5.
                model.setDuration(Integer.valueOf(msgs[3]));
            }
        }
        // A message is stored as read when the caller says so, or when the device's u_id sent it.
        model.setLooked(looked || String.valueOf(device.getU_id()).equals(model.getSend_id()));
        model.save(FlowManager.getDatabase(AppDataBase.class));
        // Only unread voice is fetched, so the user's own recordings are never downloaded. The
        // download reports back to the given handler.
        if (msgType == 3 && !model.isLooked() && handler != null) {
            CWRequestUtils.getInstance().downloadVoice(model, handler);
        }
        return model;
    }
}
