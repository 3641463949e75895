package com.dbflow5.config;

import com.dornezo.kidsoclock.dbflow.AppDataBase;

/**
 * Names the app's databases to FlowManager.init, which opens each of them.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        addDatabase(AppDataBase.class);
    }
}
