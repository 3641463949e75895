/*
 * Shows a single switch for one device setting chosen by type and sends each toggle to the server
 * instead of storing it at once. The switch state lives in switchItem. showState sets it from the
 * content argument on start, and again only after the server accepts a change. Every path after a
 * request ends with notifyDataSetChanged, so the row is redrawn from that state. On success, the
 * value the server echoes back is saved into the device settings row before it is returned.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dbflow5.config.FlowManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.CustomSwitchSubAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关设置：type 0 拨号盘，1 禁止关机（other 第二项），2 添加好友；返回 content "1"/"0"
 */
@Page(name = "CustomSwitchSub", params = {"type", "title", "content"})
public class CustomSwitchSubFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    // Indexed by type, so type is expected to be 0, 1 or 2. The same order picks the settings
    // field in handleMessage.
    private static final String[] KEYS = {"dial_pad", "other", "add_friend"};

    private int type;
    private List<SectionItem> items = new ArrayList<>();
    private CustomSwitchSubAdapter adapter;
    // The only row; its select flag is the state the adapter shows.
    private BaseItemBean switchItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void injectArguments() {
        // Missing arguments give type 0, the dial-pad key.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(getArguments() == null ? "" : getArguments().getString("title", ""));
        return titleBar;
    }

    @Override
    protected void initViews() {
        switchItem = new BaseItemBean(type, getArguments() == null ? "" : getArguments().getString("title", ""));
        // Only content "1" starts the switch on; null or anything else starts it off.
        showState("1".equals(getArguments() == null ? null : getArguments().getString("content")));
        items.add(new SectionItem(switchItem));
        adapter = new CustomSwitchSubAdapter(items, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    private void showState(boolean open) {
        switchItem.setSelect(open);
        switchItem.setContent(getString(open ? R.string.is_open : R.string.is_close));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // When offline, nothing is sent and the row is rebound to switchItem. Its flag is
        // unchanged, so the old state is shown again.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            adapter.notifyDataSetChanged();
            return;
        }
        UserModel user = getUserModel();
        DeviceModel device = getDeviceModel();
        // Without a user or device the toggle is dropped, with no redraw.
        if (user == null || device == null) {
            return;
        }
        String value = isChecked ? "1" : "0";
        if (type == 1) {
            //禁止关机为 other 的第二项，第一项保持不变
            DeviceSettingsModel model = getDeviceSettingsModel();
            // Other is a comma-separated list, and a null, empty or missing first field becomes
            // "0". For other "1,0" with the switch turned on, the sent value is "1,1"; for an
            // empty other it is "0,1".
            String[] conf = model == null || TextUtils.isEmpty(model.getOther()) ? new String[0] : model.getOther().split(",");
            value = (conf.length >= 1 && !conf[0].isEmpty() ? conf[0] : "0") + "," + value;
        }
        // The reply comes back to handler as message 121.
        CWRequestUtils.getInstance().sendSetting(getContext(), user.getToken(), device.getD_id(), device.getImei(), KEYS[type], value, handler);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Replies that arrive after the view is gone are ignored.
            if (msg.what != 121 || getView() == null) {
                return false;
            }
            RequestResultBean result = (RequestResultBean) msg.obj;
            if (result == null) {
                XToastUtils.toast(R.string.request_unkonow_prompt);
            } else if (result.getCode() == 0 || result.getCode() == 4) {
                XToastUtils.toast(result.getCode() == 4 ? R.string.wait_online_update_prompt : R.string.send_success_prompt);
                // The value is taken from the echoed request's type field, so it is exactly the
                // string that was sent, such as "1,1" for type 1.
                String value = gson.fromJson(gson.toJson(result.getRequestObject()), RequestBean.class).getType();
                DeviceSettingsModel model = getDeviceSettingsModel();
                // With no settings row the change is not stored locally, but the switch and the
                // result still update.
                if (model != null) {
                    if (type == 0) {
                        model.setDial_pad(value);
                    } else if (type == 1) {
                        model.setOther(value);
                    } else {
                        model.setAdd_friend(value);
                    }
                    model.save(FlowManager.getDatabase(AppDataBase.class));
                }
                // For type 1, only the part after the first comma is the switch state, so "1,1"
                // gives "1". A value without a comma is used whole, because indexOf returns -1.
                String content = type == 1 ? value.substring(value.indexOf(',') + 1) : value;
                showState("1".equals(content));
                Intent intent = new Intent();
                intent.putExtra("content", content);
                setFragmentResult(Activity.RESULT_OK, intent);
            } else if (result.getCode() == 1) {
                XToastUtils.toast(R.string.send_error_prompt);
            } else {
                RequestToastUtils.showCodeToast(result.getCode());
            }
            // Also runs for failures, so a rejected toggle is rebound to the unchanged switchItem.
            adapter.notifyDataSetChanged();
            return false;
        }
    });
}
