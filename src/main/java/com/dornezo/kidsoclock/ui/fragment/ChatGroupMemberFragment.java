/*
 * Shows the chat group members of one device, keyed by imei, in a four-column grid, and lets the
 * user clear that group's chat history. initViews loads PortraitModel rows, puts the device's own
 * entry first and an "add member" tile last, then builds the adapter and grid over that list.
 * Tapping the add tile opens QRCodeFragment. The clear button shows a confirm dialog that reports
 * back through handler, which deletes local WeChatMsgModel rows or Rong IM group messages
 * depending on the stored device_type. imei comes from the "imei" page argument via XRouter
 * injection.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.wechat.dbflow.WeChatMsgModel;
import com.wechat.dbflow.WeChatMsgModel_Table;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel_Table;
import com.dornezo.kidsoclock.ui.adapter.ChatGroupMemberAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.jetbrains.annotations.NotNull;

/**
 * 功能描述：成员
 *
 */
@Page(name = "ChatGroupMember", params = {"imei"})
public class ChatGroupMemberFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ChatGroupMemberAdapter adapter;
    // Starts as an empty list so loadMembers can still add the device and add tiles when imei is
    // empty and no query runs.
    private List<PortraitModel> members = new ArrayList<>();

    @AutoWired
    String imei;

    // Receives the result of the clear-history dialog; returning false lets the Handler's own
    // handleMessage run as well, and any exception during deletion is swallowed.
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    case 19991:
                        switch (msg.arg1) {
                            // 17 is the same value onClearClicked passes to showTwoButtonDialog
                            // together with this handler.
                            case 17:
                                if (!TextUtils.isEmpty(imei)) {
                                    // For device_type 4 the filter takes imei and uid from
                                    // getDeviceModel(), not from the imei field, and keeps only
                                    // rows whose receive_id is "1". Other device types delete the
                                    // Rong IM GROUP conversation whose id is imei, and that result
                                    // is ignored.
                                    if (SettingSPUtils.getInstance().getInt("device_type", 0) == 4) {
                                        //设备类型4：删除本地聊天记录
                                        OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause(OperatorGroup.clause().and(WeChatMsgModel_Table.imei.eq(getDeviceModel().getImei()))
                                                .and(WeChatMsgModel_Table.uid.eq(getDeviceModel().getU_id()))
                                                .and(WeChatMsgModel_Table.receive_id.eq("1")));
                                        SQLite.delete(WeChatMsgModel.class)
                                                .where(operatorGroup)
                                                .execute(FlowManager.getDatabase(AppDataBase.class));
                                    } else {
                                        //其他平台
                                        IMCenter.getInstance().deleteMessages(Conversation.ConversationType.GROUP, imei, new RongIMClient.ResultCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                            }

                                            @Override
                                            public void onError(RongIMClient.ErrorCode errorCode) {
                                            }
                                        });
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    });

    // Must run after loadMembers, because loadMembers replaces the members list and the adapter
    // keeps the list it is given here.
    private void initAdapter() {
        adapter = new ChatGroupMemberAdapter(members);
        adapter.setOnItemClickListener(this);
    }

    // Produces the list in display order: device entry, other members, add tile. For example, with
    // no stored rows, no DeviceInfoModel and device_type 2, the result is a tile named
    // R.string.device with userId imei, followed by the add tile.
    private void loadMembers() {
        if (!TextUtils.isEmpty(imei)) {
            members = SQLite.select().from(PortraitModel.class).where(PortraitModel_Table.imei.eq(imei)).queryList(FlowManager.getDatabase(AppDataBase.class));
        }

        boolean exists = false;
        // Stops at the first member whose userId equals imei and moves it to index 0. Removing
        // from the list while iterating is only safe because the loop breaks right after.
        for (int i = 0, count = members.size(); i < count; i++) {
            PortraitModel model = members.get(i);
            if (model.getUserId().equals(imei)) {
                if (i != 0) {
                    members.remove(i);
                    members.add(0, model);
                }
                exists = true;
                break;
            }
        }

        // The add tile stores the resource id as a string in url; onItemClick recognises the tile
        // by this exact value.
        PortraitModel addMember = new PortraitModel();
        addMember.setUrl(String.valueOf(R.mipmap.ic_add_member));
        addMember.setName(getString(R.string.chat_group_member_add));
        members.add(addMember);

        // This entry exists only in members; nothing is written to the database here.
        if (!exists) {
            //不存在，插入数据
            String name;
            DeviceInfoModel model = getCurrentDeviceInfo();
            // Falls back to a generic name when there is no device info or no nickname:
            // device_type 0 or 4 gives R.string.baby, and any other type gives R.string.device.
            if (model == null) {
                int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
                switch (deviceType) {
                    case 0:
                    case 4:
                        name = getString(R.string.baby);
                        break;
                    default:
                        name = getString(R.string.device);
                        break;
                }
            } else {
                if (TextUtils.isEmpty(model.getNickname())) {
                    int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
                    switch (deviceType) {
                        case 0:
                        case 4:
                            name = getString(R.string.baby);
                            break;
                        default:
                            name = getString(R.string.device);
                            break;
                    }
                } else {
                    name = model.getNickname();
                }
            }

            PortraitModel added = new PortraitModel();
            added.setUrl("");
            added.setName(name);
            added.setUserId(imei);
            added.setImei(imei);
            members.add(0, added);
        }

    }

    private void initRecyclerView() {
        // Four columns with vertical scrolling; needs mRecyclerView bound and adapter already
        // built.
        GridLayoutManager managerTwo = new GridLayoutManager(mContext, 4);
        managerTwo.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(managerTwo);
        mRecyclerView.setAdapter(adapter);
    }

    // Static, with the fragment passed in, so the click can be routed through the closure. The
    // dialog is stored back into fragment.dialog so the same field is reused on later clicks.
    static final void onClearClicked(ChatGroupMemberFragment fragment, View v, JoinPoint joinPoint) {
        switch (v.getId()) {
            case R.id.clearBtn:
                fragment.dialog = DialogUtils.showTwoButtonDialog(fragment.getContext(), fragment.dialog, fragment.getString(R.string.prompt), fragment.getString(R.string.profile_clean_group_chat_history), fragment.getString(R.string.confirm),
                        fragment.getString(R.string.cancel), null, 17, fragment.handler);
                break;
            default:
                break;
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.chat_group_member);
        return titleBar;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against stale positions. Only the add tile reacts, because only its url equals
        // the resource-id string.
        if (position >= 0 && position < members.size()) {
            PortraitModel model = members.get(position);
            String url = model.getUrl();
            String addImage = String.valueOf(R.mipmap.ic_add_member);
            if (addImage.equals(url)) {
                //邀请
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.invitate_member));
                openPage(QRCodeFragment.class, bundle);
            }
        }
    }

    @Override
    protected void initViews() {
        // Order matters: members first, then the adapter over that list, then the grid that shows
        // it.
        loadMembers();

        initAdapter();

        initRecyclerView();

        // The clear button is hidden for device_type 4, although handler still has a branch for
        // that type.
        if (SettingSPUtils.getInstance().getInt("device_type", 0) == 4) {
            findViewById(R.id.clearBtn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.clearBtn).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_group_member;
    }

    @SingleClick
    @OnClick({R.id.clearBtn})
    public void onClick(View v) {
        // The join point argument is null here; onClearClicked only reads the view id.
        onClearClicked(this, v, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void injectArguments() {
        // Fills imei from the fragment arguments through the AutoWired injector.
        XRouter.getInstance().inject(this);
    }
}
