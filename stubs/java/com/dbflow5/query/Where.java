// Stand-in for DBFlow 5 (not served by any registry): the conditions, order and limit of a query, run with values bound as parameters.
package com.dbflow5.query;

import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;
import com.dbflow5.query.property.IProperty;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final SQLOperator[] conditions;
    private final List<String> orderBy = new ArrayList<>();
    private long limit = -1;

    Where(From<T> from, SQLOperator... conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(long count) {
        limit = count;
        return this;
    }

    public T querySingle(DatabaseWrapper wrapper) {
        long oldLimit = limit;
        limit = 1;
        List<T> list = queryList(wrapper);
        limit = oldLimit;
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(from.table);
        List<Object> args = new ArrayList<>();
        String query = buildQuery(modelAdapter, args);
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            Object value = args.get(i);
            // Column affinity turns a text argument back into a number where the column is numeric.
            selectionArgs[i] = value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value);
        }
        List<T> list = new ArrayList<>();
        FlowCursor cursor = wrapper.rawQuery(query, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                list.add(modelAdapter.loadFromCursor(cursor, wrapper));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Runs a delete. */
    public void execute(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(buildQuery(FlowManager.getModelAdapter(from.table), args));
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindValue(i + 1, args.get(i));
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private String buildQuery(ModelAdapter<T> modelAdapter, List<Object> args) {
        StringBuilder query = new StringBuilder(from.statement).append(" FROM ").append(modelAdapter.getName());
        StringBuilder condition = new StringBuilder();
        for (SQLOperator operator : conditions) {
            if (condition.length() > 0) {
                condition.append(" AND ");
            }
            operator.appendConditionToQuery(condition, args);
        }
        if (condition.length() > 0) {
            query.append(" WHERE ").append(condition);
        }
        if (!orderBy.isEmpty()) {
            query.append(" ORDER BY ").append(String.join(",", orderBy));
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        return query.toString();
    }
}
