// Stand-in for DBFlow 5 (not served by any registry): entry to the select and delete queries.
package com.dbflow5.query;

public final class SQLite {

    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(table, "DELETE");
    }
}
