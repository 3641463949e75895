// Stand-in for DBFlow 5 (not served by any registry): a condition that writes itself with "?" for each value.
package com.dbflow5.query;

import java.util.List;

public interface SQLOperator {

    /** Appends the condition's SQL, with "?" in place of each value, and adds the values to args in order. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
