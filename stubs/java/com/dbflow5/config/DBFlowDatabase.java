// Stand-in for DBFlow 5 (not served by any registry): one SQLite database holding the tables of its adapters.
package com.dbflow5.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DBFlowDatabase implements DatabaseWrapper {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private SQLiteOpenHelper openHelper;

    protected void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.put(modelAdapter.getTable(), modelAdapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public String getDatabaseName() {
        return getClass().getSimpleName() + ".db";
    }

    public int getDatabaseVersion() {
        return 1;
    }

    /** Opens the file and creates each adapter's table from its creation query (all are IF NOT EXISTS). */
    void open(Context context) {
        // Tables are made on each open instead of in onCreate, and onUpgrade does nothing, so no
        // migration ever runs, while DBFlow runs its migrations from its open helper.
        openHelper = new SQLiteOpenHelper(context, getDatabaseName(), null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        for (ModelAdapter<?> modelAdapter : modelAdapters.values()) {
            execSQL(modelAdapter.getCreationQuery());
        }
    }

    void close() {
        if (openHelper != null) {
            openHelper.close();
        }
    }

    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " is not open: call FlowManager.init first");
        }
        return openHelper.getWritableDatabase();
    }

    @Override
    public void execSQL(String query) {
        getWritableDatabase().execSQL(query);
    }

    @Override
    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(getWritableDatabase().compileStatement(query));
    }

    @Override
    public FlowCursor rawQuery(String query, String[] selectionArgs) {
        return new FlowCursor(getWritableDatabase().rawQuery(query, selectionArgs));
    }
}
