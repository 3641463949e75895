/*
 * Builds a one-choice list from the type argument, ticks the row that matches the incoming
 * content, and on a tap applies the choice and closes the page. loadItems fills sectionItems
 * before the adapter is created on that same list. Each choice row keeps its return value in the
 * item's group field. onItemClick reads that group back, hands it to the storage or device step
 * for its type, moves the tick to every row with that group, then sets the result and pops the
 * page.
 */
package com.dornezo.kidsoclock.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.CustomSelectorAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选页。type 3 切换当前设备，4 语言（写入 languages），5 服务器地址（写入 server_address），
 * 其它为时制 12/24。选中后以 RESULT_OK 返回 {content}：设备为 imei，语言为语言代码，服务器为 "0"/"1"，时制为 "12"/"24"。
 */
@Page(name = "CustomSelector", params = {"type", "title", "content"})
public class CustomSelectorFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private CustomSelectorAdapter selectorAdapter;
    // Shared with selectorAdapter. loadItems and onItemClick change it in place, so the adapter
    // only sees edits after notifyDataSetChanged.
    private List<SectionItem> sectionItems = new ArrayList<>();
    private int type;
    private String title;
    private String content;

    @Override
    protected void injectArguments() {
        // Without arguments, type stays 0 and title and content stay null. loadItems treats that
        // as the hour-system list with 24 ticked.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            title = getArguments().getString("title");
            content = getArguments().getString("content");
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(title == null ? "" : title);
        return titleBar;
    }

    @Override
    protected void initViews() {
        // Runs before the adapter is created, so the list is full when first shown.
        loadItems();
        selectorAdapter = new CustomSelectorAdapter(sectionItems);
        selectorAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(selectorAdapter);
    }

    private void loadItems() {
        sectionItems.clear();
        // A header row goes first, so choice rows start at position 1. onItemClick skips any row
        // whose t is null.
        sectionItems.add(new SectionItem(true, ""));
        switch (type) {
            case 3: {
                // Read once so every device row is compared with the same current device.
                DeviceModel current = getDeviceModel();
                for (DeviceModel deviceModel : getDeviceList()) {
                    // An empty name falls back to the generic device string. A device named Tom
                    // with imei 123 shows as Tom(123) and returns 123.
                    String name = TextUtils.isEmpty(deviceModel.getName()) ? getString(R.string.device) : deviceModel.getName();
                    addItem(String.format("%s(%s)", name, deviceModel.getImei()), deviceModel.getImei(),
                            current != null && deviceModel.getImei().equals(current.getImei()));
                }
                break;
            }
            case 4:
                // Only content "zh" ticks Chinese. Any other value, null included, ticks English,
                // so exactly one row is ticked.
                addItem(getString(R.string.language_type_first), "zh", "zh".equals(content));
                addItem(getString(R.string.language_type_second), "en", !"zh".equals(content));
                break;
            case 5:
                // East is ticked unless content is "1", so one of the two rows is ticked even for
                // null or unknown content.
                addItem(getString(R.string.server_address_east), "0", !"1".equals(content));
                addItem(getString(R.string.server_address_west), "1", "1".equals(content));
                break;
            default:
                // Twelve-hour is ticked only for content "12"; anything else ticks 24.
                addItem(getString(R.string.hour_system, "12"), "12", "12".equals(content));
                addItem(getString(R.string.hour_system, "24"), "24", !"12".equals(content));
                break;
        }
    }

    private void addItem(String itemTitle, String value, boolean select) {
        // The item carries the page type, the label as its title and the returned value in group.
        // The select flag drives the tick.
        BaseItemBean item = new BaseItemBean(type, itemTitle);
        item.setGroup(value);
        item.setSelect(select);
        sectionItems.add(new SectionItem(item));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against positions outside the list and rows without an item before group is read.
        if (position < 0 || position >= sectionItems.size() || sectionItems.get(position).t == null) {
            return;
        }
        String value = sectionItems.get(position).t.getGroup();
        switch (type) {
            case 3:
                selectDevice(value);
                break;
            case 4:
                // Stored as the language code, for example "en".
                SettingSPUtils.getInstance().putString("languages", value);
                break;
            case 5:
                // The value here is always "0" or "1", since case 5 adds only those two rows, so
                // parseInt cannot fail.
                SettingSPUtils.getInstance().putInt("server_address", Integer.parseInt(value));
                break;
            // The hour system is not stored here; the caller gets it only through the result.
            default:
                break;
        }
        // Moves the tick to every row whose group equals the chosen value before the page closes.
        for (SectionItem sectionItem : sectionItems) {
            if (sectionItem.t != null) {
                sectionItem.t.setSelect(value.equals(sectionItem.t.getGroup()));
            }
        }
        selectorAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("content", value);
        // The caller reads the chosen value from the content extra.
        setFragmentResult(Activity.RESULT_OK, intent);
        popToBack();
    }

    /**
     * 与更多页标题栏的设备选择相同：设为当前设备，保存用户的选择，并发出 101
     */
    private void selectDevice(String imei) {
        UserModel userModel = getUserModel();
        DeviceModel current = getDeviceModel();
        // Nothing happens without a user or when the chosen device is already current, so a repeat
        // choice posts no 101 event.
        if (userModel == null || (current != null && current.getImei().equals(imei))) {
            return;
        }
        // An imei that is not in the device list changes nothing.
        for (DeviceModel model : getDeviceList()) {
            if (model.getImei().equals(imei)) {
                // The in-memory current device is updated first, then the user's selectImei is
                // saved to the database, and the 101 event is posted last.
                MainApplication.getInstance().updateDeviceModel(model);
                userModel.setSelectImei(model.getImei());
                userModel.save(FlowManager.getDatabase(AppDataBase.class));
                EventBus.getDefault().post(new PostMessage(101));
                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }
}
