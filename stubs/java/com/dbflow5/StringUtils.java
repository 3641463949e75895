// Stand-in for DBFlow 5 (not served by any registry): string helper used by the table adapters.
package com.dbflow5;

public final class StringUtils {

    private StringUtils() {
    }

    /** Wraps a name in backticks unless it is already wrapped. */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name.replace("`", "``") + "`";
    }
}
