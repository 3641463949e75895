// Stand-in for DBFlow 5 (not served by any registry): a select or delete on one table.
package com.dbflow5.query;

import com.dbflow5.database.DatabaseWrapper;

public class From<T> {

    final Class<T> table;
    final String statement;

    From(Class<T> table, String statement) {
        this.table = table;
        this.statement = statement;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    /** Runs a delete of every row. */
    public void execute(DatabaseWrapper wrapper) {
        new Where<T>(this).execute(wrapper);
    }
}
