package com.dornezo.kidsoclock.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dbflow5.config.FlowManager;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;
import com.xuexiang.xutil.net.NetworkUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.RequestBean;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.bean.ResultBean;
import com.dornezo.kidsoclock.bean.SectionMultiItem;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.UserModel;
import com.dornezo.kidsoclock.ui.adapter.BanClassesAdapter;
import com.dornezo.kidsoclock.ui.base.BaseFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.dornezo.kidsoclock.utils.DialogUtils;
import com.dornezo.kidsoclock.utils.RequestToastUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.dornezo.kidsoclock.utils.TimeUtils;
import com.dornezo.kidsoclock.utils.XToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 设备设置
 */
@Page(name = "DeviceSettings")
public class DeviceSettingsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private List<SectionMultiItem> items = new ArrayList<>();
    private BanClassesAdapter banClassesAdapter;
    private int summerZone;
    private int zone;
    /**
     * Shared by the summer-time and time-zone pickers. It holds whichever was built last, and
     * onDestroy only deals with that one.
     */
    private OptionsPickerView optionsPickerView;
    private String[] timezoneNames;
    private String[] yesNoOptions;
    //天气开关：1开启、0关闭
    private int weatherStatus;
    //游戏开关：1开启、0关闭
    private int gameStatus;


    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.setTitle(R.string.device_settings);
        return titleBar;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        BaseItemBean item = items.get(position).t;
        if (item != null) {
            switch (item.getType()) {
                case 0:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("title", item.getTitle());
                    bundle2.putString("content", item.getGroup());
                    // Request codes 1010, 1011, 1012 and 1025 must match the cases in
                    // onFragmentResult.
                    openPageForResult(CustomSelectorFragment.class, bundle2, 1010);
                    break;
                //拨号盘
                case 1:
                    // The type extra tells CustomSwitchSubFragment which switch it edits: 0 is the
                    // dial pad, 1 is ban shutdown and 2 is add friend.
                    Bundle bundle5 = new Bundle();
                    //拨号盘，0
                    bundle5.putInt("type", 0);
                    bundle5.putString("title", item.getTitle());
                    bundle5.putString("content", item.getGroup());
                    openPageForResult(CustomSwitchSubFragment.class, bundle5, 1011);
                    break;
                //添加好友
                case 2:
                    Bundle bundle6 = new Bundle();
                    //添加好友，2
                    bundle6.putInt("type", 2);
                    bundle6.putString("title", item.getTitle());
                    bundle6.putString("content", item.getGroup());
                    openPageForResult(CustomSwitchSubFragment.class, bundle6, 1025);
                    break;
                //天气、游戏设置开关
                case 3:
                // Switch rows: a click does nothing, and toggles arrive through onCheckedChanged.
                case 4:
                    break;
                //远程关机
                case 5:
                    //重启
                case 6:
                case 7:
                case 9:
                    // The command is not sent here. The confirmation comes back through handler as
                    // 19991, with arg1 set to this row type.
                    dialog = DialogUtils.showTwoButtonDialog(getContext(), dialog, getString(R.string.prompt), getString(R.string.instruct_send_prompt, item.getTitle()), getString(R.string.confirm), getString(R.string.cancel), null, item.getType(), handler);
                    break;
                //禁止关机
                case 8:
                    Bundle bundle = new Bundle();
                    //禁止关机，1
                    bundle.putInt("type", 1);
                    bundle.putString("title", item.getTitle());
                    bundle.putString("content", item.getGroup());
                    openPageForResult(CustomSwitchSubFragment.class, bundle, 1012);
                    break;
                //宝贝夏令时
                case 10:
                    showSummerZonePicker();
                    break;
                //宝贝时区
                case 11:
                    showTimeZonePicker();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch's tag must hold the row type as an Integer. It is unboxed, so a switch with
        // no tag throws here.
        int type = (int) compoundButton.getTag();
        // Only the first row with the tagged type is changed.
        for (int i = 0; i < items.size(); i++) {
            BaseItemBean item = items.get(i).t;
            if (item != null) {
                int t = item.getType();
                if (t == type) {
                    item.setSelect(isChecked);
                    //天气：type=3，游戏：type=4
                    if (3 == type) {
                        weatherStatus = isChecked ? 1 : 0;
                    } else if (4 == type) {
                        gameStatus = isChecked ? 1 : 0;
                    }
                    // Weather and game are always sent together, so the switch that was not
                    // touched goes with its current value. That is why both fields are kept in
                    // step with the rows.
                    requestSwitchStatus(weatherStatus, gameStatus);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (optionsPickerView != null && optionsPickerView.isShowing()) {
            optionsPickerView.dismiss();
        }
    }

    @Override
    protected void initViews() {
        // buildItems must fill items before initAdapter hands the same list to the adapter. The
        // adapter must exist before initRecyclerView attaches it.
        buildItems();
        initAdapter();
        initRecyclerView();
        requestDeviceInfo();
        //同步手表当前状态
        requestWatchState();
        // device_type decides which requests apply, and a missing value counts as 0.
        int type = SettingSPUtils.getInstance().getInt("device_type", 0);
        if (type == 4) {
            // initOptionData must run before requestDeviceDetail, because that result refreshes
            // rows through refreshItemContents, which indexes yesNoOptions. Other device types
            // have no rows 10 or 11, so the arrays stay null there.
            initOptionData();
            requestDeviceDetail();
        }
        if (type == 0 || type == 4 || type == 7) {
            requestSwitchSettings();
        }
        if (type == 7) {
            requestWeatherAndGame();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A result without extras returns without touching any row.
        if (resultCode == -1 && data != null) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            switch (requestCode) {
                //时制
                case 1010: {
                    String content = extras.getString("content");
                    for (SectionMultiItem item : items) {
                        BaseItemBean hourItem = item.t;
                        if (hourItem != null && hourItem.getType() == 0) {
                            // Any value other than "12", including null, shows as 24-hour. The raw
                            // value is kept as the group so the selector reopens with it.
                            hourItem.setContent(getString(R.string.hour_system, !"12".equals(content) ? "24" : "12"));
                            hourItem.setGroup(content);
                            banClassesAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
                //拨号盘、禁止关机、添加好友
                case 1011:
                case 1012:
                case 1025: {
                    String content = extras.getString("content");
                    // Only "1" means on. Any other value, including null, shows as off.
                    boolean unable = "1".equals(content);
                    for (SectionMultiItem item : items) {
                        BaseItemBean switchItem = item.t;
                        if (switchItem != null && ((switchItem.getType() == 1 && requestCode == 1011)
                                || (switchItem.getType() == 8 && requestCode == 1012)
                                || (switchItem.getType() == 2 && requestCode == 1025))) {
                            switchItem.setContent(unable ? getString(R.string.is_open) : getString(R.string.is_close));
                            switchItem.setGroup(content);
                            banClassesAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (requestCode == 1011) {
            //未修改时恢复已保存的状态
            boolean unable = false;
            // On a cancelled or empty result, the row is reset from the saved model. A missing
            // model shows it as off.
            DeviceSettingsModel model = getDeviceSettingsModel();
            if (model != null) {
                unable = "1".equals(model.getDial_pad());
            }
            for (SectionMultiItem item : items) {
                BaseItemBean switchItem = item.t;
                if (switchItem != null && switchItem.getType() == 1) {
                    switchItem.setContent(unable ? getString(R.string.is_open) : getString(R.string.is_close));
                    switchItem.setGroup(unable ? "1" : "0");
                    banClassesAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (requestCode == 1012) {
            boolean unable = false;
            DeviceSettingsModel model = getDeviceSettingsModel();
            if (model != null && !TextUtils.isEmpty(model.getOther())) {
                // other is comma-separated, and its second field is the ban-shutdown flag: "1,1"
                // is on, while "1,0" or "1" is off.
                String[] conf = model.getOther().split(",");
                unable = conf.length >= 2 && "1".equals(conf[1]);
            }
            for (SectionMultiItem item : items) {
                BaseItemBean switchItem = item.t;
                if (switchItem != null && switchItem.getType() == 8) {
                    switchItem.setContent(unable ? getString(R.string.is_open) : getString(R.string.is_close));
                    switchItem.setGroup(unable ? "1" : "0");
                    banClassesAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (requestCode == 1025) {
            boolean unable = false;
            DeviceSettingsModel model = getDeviceSettingsModel();
            if (model != null) {
                unable = "1".equals(model.getAdd_friend());
            }
            for (SectionMultiItem item : items) {
                BaseItemBean switchItem = item.t;
                if (switchItem != null && switchItem.getType() == 2) {
                    switchItem.setContent(unable ? getString(R.string.is_open) : getString(R.string.is_close));
                    switchItem.setGroup(unable ? "1" : "0");
                    banClassesAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    private void requestDeviceDetail() {
        UserModel user = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (user != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestDeviceConfig(getContext(), user.getToken(), deviceModel.getD_id(), handler);
        }
    }

    private void initOptionData() {
        // Index order matters: 0 is "no" and 1 is "yes", matching the summerZone values used by
        // refreshItemContents and the summer-time picker.
        yesNoOptions = new String[]{getString(R.string.no), getString(R.string.yes)};
        ArrayList<String> timezoneListData = MainApplication.getInstance().getTimezoneIds();
        // With a null or empty list, timezoneNames stays null and the time-zone picker does
        // nothing.
        if (timezoneListData != null && timezoneListData.size() > 0) {
            timezoneNames = new String[timezoneListData.size()];
            for (int i = 0; i < timezoneListData.size(); i++) {
                timezoneNames[i] = timezoneListData.get(i);
            }
        }
    }

    private void initAdapter() {
        banClassesAdapter = new BanClassesAdapter(items, this);
        banClassesAdapter.setOnItemClickListener(this);
    }

    private void buildItems() {
        String unableContent = getString(R.string.is_open);
        String notUnableContent = getString(R.string.is_close);
        boolean unable = false;
        boolean bannedShutdownUnable = false;
        boolean setFriendUnable = false;
        DeviceSettingsModel model = getDeviceSettingsModel();
        if (model != null) {
            // 拨号盘：0、关闭 1、开启
            String dialPad = model.getDial_pad();
            //是否禁止关机（1开，0关）
            String other = model.getOther();
            //添加好友：0、关闭 1、开启
            String addFriend = model.getAdd_friend();
            summerZone = model.getSummerzone();
            zone = model.getZone();
            //天气开关：1开启、0关闭
            weatherStatus = model.getWeatherStatus() == 1 ? 1 : 0;
            //游戏开关：1开启、0关闭
            gameStatus = model.getGameStatus() == 1 ? 1 : 0;
            // Only the exact string "1" counts as on. Null or any other value is off.
            unable = "1".equals(dialPad);
            if (!TextUtils.isEmpty(other)) {
                String[] conf = other.split(",");
                //是否禁止关机（第一个1,0，第二个1开，0关）
                if (conf.length >= 2) {
                    bannedShutdownUnable = "1".equals(conf[1]);
                }
            }
            setFriendUnable = "1".equals(addFriend);
        } else {
            // Without a saved model, summer time is off, zone is 100 (the unset value) and both
            // switches are off.
            summerZone = 0;
            zone = 100;
            weatherStatus = 0;
            gameStatus = 0;
        }
        //添加title
        items.add(new SectionMultiItem(true, null));
        //获取设备型号
        int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
        // The first constructor argument is the row type. Clicks, switch changes, fragment results
        // and the handler all find rows by it, so each type must appear in at most one row.
        // Section headers have a null t and are skipped by every loop.
        BaseItemBean classesItem = new BaseItemBean(1, getString(R.string.dial_pad), unable ? unableContent : notUnableContent);
        classesItem.setGroup(unable ? "1" : "0");
        //是否有子选项
        if (deviceType == 0 || deviceType == 4 || deviceType == 7) {
            // The top-rounded background is used when more rows follow in the card (types 0, 4,
            // 7). Otherwise the row is a fully rounded single card.
            classesItem.setBgDrawable(R.drawable.btn_custom_top_radius);
        } else {
            classesItem.setBgDrawable(R.drawable.bg_white_round);
        }
        classesItem.setHasArrow(true);
        items.add(new SectionMultiItem(0, classesItem));

        if (deviceType == 0 || deviceType == 4) {
            BaseItemBean setFriend = new BaseItemBean(2, getString(R.string.add_friend_settings), setFriendUnable ? unableContent : notUnableContent);
            setFriend.setGroup(setFriendUnable ? "1" : "0");
            setFriend.setBgDrawable(R.drawable.btn_custom_bottom_radius);
            setFriend.setHasArrow(true);
            items.add(new SectionMultiItem(0, setFriend));
        }

        if (deviceType == 7) {
            // Here the friend row sits mid-card, so it gets no rounded background, and the game
            // row closes the card.
            BaseItemBean setFriend = new BaseItemBean(2, getString(R.string.add_friend_settings), setFriendUnable ? unableContent : notUnableContent);
            setFriend.setGroup(setFriendUnable ? "1" : "0");
            setFriend.setHasArrow(true);
            items.add(new SectionMultiItem(0, setFriend));

            BaseItemBean weatherItem = new BaseItemBean(3, getString(R.string.weather_settings));
            weatherItem.setSelect(weatherStatus != 0);
            // Section item type 1 is for switch rows and 0 for arrow rows.
            items.add(new SectionMultiItem(1, weatherItem));

            BaseItemBean gameItem = new BaseItemBean(4, getString(R.string.game_settings));
            gameItem.setSelect(gameStatus != 0);
            gameItem.setBgDrawable(R.drawable.btn_custom_bottom_radius);
            items.add(new SectionMultiItem(1, gameItem));
        }
        //添加title
        items.add(new SectionMultiItem(true, null));
        //手表关机
        BaseItemBean watchItem = new BaseItemBean(5, getString(R.string.remote_shutdown));
        watchItem.setBgDrawable(R.drawable.btn_custom_top_radius);
        watchItem.setHasArrow(true);
        items.add(new SectionMultiItem(0, watchItem));
        //手表重启
        BaseItemBean restartItem = new BaseItemBean(6, getString(R.string.remote_reboot));
        restartItem.setHasArrow(true);
        items.add(new SectionMultiItem(0, restartItem));
        //禁止关机
        BaseItemBean cancelItem = new BaseItemBean(8, getString(R.string.no_shutdown), bannedShutdownUnable ? unableContent : notUnableContent);
        cancelItem.setGroup(bannedShutdownUnable ? "1" : "0");
        cancelItem.setBgDrawable(R.drawable.btn_custom_bottom_radius);
        cancelItem.setHasArrow(true);
        items.add(new SectionMultiItem(0, cancelItem));
        //添加title
        items.add(new SectionMultiItem(true, null));
        if (deviceType == 4) {
            //宝贝夏令时
            BaseItemBean sSItem = new BaseItemBean(10, getString(R.string.baby_summer_zone));
            sSItem.setBgDrawable(R.drawable.btn_custom_top_radius);
            sSItem.setHasArrow(true);
            // summerZone 0 shows "no", and any other value shows "yes".
            if (summerZone == 0) {
                sSItem.setContent(getString(R.string.no));
            } else {
                sSItem.setContent(getString(R.string.yes));
            }
            items.add(new SectionMultiItem(0, sSItem));
            //宝贝时区
            BaseItemBean timezoneItem = new BaseItemBean(11, getString(R.string.baby_timezone));
            timezoneItem.setBgDrawable(R.drawable.btn_custom_bottom_radius);
            timezoneItem.setHasArrow(true);
            HashMap<String, Integer> timezoneOffsets = MainApplication.getInstance().getTimezoneOffsets();
            Set<String> keySet = timezoneOffsets.keySet();
            for (String key : keySet) {
                // The label is the first name whose offset equals zone. HashMap order is not
                // fixed, so when several names share an offset any of them may show. With no
                // match, for example zone 100, no label is set.
                if (timezoneOffsets.get(key).equals(zone)) {
                    timezoneItem.setContent(key);
                    break;
                }
            }
            items.add(new SectionMultiItem(0, timezoneItem));
            //添加title
            items.add(new SectionMultiItem(true, null));
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(banClassesAdapter);
    }

    private void refreshItemContents() {
        for (SectionMultiItem item : items) {
            BaseItemBean footerItem = item.t;
            if (footerItem != null) {
                switch (footerItem.getType()) {
                    //夏令时
                    case 10:
                        // summerZone must be 0 or 1 here, since it indexes yesNoOptions.
                        footerItem.setContent(yesNoOptions[summerZone]);
                        break;
                    //时区
                    case 11:
                        HashMap<String, Integer> timezoneOffsets = MainApplication.getInstance().getTimezoneOffsets();
                        Set<String> keySet = timezoneOffsets.keySet();
                        for (String key : keySet) {
                            if (timezoneOffsets.get(key).equals(zone)) {
                                footerItem.setContent(key);
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // One full refresh runs after both rows are updated.
        banClassesAdapter.notifyDataSetChanged();
    }

    /**
     * 设置天气和游戏开关状态
     *
     * @param weatherStatus 天气
     * @param gameStatus    游戏
     */
    private void requestSwitchStatus(int weatherStatus, int gameStatus) {
        // When the network check fails, a no-network toast is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel user = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (user != null && deviceModel != null) {
            CWRequestUtils.getInstance().setWeatherAndGame(getContext(), user.getToken(), deviceModel.getD_id(), deviceModel.getImei(), weatherStatus, gameStatus, handler);
        }
    }

    private void requestTimeZone() {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel user = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (user != null && deviceModel != null) {
            // Only zones 0 to 96 inclusive are sent. The unset value 100 is refused with a toast.
            if (zone < 0 || zone > 96) {
                XToastUtils.toast(R.string.set_timezone_error);
                return;
            }
            CWRequestUtils.getInstance().setDeviceTimeZone(MainApplication.getInstance(), user.getToken(), deviceModel.getD_id(), deviceModel.getImei(), zone, summerZone, handler);
        }
    }

    public void requestDeviceInfo() {
        UserModel user = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (user != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestDeviceInfo(getContext(), getServiceIp(), user.getToken(), deviceModel.getD_id(), handler);
        }
    }

    /**
     * 请求在线状态
     */
    public void requestOnlineState() {
        if (!NetworkUtils.isNetworkAvailable()) {
            RequestToastUtils.showNetworkError();
            return;
        }
        UserModel user = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (user != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestOnlineState(getContext(), getServiceIp(), user.getToken(), deviceModel.getD_id(), handler);
        }
    }

    /**
     * 手表状态
     */
    public void requestWatchState() {
        UserModel user = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (user != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestWatchState(getContext(), getServiceIp(), user.getToken(), deviceModel.getD_id(), handler);
        }
    }

    private void showSummerZonePicker() {
        if (optionsPickerView == null || !optionsPickerView.isShowing()) {
            int option = 0;
            // Only 1 preselects "yes". Any other summerZone preselects "no".
            if (summerZone == 1) {
                option = 1;
            }
            OnOptionsSelectListener optionsSelectListener = new OnOptionsSelectListener() {
                @Override
                public boolean onOptionsSelect(View v, int options1, int option2, int options3) {
                    // Rows update right away, before the request. A set result later overwrites
                    // the fields with the values echoed in the request.
                    if (options1 == 0) {
                        summerZone = 0;
                    } else {
                        summerZone = 1;
                    }
                    refreshItemContents();
                    // Zone and summer time are always sent together, so the one not picked goes
                    // with its current value. With zone outside 0 to 96, nothing is sent.
                    requestTimeZone();
                    return false;
                }
            };
            optionsPickerView = new OptionsPickerBuilder(mContext, optionsSelectListener).setTitleText(getString(R.string.baby_summer_zone))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelText(getString(R.string.cancel))
                    .setSelectOptions(option)
                    .build();
            optionsPickerView.setPicker(yesNoOptions);
            optionsPickerView.show();
        }
    }

    private void showTimeZonePicker() {
        // timezoneNames is only built for device type 4 with a non-empty list.
        if (timezoneNames == null) {
            return;
        }
        if (optionsPickerView == null || !optionsPickerView.isShowing()) {
            int option = 0;
            for (int i = 0; i < timezoneNames.length; i++) {
                // Every name must have an entry in getTimezoneOffsets(), since the value is
                // unboxed to int. With no match, the first entry stays preselected.
                int offset = MainApplication.getInstance().getTimezoneOffsets().get(timezoneNames[i]);
                if (zone == offset) {
                    option = i;
                    break;
                }
            }
            OnOptionsSelectListener optionsSelectListener = new OnOptionsSelectListener() {
                @Override
                public boolean onOptionsSelect(View v, int options1, int option2, int options3) {
                    //返回的分别是三个级别的选中位置
                    zone = MainApplication.getInstance().getTimezoneOffsets().get(timezoneNames[options1]).intValue();
                    refreshItemContents();
                    requestTimeZone();
                    return false;
                }
            };
            optionsPickerView = new OptionsPickerBuilder(mContext, optionsSelectListener).setTitleText(getString(R.string.baby_timezone))
                    .setSubmitText(getString(R.string.confirm))
                    .setCancelText(getString(R.string.cancel))
                    .setSelectOptions(option)
                    .build();
            optionsPickerView.setPicker(timezoneNames);
            optionsPickerView.show();
        }
    }

    /**
     * 请求开关状态
     */
    public void requestSwitchSettings() {
        UserModel user = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (user != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestSwitchSettings(getContext(), getServiceIp(), user.getToken(), deviceModel.getD_id(), handler);
        }
    }

    /**
     * 天气和游戏开关状态
     */
    public void requestWeatherAndGame() {
        UserModel user = getUserModel();
        DeviceModel deviceModel = getDeviceModel();
        if (user != null && deviceModel != null) {
            CWRequestUtils.getInstance().requestWeatherAndGame(getContext(), user.getToken(), deviceModel.getD_id(), handler);
        }
    }

    /**
     * Receives every request result and dialog event for this page, keyed by msg.what. Messages
     * with no matching case are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NotNull Message msg) {
            try {
                switch (msg.what) {
                    //拨号盘开关状态
                    case 34:
                        // obj must be a RequestResultBean, and a null obj is ignored silently
                        // here.
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                UserModel user = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                // The echoed request and the result are re-parsed into RequestBean
                                // by writing them to JSON and reading them back.
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                RequestBean bean = gson.fromJson(gson.toJson(resultBean.getResultBean()), RequestBean.class);
                                // The reply counts only when its echoed D_id is the current
                                // device's. Otherwise nothing is saved or shown.
                                if (user != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel model = getDeviceSettingsModel();
                                    model.setDial_pad(bean.getType());
                                    model.save(FlowManager.getDatabase(AppDataBase.class));
                                    //0、关闭 1、开启
                                    boolean unable = "1".equals(bean.getType());
                                    for (SectionMultiItem item : items) {
                                        BaseItemBean classesItem = item.t;
                                        if (classesItem != null && classesItem.getType() == 1) {
                                            classesItem.setContent(unable ? getString(R.string.is_open) : getString(R.string.is_close));
                                            // The group keeps the raw type string, while the label
                                            // uses only the "1" test.
                                            classesItem.setGroup(bean.getType());
                                            banClassesAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    //挂失状态
                    case 49:
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean bean = (RequestResultBean) msg.obj;
                            //服务器IP与上一次在线IP不一致时，改用上一次在线IP重新请求
                            if (!TextUtils.isEmpty(bean.getService_ip()) && !bean.getService_ip().equals(bean.getLast_online_ip())) {
                                // The saved ip is replaced, and the online-state request is sent
                                // again to last_online_ip with the token and D_id from the echoed
                                // request. Codes are only acted on once the two ips match.
                                UserModel user = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                RequestBean requestBean = gson.fromJson(gson.toJson(bean.getRequestObject()), RequestBean.class);
                                if (user != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel model = getDeviceSettingsModel();
                                    //替换成当前正确的服务器IP
                                    model.setIp(bean.getLast_online_ip());
                                    model.save(FlowManager.getDatabase(AppDataBase.class));
                                    CWRequestUtils.getInstance().requestOnlineState(getContext(), bean.getLast_online_ip(), requestBean.getToken(), requestBean.getD_id(), handler);
                                }
                            } else if (bean.getCode() == 0) {
                                UserModel user = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                RequestBean requestBean = gson.fromJson(gson.toJson(bean.getRequestObject()), RequestBean.class);
                                if (user != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    ResultBean resultBean = gson.fromJson(gson.toJson(bean.getResultBean()), ResultBean.class);
                                    DeviceSettingsModel model = getDeviceSettingsModel();
                                    model.setLoss(resultBean.getPassword());
                                    model.save(FlowManager.getDatabase(AppDataBase.class));
                                    //0、未挂失，1、已挂失
                                    int loss = 0;
                                    if (!TextUtils.isEmpty(resultBean.getPassword())) {
                                        // The password field is '#'-separated, and a second part
                                        // of "1" means lost: "a#1" is lost, while "a#0" or "a" is
                                        // not. The device instruction is sent only when the watch
                                        // is not lost.
                                        String[] conf = resultBean.getPassword().split("#");
                                        if (conf.length >= 2) {
                                            loss = "1".equals(conf[1]) ? 1 : 0;
                                        }
                                    }
                                    if (loss == 0) {
                                        CWRequestUtils.getInstance().sendDeviceInstruction(getContext(), getServiceIp(), user.getToken(), deviceModel.getImei(), deviceModel.getD_id(), handler);
                                    } else {
                                        XToastUtils.toast(R.string.watch_loss_prompt);
                                    }
                                }
                            } else if (bean.getCode() == 1) {
                                XToastUtils.toast(R.string.send_error_prompt);
                            } else {
                                RequestToastUtils.showCodeToast(bean.getCode());
                            }
                        }
                        break;
                    //禁止关机开关状态
                    case 61:
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                UserModel user = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                RequestBean bean = gson.fromJson(gson.toJson(resultBean.getResultBean()), RequestBean.class);
                                if (user != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel model = getDeviceSettingsModel();
                                    model.setOther(bean.getOther());
                                    model.save(FlowManager.getDatabase(AppDataBase.class));
                                    //是否禁止关机（第一个1,0，第二个1开，0关）
                                    boolean unable = false;
                                    if (!TextUtils.isEmpty(bean.getOther())) {
                                        String[] conf = bean.getOther().split(",");
                                        if (conf.length >= 2) {
                                            unable = "1".equals(conf[1]);
                                        }
                                    }
                                    for (SectionMultiItem item : items) {
                                        BaseItemBean classesItem = item.t;
                                        if (classesItem != null && classesItem.getType() == 8) {
                                            classesItem.setContent(unable ? getString(R.string.is_open) : getString(R.string.is_close));
                                            classesItem.setGroup(unable ? "1" : "0");
                                            banClassesAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    //添加好友开关状态
                    case 80:
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                UserModel user = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                RequestBean bean = gson.fromJson(gson.toJson(resultBean.getResultBean()), RequestBean.class);
                                if (user != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel model = getDeviceSettingsModel();
                                    model.setAdd_friend(bean.getType());
                                    model.save(FlowManager.getDatabase(AppDataBase.class));
                                    //0、关闭 1、开启
                                    boolean unable = "1".equals(bean.getType());
                                    for (SectionMultiItem item : items) {
                                        BaseItemBean classesItem = item.t;
                                        if (classesItem != null && classesItem.getType() == 2) {
                                            classesItem.setContent(unable ? getString(R.string.is_open) : getString(R.string.is_close));
                                            classesItem.setGroup(bean.getType());
                                            banClassesAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    //对话框确认发送指令，arg1为选项类型
                    case 19991: {
                        // arg1 is the row type from the dialog. Type 7 first asks for online
                        // state, and the loss-status case then sends the device instruction only
                        // for a watch that is not lost.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            RequestToastUtils.showNetworkError();
                            return false;
                        }
                        UserModel user = getUserModel();
                        DeviceModel deviceModel = getDeviceModel();
                        if (user != null && deviceModel != null) {
                            switch (msg.arg1) {
                                case 4:
                                    CWRequestUtils.getInstance().findDevice(getContext(), getServiceIp(), user.getToken(), deviceModel.getImei(), "", handler);
                                    break;
                                case 5:
                                    CWRequestUtils.getInstance().remoteShutdown(getContext(), getServiceIp(), user.getToken(), deviceModel.getImei(), handler);
                                    break;
                                case 6:
                                    CWRequestUtils.getInstance().remoteReboot(getContext(), getServiceIp(), user.getToken(), deviceModel.getImei(), handler);
                                    break;
                                case 7:
                                    requestOnlineState();
                                    break;
                                case 9:
                                    CWRequestUtils.getInstance().rebootDevice(getContext(), getServiceIp(), user.getToken(), deviceModel.getImei(), handler);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    //对话框输入内容后发送指令
                    case 19994:
                        // Only arg1 8 is handled, and obj must then be the phone string.
                        if (msg.arg1 == 8) {
                            if (!NetworkUtils.isNetworkAvailable()) {
                                RequestToastUtils.showNetworkError();
                                return false;
                            }
                            String phone = (String) msg.obj;
                            UserModel user = getUserModel();
                            DeviceModel deviceModel = getDeviceModel();
                            if (user != null && deviceModel != null) {
                                CWRequestUtils.getInstance().startVoiceMonitor(getContext(), getServiceIp(), user.getToken(), deviceModel.getImei(), phone, handler);
                            }
                        }
                        break;
                    //指令发送结果，服务器IP变化时根据IP重新发送
                    case 37:
                    case 38:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean bean = (RequestResultBean) msg.obj;
                            //服务器IP与上一次在线IP不一致时，改用上一次在线IP重新请求
                            if (!TextUtils.isEmpty(bean.getService_ip()) && !bean.getService_ip().equals(bean.getLast_online_ip())) {
                                UserModel user = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                RequestBean requestBean = gson.fromJson(gson.toJson(bean.getRequestObject()), RequestBean.class);
                                // These command replies are matched by IMEI, not by D_id.
                                if (user != null && deviceModel != null && deviceModel.getImei().equals(requestBean.getImei())) {
                                    DeviceSettingsModel model = getDeviceSettingsModel();
                                    //替换成当前正确的服务器IP
                                    model.setIp(bean.getLast_online_ip());
                                    model.save(FlowManager.getDatabase(AppDataBase.class));
                                    // The saved ip is already updated even when the resend is
                                    // skipped for lack of network.
                                    if (!NetworkUtils.isNetworkAvailable()) {
                                        RequestToastUtils.showNetworkError();
                                        return false;
                                    }
                                    // msg.what picks the same command to send again to
                                    // last_online_ip, with all arguments taken from the echoed
                                    // request rather than the current fields.
                                    switch (msg.what) {
                                        case 37:
                                            CWRequestUtils.getInstance().rebootDevice(getContext(), bean.getLast_online_ip(), requestBean.getToken(), requestBean.getImei(), handler);
                                            break;
                                        case 38:
                                            CWRequestUtils.getInstance().findDevice(getContext(), bean.getLast_online_ip(), requestBean.getToken(), requestBean.getImei(), requestBean.getCome(), handler);
                                            break;
                                        case 44:
                                            CWRequestUtils.getInstance().remoteShutdown(getContext(), bean.getLast_online_ip(), requestBean.getToken(), requestBean.getImei(), handler);
                                            break;
                                        case 45:
                                            CWRequestUtils.getInstance().startVoiceMonitor(getContext(), bean.getLast_online_ip(), requestBean.getToken(), requestBean.getImei(), requestBean.getPhone(), handler);
                                            break;
                                        case 46:
                                            CWRequestUtils.getInstance().sendDeviceInstruction(getContext(), bean.getLast_online_ip(), requestBean.getToken(), requestBean.getImei(), requestBean.getD_id(), handler);
                                            break;
                                        case 47:
                                            CWRequestUtils.getInstance().remoteReboot(getContext(), bean.getLast_online_ip(), requestBean.getToken(), requestBean.getImei(), handler);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                // Once the ips match: 0 is success, 1 is a send failure, and other
                                // codes go to showCodeToast.
                                if (bean.getCode() == 0) {
                                    XToastUtils.toast(R.string.send_success_prompt);
                                } else if (bean.getCode() == 1) {
                                    XToastUtils.toast(R.string.send_error_prompt);
                                } else {
                                    RequestToastUtils.showCodeToast(bean.getCode());
                                }
                            }
                        }
                        break;
                    //宝贝设置夏令时和时区结果
                    case 109:
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            // Code 4 counts as accepted just like 0, with a toast that the watch
                            // updates when it comes online. Both save the values that were sent.
                            if (resultBean.getCode() == 0 || resultBean.getCode() == 4) {
                                if (resultBean.getCode() == 4) {
                                    XToastUtils.toast(R.string.wait_online_update_prompt);
                                } else {
                                    XToastUtils.toast(R.string.update_success_prompt);
                                }
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                DeviceModel deviceModel = getDeviceModel();
                                // Matched by both IMEI and D_id. The zone and summer values come
                                // from the echoed request, not from the result.
                                if (deviceModel != null && deviceModel.getImei().equals(requestBean.getImei()) && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel model = getDeviceSettingsModel();
                                    model.setZone(requestBean.getZone());
                                    model.setSummerzone(requestBean.getSummerzone());
                                    model.save(FlowManager.getDatabase(AppDataBase.class));
                                    summerZone = requestBean.getSummerzone();
                                    zone = requestBean.getZone();
                                    refreshItemContents();
                                }
                            }
                        }
                        break;
                    //宝贝请求夏令时和时区结果
                    case 110:
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                UserModel user = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                RequestBean bean = gson.fromJson(gson.toJson(resultBean.getResultBean()), RequestBean.class);

                                summerZone = bean.getSummerzone();
                                zone = bean.getZone();
                                //未设置时区时按手机当前时区设置
                                if (zone == 100) {
                                    // A zone of 100 means the watch has none set, so the phone's
                                    // own zone offset is pushed with summer time off. The fields
                                    // and the saved model still hold 100 until a set result writes
                                    // back the values that were sent.
                                    String city = TimeUtils.getCurrentTimezoneId();
                                    HashMap<String, Integer> timezoneOffsets = MainApplication.getInstance().getTimezoneOffsets();
                                    // The phone's current zone id must be a key of
                                    // getTimezoneOffsets(), because the value is unboxed to int.
                                    int rawOffset = timezoneOffsets.get(city);
                                    if (user != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                        CWRequestUtils.getInstance().setDeviceTimeZone(MainApplication.getInstance(), user.getToken(), deviceModel.getD_id(), deviceModel.getImei(), rawOffset, 0, handler);
                                    }
                                }
                                //获取并保存时区和夏令时
                                DeviceSettingsModel model = getDeviceSettingsModel();
                                // The model is saved whatever the echoed D_id is. Only the zone
                                // push above checks it.
                                model.setZone(bean.getZone());
                                model.setSummerzone(bean.getSummerzone());
                                model.save(FlowManager.getDatabase(AppDataBase.class));
                                refreshItemContents();
                            }
                        }
                        break;
                    //天气和游戏开关状态
                    case 118:
                        if (msg.obj != null) {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            if (resultBean.getCode() == 0) {
                                UserModel user = getUserModel();
                                DeviceModel deviceModel = getDeviceModel();
                                RequestBean requestBean = gson.fromJson(gson.toJson(resultBean.getRequestObject()), RequestBean.class);
                                RequestBean bean = gson.fromJson(gson.toJson(resultBean.getResultBean()), RequestBean.class);
                                if (user != null && deviceModel != null && deviceModel.getD_id() == requestBean.getD_id()) {
                                    DeviceSettingsModel model = getDeviceSettingsModel();
                                    model.setWeatherStatus(bean.getWeather_status());
                                    model.setGameStatus(bean.getGame_status());
                                    model.save(FlowManager.getDatabase(AppDataBase.class));
                                    // Only 1 counts as on. The loop has no break, so rows 3 and 4
                                    // are both updated, and the fields follow so the next toggle
                                    // sends the current values.
                                    boolean weatherOpen = bean.getWeather_status() == 1;
                                    boolean gameOpen = bean.getGame_status() == 1;
                                    for (SectionMultiItem item : items) {
                                        BaseItemBean switchItem = item.t;
                                        if (switchItem != null && switchItem.getType() == 3) {
                                            switchItem.setSelect(weatherOpen);
                                            weatherStatus = weatherOpen ? 1 : 0;
                                            banClassesAdapter.notifyDataSetChanged();
                                        } else if (switchItem != null && switchItem.getType() == 4) {
                                            gameStatus = gameOpen ? 1 : 0;
                                            switchItem.setSelect(gameOpen);
                                            banClassesAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    //设置天气和游戏开关结果
                    case 119:
                        if (msg.obj == null) {
                            XToastUtils.toast(R.string.request_unkonow_prompt);
                        } else {
                            RequestResultBean resultBean = (RequestResultBean) msg.obj;
                            // No fields or rows change here, because the switch already moved in
                            // onCheckedChanged. Codes other than 0 and 4 show no toast.
                            if (resultBean.getCode() == 0 || resultBean.getCode() == 4) {
                                if (resultBean.getCode() == 4) {
                                    XToastUtils.toast(R.string.wait_online_update_prompt);
                                } else {
                                    XToastUtils.toast(R.string.update_success_prompt);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
            return false;
        }
    });
}
