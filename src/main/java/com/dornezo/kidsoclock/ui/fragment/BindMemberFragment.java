package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionMultiItem;
import com.dornezo.kidsoclock.bean.UserBean;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.AppMsgModel;
import com.dornezo.kidsoclock.dbflow.AppMsgModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.ContactsDetailsAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 绑定成员：设备的家庭成员与待处理的绑定申请
 */
@Page(name = "BindMember")
public class BindMemberFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private static final int REQUEST_EDIT_MEMBER = 1001;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private ContactsDetailsAdapter adapter;
    private List<SectionMultiItem> items = new ArrayList<>();
    // The members of the last reply to requestDeviceMembers, changed in place by the edit page's
    // results.
    private List<UserBean> members = new ArrayList<>();

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.more_bind_member);
        return titleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initViews() {
        adapter = new ContactsDetailsAdapter(items);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        refreshItems();
        requestMembers();
    }

    /**
     * 成员分段在前，当前设备的绑定申请（本地保存的 27 类消息）在后
     */
    private void refreshItems() {
        items.clear();
        items.add(new SectionMultiItem(0, new BaseItemBean(0, getString(R.string.bind_member_section))));
        for (UserBean member : members) {
            BaseItemBean item = new BaseItemBean(member.getName(), getString(member.getStatus() == 1 ? R.string.member_admin : R.string.member_normal));
            item.setImgDrawable(R.mipmap.ic_name_type_tenth);
            item.setGroup(member.getUrl());
            item.setHasArrow(true);
            item.setObject(member);
            items.add(new SectionMultiItem(1, item));
        }
        List<AppMsgModel> requests = new ArrayList<>();
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause().and(AppMsgModel_Table.u_id.eq(userModel.getU_id()))
                    .and(AppMsgModel_Table.imei.eq(deviceModel.getImei()))
                    .and(AppMsgModel_Table.type.eq(27)));
            requests = SQLite.select().from(AppMsgModel.class).where(group).queryList(FlowManager.getDatabase(AppDataBase.class));
        }
        if (requests.size() > 0) {
            items.add(new SectionMultiItem(0, new BaseItemBean(0, getString(R.string.bind_request_section))));
            for (AppMsgModel request : requests) {
                BaseItemBean item = new BaseItemBean(request.getRemark(), getString(R.string.member_pending));
                item.setImgDrawable(R.mipmap.ic_name_type_tenth);
                item.setHasArrow(true);
                item.setObject(request);
                items.add(new SectionMultiItem(1, item));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void requestMembers() {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (userModel != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestDeviceMembers(getContext(), userModel.getToken(), deviceModel.getImei(), deviceModel.getD_id(), messageHandler);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= items.size() || items.get(position).t == null) {
            return;
        }
        Object object = items.get(position).t.getObject();
        if (object instanceof UserBean) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", (UserBean) object);
            openPageForResult(BindMemberEditFragment.class, bundle, REQUEST_EDIT_MEMBER);
        } else if (object instanceof AppMsgModel) {
            AppMsgModel msg = (AppMsgModel) object;
            // Same choices as the dialog MainActivity shows: 19991 agree, 19993 refuse, 19992 later.
            dialog = DialogUtils.showThreeButtonDialog(getContext(), dialog, getString(R.string.user_bind_device_prompt), getString(R.string.manager_bind_content, msg.getRemark()), getString(R.string.confirm),
                    getString(R.string.refuse), getString(R.string.next_handle), msg, 11, messageHandler);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_MEMBER && resultCode == Activity.RESULT_OK && data != null) {
            UserBean model = data.getParcelableExtra("model");
            if (model == null) {
                return;
            }
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getId() == model.getId()) {
                    // Status -88: the member was unbound
                    if (model.getStatus() == -88) {
                        members.remove(i);
                    } else {
                        members.set(i, model);
                    }
                    break;
                }
            }
            if (getView() != null) {
                refreshItems();
            }
        }
    }

    /**
     * 同意或拒绝绑定申请；本地申请先删除，再发给服务器
     */
    private void replyBindRequest(AppMsgModel msg, boolean agree) {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel userModel = getUserModel();
        if (userModel != null) {
            OperatorGroup group = OperatorGroup.nonGroupingClause(OperatorGroup.clause().and(AppMsgModel_Table.u_id.eq(userModel.getU_id()))
                    .and(AppMsgModel_Table.imei.eq(msg.getImei())).and(AppMsgModel_Table.send_id.eq(msg.getSend_id())).and(AppMsgModel_Table.type.eq(27)));
            SQLite.delete(AppMsgModel.class).where(group).execute(FlowManager.getDatabase(AppDataBase.class));
            refreshItems();
            if (agree) {
                CWRequestUtils.getInstance().agreeBind(getContext(), userModel.getToken(), String.valueOf(msg.getSend_id()), msg.getImei(), messageHandler);
            } else {
                CWRequestUtils.getInstance().refuseBind(getContext(), userModel.getToken(), String.valueOf(msg.getSend_id()), msg.getImei(), messageHandler);
            }
        }
    }

    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    case 6: // 成员列表
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean result = (RequestResultBean) msg.obj;
                            if (result.getCode() == 0) {
                                members.clear();
                                if (result.getUserList() != null) {
                                    for (Object object : result.getUserList()) {
                                        members.add(gson.fromJson(gson.toJson(object), UserBean.class));
                                    }
                                }
                                refreshItems();
                            } else {
                                RequestToastUtils.showCodeToast(result.getCode());
                            }
                        }
                        break;
                    case 28: // 同意绑定结果，新成员在列表中
                    case 69: // 拒绝绑定结果
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean result = (RequestResultBean) msg.obj;
                            if (result.getCode() == 0) {
                                XToastUtils.toast(msg.what == 28 ? R.string.manager_agree_success_prompt : R.string.manager_refuse_success_prompt);
                                requestMembers();
                            } else {
                                RequestToastUtils.showCodeToast(result.getCode());
                            }
                        }
                        break;
                    case 19991:
                        if (msg.arg1 == 11) {
                            replyBindRequest((AppMsgModel) msg.obj, true);
                        }
                        break;
                    case 19993:
                        if (msg.arg1 == 11) {
                            replyBindRequest((AppMsgModel) msg.obj, false);
                        }
                        break;
                }
            } catch (Exception e) {
            }
            return false;
        }
    });
}
