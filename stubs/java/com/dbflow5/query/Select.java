// Stand-in for DBFlow 5 (not served by any registry): a select of all columns.
package com.dbflow5.query;

public class Select {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, "SELECT *");
    }
}
