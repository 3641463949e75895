package com.dornezo.kidsoclock.data;

import android.content.Context;

import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.BaseItemBean;
import com.dornezo.kidsoclock.bean.SectionItem;
import com.dornezo.kidsoclock.utils.SettingSPUtils;
import com.xuexiang.xui.adapter.simple.AdapterItem;
import com.xuexiang.xutil.app.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the menu and settings lists. Each builder empties and fills the list it is
 * given, which the page's adapter already holds; a row's type is what the page's click switch
 * handles.
 */
public class DataServer {

    /**
     * The "more" menu of the current device. Health watches (device types 1, 4 and 7) get the
     * health settings and fall detection; the others the sedentary reminder.
     */
    public static void loadMoreItems(Context context, List<SectionItem> items) {
        items.clear();
        int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
        boolean healthDevice = deviceType == 1 || deviceType == 4 || deviceType == 7;

        items.add(new SectionItem(true, ""));
        addMenuItem(context, items, 1, R.string.more_bind_member, R.mipmap.ic_more_bind_member);
        addMenuItem(context, items, 2, R.string.more_address_book, R.mipmap.ic_more_address_book);
        addMenuItem(context, items, 25, R.string.more_call_record, R.mipmap.ic_more_call_record);
        addMenuItem(context, items, 7, R.string.more_sms_collection, R.mipmap.ic_more_sms_collection);
        addMenuItem(context, items, 8, R.string.more_watch_bill, R.mipmap.ic_more_watch_bill);

        items.add(new SectionItem(true, ""));
        addMenuItem(context, items, 26, R.string.more_fence, R.mipmap.ic_more_fence);
        addMenuItem(context, items, 11, R.string.more_school_guardian, R.mipmap.ic_more_school_guardian);
        addMenuItem(context, items, 9, R.string.more_ban_classes, R.mipmap.ic_more_ban_classes);
        addMenuItem(context, items, 10, R.string.more_refuse_strangers, R.mipmap.ic_more_refuse_strangers);
        addMenuItem(context, items, 13, R.string.more_time_switch, R.mipmap.ic_more_time_switch);
        addMenuItem(context, items, 14, R.string.more_automatic_connection, R.mipmap.ic_more_automatic_connection);
        addMenuItem(context, items, 27, R.string.more_alarm_clock, R.mipmap.ic_more_alarm_clock);
        addMenuItem(context, items, 15, R.string.more_reserved_electric, R.mipmap.ic_more_reserved_electric);

        items.add(new SectionItem(true, ""));
        if (healthDevice) {
            addMenuItem(context, items, 34, R.string.more_health_settings, R.mipmap.ic_more_health_settings);
            addMenuItem(context, items, 32, R.string.more_fall_off, R.mipmap.ic_more_fall_off);
        } else {
            addMenuItem(context, items, 31, R.string.more_sedentary_reminder, R.mipmap.ic_more_sedentary_reminder);
        }
        addMenuItem(context, items, 28, R.string.more_remote_photo, R.mipmap.ic_more_remote_photo);
        addMenuItem(context, items, 30, R.string.more_voice_monitor, R.mipmap.ic_more_voice_monitor);
        addMenuItem(context, items, 17, R.string.more_device_wifi, R.mipmap.ic_more_device_wifi);
        addMenuItem(context, items, 33, R.string.more_network_info, R.mipmap.ic_more_network_info);
        addMenuItem(context, items, 19, R.string.more_report_loss, R.mipmap.ic_more_report_loss);
        addMenuItem(context, items, 29, R.string.more_remote_reboot, R.mipmap.ic_more_remote_reboot);
        addMenuItem(context, items, 0, R.string.more_update_firmware, R.mipmap.ic_more_update_firmware);
        addMenuItem(context, items, 18, R.string.more_device_settings, R.mipmap.ic_more_device_settings);
        addMenuItem(context, items, 24, R.string.more_qr_code, R.mipmap.ic_more_qr_code);

        items.add(new SectionItem(true, ""));
        addMenuItem(context, items, 23, R.string.more_app_settings, R.mipmap.ic_more_app_settings);
    }

    private static void addMenuItem(Context context, List<SectionItem> items, int type, int titleRes, int iconRes) {
        BaseItemBean item = new BaseItemBean(type, context.getString(titleRes));
        item.setImgDrawable(iconRes);
        item.setHasArrow(true);
        items.add(new SectionItem(item));
    }

    /**
     * The title bar's pop-up, in this order: change device, add device, unbind, device QR code.
     */
    public static AdapterItem[] getPopupItems(Context context) {
        return new AdapterItem[]{
                new AdapterItem(context.getString(R.string.popup_change_device), 0),
                new AdapterItem(context.getString(R.string.popup_add_device), 0),
                new AdapterItem(context.getString(R.string.popup_unbind_device), 0),
                new AdapterItem(context.getString(R.string.popup_device_qr_code), 0)
        };
    }

