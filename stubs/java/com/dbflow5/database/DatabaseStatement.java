// Stand-in for DBFlow 5 (not served by any registry): a compiled statement with values bound as parameters.
package com.dbflow5.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {

    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** Binds a query value by its type: whole numbers and booleans as integers, other numbers as reals, the rest as text. */
    public void bindValue(int index, Object value) {
        if (value == null) {
            bindNull(index);
        } else if (value instanceof Boolean) {
            bindLong(index, ((Boolean) value) ? 1L : 0L);
        } else if (value instanceof Double || value instanceof Float) {
            bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            bindLong(index, ((Number) value).longValue());
        } else {
            bindStringOrNull(index, String.valueOf(value));
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
