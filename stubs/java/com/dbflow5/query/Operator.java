// Stand-in for DBFlow 5 (not served by any registry): a column compared with a value bound as a parameter.
package com.dbflow5.query;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private final String operation;
    private final T value;

    public Operator(String columnName, String operation, T value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName);
        if (value == null) {
            // SQL compares nothing with NULL through = or !=.
            query.append("!=".equals(operation) ? " IS NOT NULL" : " IS NULL");
        } else {
            query.append(operation).append('?');
            args.add(value);
        }
    }
}
