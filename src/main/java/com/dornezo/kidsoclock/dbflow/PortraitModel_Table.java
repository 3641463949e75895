/*
 * Maps PortraitModel to the PortraitModel table through DBFlow's ModelAdapter, with four TEXT
 * columns and a composite primary key of imei and userId. The query strings and the bindTo methods
 * line up placeholder by placeholder. loadFromCursor builds a model from a row, and getProperty
 * resolves column names to the static Property objects.
 */
package com.dornezo.kidsoclock.dbflow;

import com.dbflow5.StringUtils;
import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.adapter.ObjectType;
import com.dbflow5.config.DBFlowDatabase;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.property.IProperty;
import com.dbflow5.query.property.Property;

public final class PortraitModel_Table extends ModelAdapter<PortraitModel> {
    public static final Property<String> imei = new Property(PortraitModel.class, "imei");
    /**
     * Unlike u_id in LocationModel_Table, userId is a string column, so it is bound and compared
     * as text.
     */
    public static final Property<String> userId = new Property(PortraitModel.class, "userId");
    public static final Property<String> url = new Property(PortraitModel.class, "url");
    public static final Property<String> name = new Property(PortraitModel.class, "name");
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{imei, userId, url, name};

    @Override
    public final Property getProperty(String str) {
        // Quoting first lets plain and backtick-quoted names both match; any other name, including
        // one differing only in case, throws.
        str = StringUtils.quoteIfNeeded(str);
        switch (str) {
            case "`imei`":
                return imei;
            case "`name`":
                return name;
            case "`userId`":
                return userId;
            case "`url`":
                return url;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, PortraitModel portraitModel) {
        // Binds only the two key columns named in the WHERE clause of the delete query.
        databaseStatement.bindStringOrNull(1, portraitModel.getImei());
        databaseStatement.bindStringOrNull(2, portraitModel.getUserId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, PortraitModel portraitModel) {
        // Every column is a string, so each is bound with bindStringOrNull and a null field is
        // written as SQL NULL.
        databaseStatement.bindStringOrNull(1, portraitModel.getImei());
        databaseStatement.bindStringOrNull(2, portraitModel.getUserId());
        databaseStatement.bindStringOrNull(3, portraitModel.getUrl());
        databaseStatement.bindStringOrNull(4, portraitModel.getName());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, PortraitModel portraitModel) {
        databaseStatement.bindStringOrNull(1, portraitModel.getImei());
        databaseStatement.bindStringOrNull(2, portraitModel.getUserId());
        databaseStatement.bindStringOrNull(3, portraitModel.getUrl());
        databaseStatement.bindStringOrNull(4, portraitModel.getName());
        // Indices 5 and 6 fill the WHERE clause, locating the row by the model's current imei and
        // userId.
        databaseStatement.bindStringOrNull(5, portraitModel.getImei());
        databaseStatement.bindStringOrNull(6, portraitModel.getUserId());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(PortraitModel portraitModel) {
        OperatorGroup group = OperatorGroup.clause();
        // Both key columns are ANDed, so an imei alone does not select a row when several userIds
        // share it.
        group.and(imei.eq(portraitModel.getImei()));
        group.and(userId.eq(portraitModel.getUserId()));
        return group;
    }

    @Override
    public final PortraitModel loadFromCursor(FlowCursor flowCursor, DatabaseWrapper databaseWrapper) {
        PortraitModel portraitModel = new PortraitModel();
        // Columns are fetched by name, so cursor column order is irrelevant.
        portraitModel.setImei(flowCursor.getStringOrDefault("imei"));
        portraitModel.setUserId(flowCursor.getStringOrDefault("userId"));
        portraitModel.setUrl(flowCursor.getStringOrDefault("url"));
        portraitModel.setName(flowCursor.getStringOrDefault("name"));
        return portraitModel;
    }

    public PortraitModel_Table(DBFlowDatabase dBFlowDatabase) {
        super(dBFlowDatabase);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // Rows with the same imei but different userId are separate; a plain insert repeating both
        // values conflicts on the key.
        return "CREATE TABLE IF NOT EXISTS `PortraitModel`(`imei` TEXT, `userId` TEXT, `url` TEXT, `name` TEXT, PRIMARY KEY(`imei`, `userId`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `PortraitModel` WHERE `imei`=? AND `userId`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `PortraitModel`(`imei`,`userId`,`url`,`name`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getName() {
        return "`PortraitModel`";
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE makes a save for an existing imei and userId pair overwrite url and
        // name instead of failing.
        return "INSERT OR REPLACE INTO `PortraitModel`(`imei`,`userId`,`url`,`name`) VALUES (?,?,?,?)";
    }

    @Override
    public final Class<PortraitModel> getTable() {
        return PortraitModel.class;
    }

    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // SET order matches bind indices 1 to 4 of bindToUpdateStatement.
        return "UPDATE `PortraitModel` SET `imei`=?,`userId`=?,`url`=?,`name`=? WHERE `imei`=? AND `userId`=?";
    }
}
