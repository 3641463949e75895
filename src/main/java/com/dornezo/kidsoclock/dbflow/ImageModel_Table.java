/*
 * Maps ImageModel to a two-column ImageModel table for DBFlow's ModelAdapter, keyed on url. The
 * adapter supplies fixed SQL strings for create, insert, save, update and delete. Each bindTo
 * method fills the ? placeholders of its statement from the model's getters, in the same
 * positions. loadFromCursor rebuilds a model from a row, and getProperty resolves a column name to
 * one of the static Property objects.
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

public final class ImageModel_Table extends ModelAdapter<ImageModel> {
    public static final Property<String> url = new Property(ImageModel.class, "url");
    public static final Property<String> localUrl = new Property(ImageModel.class, "localUrl");
    /**
     * Same order as the columns in the creation, insert and save SQL.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{url, localUrl};

    @Override
    public final Property getProperty(String str) {
        // The checks below compare against backtick-quoted names, so the input is quoted first.
        // For example, url and `url` both reach the first branch, and any name other than the two
        // columns throws.
        str = StringUtils.quoteIfNeeded(str);
        if (str.equals("`url`")) {
            return url;
        }
        if (!str.equals("`localUrl`")) {
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
        return localUrl;
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ImageModel imageModel) {
        // The delete query has a single placeholder, the url key, so localUrl is not bound.
        databaseStatement.bindStringOrNull(1, imageModel.getUrl());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ImageModel imageModel) {
        databaseStatement.bindStringOrNull(1, imageModel.getUrl());
        databaseStatement.bindStringOrNull(2, imageModel.getLocalUrl());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ImageModel imageModel) {
        databaseStatement.bindStringOrNull(1, imageModel.getUrl());
        databaseStatement.bindStringOrNull(2, imageModel.getLocalUrl());
        // Index 3 fills the WHERE clause, so the row updated is the one whose url equals the
        // model's current url, and the SET of url writes that same value back.
        databaseStatement.bindStringOrNull(3, imageModel.getUrl());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(ImageModel imageModel) {
        OperatorGroup group = OperatorGroup.clause();
        group.and(url.eq(imageModel.getUrl()));
        return group;
    }

    @Override
    public final ImageModel loadFromCursor(FlowCursor flowCursor, DatabaseWrapper databaseWrapper) {
        ImageModel imageModel = new ImageModel();
        // Columns are read by name, so their order in the cursor does not matter.
        imageModel.setUrl(flowCursor.getStringOrDefault("url"));
        imageModel.setLocalUrl(flowCursor.getStringOrDefault("localUrl"));
        return imageModel;
    }

    public ImageModel_Table(DBFlowDatabase dBFlowDatabase) {
        super(dBFlowDatabase);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against a database that already has the table; with url as
        // primary key, a plain insert of a second row with an equal url is rejected.
        return "CREATE TABLE IF NOT EXISTS `ImageModel`(`url` TEXT, `localUrl` TEXT, PRIMARY KEY(`url`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ImageModel` WHERE `url`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ImageModel`(`url`,`localUrl`) VALUES (?,?)";
    }

    @Override
    public final String getName() {
        return "`ImageModel`";
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE means saving a model whose url already exists overwrites that row's
        // localUrl instead of failing on the primary key as the plain insert would.
        return "INSERT OR REPLACE INTO `ImageModel`(`url`,`localUrl`) VALUES (?,?)";
    }

    @Override
    public final Class<ImageModel> getTable() {
        return ImageModel.class;
    }

    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `ImageModel` SET `url`=?,`localUrl`=? WHERE `url`=?";
    }
}
