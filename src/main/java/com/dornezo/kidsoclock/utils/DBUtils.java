package com.dornezo.kidsoclock.utils;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel;
import com.dornezo.kidsoclock.dbflow.DeviceInfoModel_Table;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel_Table;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.HealthModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;

/**
 * Single-row look-ups shared by the pages.
 */
public class DBUtils {

    public static HealthModel findHealthModel(String imei) {
        return SQLite.select().from(HealthModel.class)
                .where(HealthModel_Table.imei.eq(imei))
                .querySingle(FlowManager.getDatabase(AppDataBase.class));
    }

    /**
     * @return the user's settings row for the device, a new unsaved one while none is stored, or
     * null without a user
     */
    public static DeviceSettingsModel findDeviceSettings(UserModel userModel, String imei) {
        if (userModel == null) {
            return null;
        }
        DeviceSettingsModel model = SQLite.select().from(DeviceSettingsModel.class)
                .where(DeviceSettingsModel_Table.u_id.eq(userModel.getU_id()), DeviceSettingsModel_Table.imei.eq(imei))
                .querySingle(FlowManager.getDatabase(AppDataBase.class));
        if (model == null) {
            model = new DeviceSettingsModel();
            model.setU_id(userModel.getU_id());
            model.setImei(imei);
        }
        return model;
    }

    /**
     * @return the user's info row for the device, a new unsaved one while none is stored, or null
     * without a user
     */
    public static DeviceInfoModel findDeviceInfo(UserModel userModel, String imei) {
        if (userModel == null) {
            return null;
        }
        DeviceInfoModel model = SQLite.select().from(DeviceInfoModel.class)
                .where(DeviceInfoModel_Table.u_id.eq(userModel.getU_id()), DeviceInfoModel_Table.imei.eq(imei))
                .querySingle(FlowManager.getDatabase(AppDataBase.class));
        if (model == null) {
            model = new DeviceInfoModel();
            model.setU_id(userModel.getU_id());
            model.setImei(imei);
        }
        return model;
    }
}
