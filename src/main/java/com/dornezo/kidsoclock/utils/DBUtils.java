package com.dornezo.kidsoclock.utils;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel;
import com.dornezo.kidsoclock.dbflow.DeviceSettingsModel_Table;
import com.dornezo.kidsoclock.dbflow.HealthModel;
import com.dornezo.kidsoclock.dbflow.HealthModel_Table;
import com.dornezo.kidsoclock.dbflow.UserModel;

/**
 * Single-row look-ups shared by the health pages. Each returns null when no row matches.
 */
public class DBUtils {

    public static HealthModel findHealthModel(String imei) {
        return SQLite.select().from(HealthModel.class)
                .where(HealthModel_Table.imei.eq(imei))
                .querySingle(FlowManager.getDatabase(AppDataBase.class));
    }

    /**
     * @return the user's settings row for the device, or null without a user
     */
    public static DeviceSettingsModel findDeviceSettings(UserModel userModel, String imei) {
        if (userModel == null) {
            return null;
        }
        return SQLite.select().from(DeviceSettingsModel.class)
                .where(DeviceSettingsModel_Table.u_id.eq(userModel.getU_id()), DeviceSettingsModel_Table.imei.eq(imei))
                .querySingle(FlowManager.getDatabase(AppDataBase.class));
    }
}
