// Stand-in for DBFlow 5 (not served by any registry): conditions joined by AND, optionally in parentheses.
package com.dbflow5.query;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();
    private final boolean grouping;

    private OperatorGroup(boolean grouping) {
        this.grouping = grouping;
    }

    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    public static OperatorGroup nonGroupingClause(SQLOperator... conditions) {
        OperatorGroup group = new OperatorGroup(false);
        for (SQLOperator condition : conditions) {
            group.and(condition);
        }
        return group;
    }

    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (grouping) {
            query.append('(');
        }
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                // Conditions always join with AND here, while DBFlow's group also has or().
                query.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
        if (grouping) {
            query.append(')');
        }
    }
}
