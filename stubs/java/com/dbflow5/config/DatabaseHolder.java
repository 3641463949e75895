// Stand-in for DBFlow 5 (not served by any registry): lists the app's databases; the app's GeneratedDatabaseHolder fills it.
package com.dbflow5.config;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabaseHolder {

    final List<Class<? extends DBFlowDatabase>> databaseClasses = new ArrayList<>();

    protected void addDatabase(Class<? extends DBFlowDatabase> databaseClass) {
        databaseClasses.add(databaseClass);
    }
}