    /**
     * The app settings: 0 notifications, 1 change password, 2 clear cache, 3 check for updates
     * (red dot while the last version check found a newer version), 4 about, 5 server address
     * and 6 language (their current values are set by the page).
     */
    public static void initAppSettingsData(Context context, List<SectionItem> items) {
        items.clear();
        items.add(new SectionItem(true, ""));
        addSettingItem(context, items, 0, R.string.settings_notification);
        addSettingItem(context, items, 1, R.string.settings_change_password);
        addSettingItem(context, items, 2, R.string.settings_clear_cache);
        BaseItemBean updateItem = addSettingItem(context, items, 3, R.string.settings_check_update);
        int localVersionCode = SettingSPUtils.getInstance().getInt("app_version_code", -1);
        String localVersionName = SettingSPUtils.getInstance().getString("app_version_name", "");
        updateItem.setSelect(AppUtils.getAppVersionCode() < localVersionCode
                || (AppUtils.getAppVersionCode() == localVersionCode && !localVersionName.equals(AppUtils.getAppVersionName())));
        addSettingItem(context, items, 4, R.string.settings_about);
        items.add(new SectionItem(true, ""));
        addSettingItem(context, items, 5, R.string.settings_server_address);
        addSettingItem(context, items, 6, R.string.settings_language);
    }

    /**
     * The health settings: 0 sedentary reminder, 1 continuous heart-rate test.
     */
    public static void loadHealthSettingsItems(Context context, List<SectionItem> items) {
        items.clear();
        items.add(new SectionItem(true, ""));
        addSettingItem(context, items, 0, R.string.more_sedentary_reminder);
        addSettingItem(context, items, 1, R.string.health_settings_heart_rate_test);
    }

    private static BaseItemBean addSettingItem(Context context, List<SectionItem> items, int type, int titleRes) {
        BaseItemBean item = new BaseItemBean(type, context.getString(titleRes), "");
        item.setHasArrow(true);
        items.add(new SectionItem(item));
        return item;
    }

    /**
     * The contact names to pick from, with the portrait each stands for. type is the portrait
     * code saved in the watch phonebook (the address-book pages map it back to the same icon);
     * 0 is the custom name.
     */
    public static void loadNameItems(Context context, List<SectionItem> items) {
        items.clear();
        if (SettingSPUtils.getInstance().getInt("device_type", 0) == 1) {
            addNameItem(context, items, 1, R.string.name_type_eleventh, R.mipmap.ic_name_type_eleventh);
            addNameItem(context, items, 2, R.string.name_type_twelfth, R.mipmap.ic_name_type_twelfth);
            addNameItem(context, items, 3, R.string.name_type_thirteenth, R.mipmap.ic_name_type_thirteenth);
            addNameItem(context, items, 4, R.string.name_type_fourteenth, R.mipmap.ic_name_type_fourteenth);
            addNameItem(context, items, 5, R.string.name_type_fifteenth, R.mipmap.ic_name_type_fifteenth);
        } else {
            addNameItem(context, items, 1, R.string.name_type_first, R.mipmap.ic_name_type_first);
            addNameItem(context, items, 2, R.string.name_type_second, R.mipmap.ic_name_type_second);
            addNameItem(context, items, 3, R.string.name_type_fourth, R.mipmap.ic_name_type_fourth);
            addNameItem(context, items, 4, R.string.name_type_fifth, R.mipmap.ic_name_type_fifth);
            addNameItem(context, items, 5, R.string.name_type_seventh, R.mipmap.ic_name_type_seventh);
            addNameItem(context, items, 6, R.string.name_type_eighth, R.mipmap.ic_name_type_eighth);
        }
        addNameItem(context, items, 0, R.string.name_type_tenth, R.mipmap.ic_name_type_tenth);
    }

    /**
     * The portrait of a phonebook portrait code, as the name items show it; the custom one for
     * unknown codes.
     */
    public static int getNameItemDrawable(Context context, int type) {
        List<SectionItem> items = new ArrayList<>();
        loadNameItems(context, items);
        for (SectionItem item : items) {
            if (item.t.getType() == type) {
                return item.t.getImgDrawable();
            }
        }
        return R.mipmap.ic_name_type_tenth;
    }

    private static void addNameItem(Context context, List<SectionItem> items, int type, int titleRes, int iconRes) {
        BaseItemBean item = new BaseItemBean(type, context.getString(titleRes));
        item.setImgDrawable(iconRes);
        items.add(new SectionItem(item));
    }
}
