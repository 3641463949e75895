// Stand-in for DBFlow 5 (not served by any registry): opens the app's databases and finds the adapter of each table.
package com.dbflow5.config;

import android.content.Context;

import com.dbflow5.adapter.ModelAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FlowManager {

    private static final String DATABASE_HOLDER = "com.dbflow5.config.GeneratedDatabaseHolder";
    private static final Map<Class<?>, DBFlowDatabase> databases = new LinkedHashMap<>();
    private static Context context;

    private FlowManager() {
    }

    /** Opens every database the app's holder lists, creating the tables of their adapters. */
    public static synchronized void init(Context context) {
        for (DBFlowDatabase database : databases.values()) {
            database.close();
        }
        databases.clear();
        FlowManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DatabaseHolder holder;
        try {
            holder = (DatabaseHolder) Class.forName(DATABASE_HOLDER).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + DATABASE_HOLDER, e);
        }
        for (Class<? extends DBFlowDatabase> databaseClass : holder.databaseClasses) {
            getDatabase(databaseClass);
        }
    }

    public static synchronized <T extends DBFlowDatabase> T getDatabase(Class<T> databaseClass) {
        DBFlowDatabase database = databases.get(databaseClass);
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("FlowManager.init was not called");
            }
            try {
                // Any database class is created here on first use, even one the holder does not
                // list, while DBFlow serves only databases its holder registered.
                database = databaseClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + databaseClass.getName(), e);
            }
            database.open(context);
            databases.put(databaseClass, database);
        }
        return databaseClass.cast(database);
    }

    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        for (DBFlowDatabase database : databases.values()) {
            ModelAdapter<T> modelAdapter = database.getModelAdapterForTable(table);
            if (modelAdapter != null) {
                return modelAdapter;
            }
        }
        // DBFlow throws its own InvalidDBConfiguration when no database holds the table, not
        // IllegalArgumentException.
        throw new IllegalArgumentException("No open database holds a table for " + table.getName());
    }
}
