// Stand-in for DBFlow 5 (not served by any registry): the database that queries and saves run on.
package com.dbflow5.database;

public interface DatabaseWrapper {

    void execSQL(String query);

    DatabaseStatement compileStatement(String query);

    /** Runs a select; each "?" in the query takes the value at the same place in the arguments. */
    FlowCursor rawQuery(String query, String[] selectionArgs);
}
