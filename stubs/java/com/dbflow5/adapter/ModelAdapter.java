// Stand-in for DBFlow 5 (not served by any registry): a table adapter; save, insert, update and exists over its queries.
package com.dbflow5.adapter;

import com.dbflow5.config.DBFlowDatabase;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.dbflow5.query.property.IProperty;
import com.dbflow5.query.property.Property;

public abstract class ModelAdapter<T> {

    private final DBFlowDatabase database;

    public ModelAdapter(DBFlowDatabase database) {
        this.database = database;
    }

    public DBFlowDatabase getDatabase() {
        return database;
    }

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract Class<T> getTable();

    public abstract String getName();

    public abstract String getInsertStatementQuery();

    public abstract String getSaveStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public abstract Property getProperty(String columnName);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract T loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper);

    /** Updates the row with the model's primary key when there is one, else inserts the model. */
    public boolean save(T model, DatabaseWrapper wrapper) {
        return exists(model, wrapper) ? update(model, wrapper) : insert(model, wrapper);
    }

    public boolean exists(T model, DatabaseWrapper wrapper) {
        return SQLite.select().from(getTable()).where(getPrimaryConditionClause(model)).querySingle(wrapper) != null;
    }

    public boolean insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model);
            // The new row id is not written back into the model here, while DBFlow sets a model's
            // autoincrement key after an insert.
            return statement.executeInsert() != -1;
        } finally {
            statement.close();
        }
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
