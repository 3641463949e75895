package com.dornezo.kidsoclock.utils;

import com.dbflow5.config.FlowManager;
import com.dbflow5.query.SQLite;
import com.dornezo.kidsoclock.dbflow.AppDataBase;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel_Table;

import java.util.HashMap;

/**
 * The portraits (name and picture url) of a device and of its members, by (device imei, user id).
 * A device's own portrait has the imei as its user id. Rows come from the database and are kept
 * in memory; updatePortrait puts a saved row in place of the kept one.
 */
public class PortraitUtils {

    private static PortraitUtils instance;

    private final HashMap<String, PortraitModel> portraits = new HashMap<>();

    public static synchronized PortraitUtils getInstance() {
        if (instance == null) {
            instance = new PortraitUtils();
        }
        return instance;
    }

    public synchronized void updatePortrait(PortraitModel portraitModel) {
        if (portraitModel != null) {
            portraits.put(key(portraitModel.getImei(), portraitModel.getUserId()), portraitModel);
        }
    }

    /**
     * @param deviceModel the device the user belongs to; null looks the user up on any device,
     *                    or the device whose imei is userId
     * @return the portrait, or null when none is stored
     */
    public synchronized PortraitModel getPortrait(DeviceModel deviceModel, String userId) {
        if (userId == null) {
            return null;
        }
        if (deviceModel != null) {
            String key = key(deviceModel.getImei(), userId);
            PortraitModel portraitModel = portraits.get(key);
            if (portraitModel == null) {
                portraitModel = SQLite.select().from(PortraitModel.class)
                        .where(PortraitModel_Table.imei.eq(deviceModel.getImei()), PortraitModel_Table.userId.eq(userId))
                        .querySingle(FlowManager.getDatabase(AppDataBase.class));
                if (portraitModel != null) {
                    portraits.put(key, portraitModel);
                }
            }
            return portraitModel;
        }
        for (PortraitModel portraitModel : portraits.values()) {
            if (userId.equals(portraitModel.getUserId())) {
                return portraitModel;
            }
        }
        PortraitModel portraitModel = SQLite.select().from(PortraitModel.class)
                .where(PortraitModel_Table.userId.eq(userId))
                .querySingle(FlowManager.getDatabase(AppDataBase.class));
        if (portraitModel != null) {
            portraits.put(key(portraitModel.getImei(), portraitModel.getUserId()), portraitModel);
        }
        return portraitModel;
    }

    private static String key(String imei, String userId) {
        return imei + "#" + userId;
    }
}
