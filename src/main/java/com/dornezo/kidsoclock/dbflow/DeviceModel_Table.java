/*
 * Maps DeviceModel objects to rows of a SQLite table named DeviceModel for the DBFlow library,
 * supplying the column properties, the SQL text and the code that binds and reads values. The
 * insert, save and update SQL strings list the thirteen columns in the same order as
 * ALL_COLUMN_PROPERTIES, and the bind methods fill the placeholders by position in that order, so
 * SQL text and bind indexes must change together. Rows are identified by the composite key of imei
 * and u_id, which the update and delete WHERE clauses, getPrimaryConditionClause and the creation
 * query all use. loadFromCursor reads columns by name, so it does not depend on that order.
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

public final class DeviceModel_Table extends ModelAdapter<DeviceModel> {

    /**
     * Primary Key
     **/
    public static final Property<String> imei = new Property<String>(DeviceModel.class, "imei");

    /**
     * Second half of the composite primary key, together with imei, even though only imei carries
     * the key marker above.
     */
    public static final Property<Long> u_id = new Property<Long>(DeviceModel.class, "u_id");

    public static final Property<String> name = new Property<String>(DeviceModel.class, "name");

    public static final Property<Long> id = new Property<Long>(DeviceModel.class, "id");

    public static final Property<Integer> status = new Property<Integer>(DeviceModel.class, "status");

    public static final Property<Long> timestamp = new Property<Long>(DeviceModel.class, "timestamp");

    public static final Property<Long> d_id = new Property<Long>(DeviceModel.class, "d_id");

    public static final Property<String> activeCode = new Property<String>(DeviceModel.class, "activeCode");

    public static final Property<String> baby_head = new Property<String>(DeviceModel.class, "baby_head");

    public static final Property<Integer> device_type = new Property<Integer>(DeviceModel.class, "device_type");

    public static final Property<String> ip = new Property<String>(DeviceModel.class, "ip");

    public static final Property<Integer> aunt_mode = new Property<Integer>(DeviceModel.class, "aunt_mode");

    public static final Property<String> dv = new Property<String>(DeviceModel.class, "dv");

    /**
     * The order here matches the column list in the insert, save and update SQL, which is the
     * order the bind methods use for placeholder indexes 1 to 13.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{imei,u_id,name,id,status,timestamp,d_id,activeCode,baby_head,device_type,ip,aunt_mode,dv};

    public DeviceModel_Table(DBFlowDatabase database) {
        super(database);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DeviceModel model) {
        statement.bindStringOrNull(1, model.getImei());
        statement.bindLong(2, model.getU_id());
        statement.bindStringOrNull(3, model.getName());
        statement.bindLong(4, model.getId());
        statement.bindLong(5, model.getStatus());
        statement.bindLong(6, model.getTimestamp());
        statement.bindLong(7, model.getD_id());
        statement.bindStringOrNull(8, model.getActiveCode());
        statement.bindStringOrNull(9, model.getBaby_head());
        statement.bindLong(10, model.getDevice_type());
        statement.bindStringOrNull(11, model.getIp());
        statement.bindLong(12, model.getAunt_mode());
        statement.bindStringOrNull(13, model.getDv());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DeviceModel model) {
        statement.bindStringOrNull(1, model.getImei());
        statement.bindLong(2, model.getU_id());
        statement.bindStringOrNull(3, model.getName());
        statement.bindLong(4, model.getId());
        statement.bindLong(5, model.getStatus());
        statement.bindLong(6, model.getTimestamp());
        statement.bindLong(7, model.getD_id());
        statement.bindStringOrNull(8, model.getActiveCode());
        statement.bindStringOrNull(9, model.getBaby_head());
        statement.bindLong(10, model.getDevice_type());
        statement.bindStringOrNull(11, model.getIp());
        statement.bindLong(12, model.getAunt_mode());
        statement.bindStringOrNull(13, model.getDv());
        // Placeholders 14 and 15 fill the WHERE clause with the key. Because they read the same
        // getters as placeholders 1 and 2, a model with imei "A" and u_id 7 updates only the row
        // keyed ("A", 7); changing the key fields on the model targets the row with the new key,
        // not the old one.
        statement.bindStringOrNull(14, model.getImei());
        statement.bindLong(15, model.getU_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DeviceModel model) {
        // Only the two key placeholders of the delete WHERE clause are bound; every other field is
        // ignored.
        statement.bindStringOrNull(1, model.getImei());
        statement.bindLong(2, model.getU_id());
    }

    @Override
    public final Class<DeviceModel> getTable() {
        return DeviceModel.class;
    }

    @Override
    public final String getName() {
        // The backticks are part of the returned name, so it can be placed straight into SQL text.
        return "`DeviceModel`";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DeviceModel`(`imei`,`u_id`,`name`,`id`,`status`,`timestamp`,`d_id`,`activeCode`,`baby_head`,`device_type`,`ip`,`aunt_mode`,`dv`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row with the same imei and u_id
        // before inserting, so a save never fails on a duplicate key.
        return "INSERT OR REPLACE INTO `DeviceModel`(`imei`,`u_id`,`name`,`id`,`status`,`timestamp`,`d_id`,`activeCode`,`baby_head`,`device_type`,`ip`,`aunt_mode`,`dv`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DeviceModel` SET `imei`=?,`u_id`=?,`name`=?,`id`=?,`status`=?,`timestamp`=?,`d_id`=?,`activeCode`=?,`baby_head`=?,`device_type`=?,`ip`=?,`aunt_mode`=?,`dv`=? WHERE `imei`=? AND `u_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DeviceModel` WHERE `imei`=? AND `u_id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes a repeated call a no-op; an existing table keeps its old schema even
        // if columns are added here later.
        return "CREATE TABLE IF NOT EXISTS `DeviceModel`(`imei` TEXT, `u_id` INTEGER, `name` TEXT, `id` INTEGER, `status` INTEGER, `timestamp` INTEGER, `d_id` INTEGER, `activeCode` TEXT, `baby_head` TEXT, `device_type` INTEGER, `ip` TEXT, `aunt_mode` INTEGER, `dv` TEXT, PRIMARY KEY(`imei`, `u_id`))";
    }

    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final Property getProperty(String columnName) {
        // Column names are matched in their backtick-quoted form
        String realColName = StringUtils.quoteIfNeeded(columnName);
        // For example, "u_id" becomes "`u_id`" and reaches the u_id case; any name not in this
        // table, such as a column of another table, falls through to the exception.
        switch (realColName) {
            case "`status`":
                return status;
            case "`activeCode`":
                return activeCode;
            case "`d_id`":
                return d_id;
            case "`imei`":
                return imei;
            case "`name`":
                return name;
            case "`u_id`":
                return u_id;
            case "`baby_head`":
                return baby_head;
            case "`dv`":
                return dv;
            case "`id`":
                return id;
            case "`ip`":
                return ip;
            case "`timestamp`":
                return timestamp;
            case "`device_type`":
                return device_type;
            case "`aunt_mode`":
                return aunt_mode;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DeviceModel model) {
        // The two equality checks are ANDed, matching the imei and u_id condition of the update
        // and delete statements.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(imei.eq(model.getImei()));
        clause.and(u_id.eq(model.getU_id()));
        return clause;
    }

    @Override
    public final DeviceModel loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
        // Each value is read by column name, so the cursor may list columns in any order; the
        // OrDefault getters supply a default in place of a null or absent column instead of
        // failing.
        DeviceModel model = new DeviceModel();
        model.setImei(cursor.getStringOrDefault("imei"));
        model.setU_id(cursor.getLongOrDefault("u_id"));
        model.setName(cursor.getStringOrDefault("name"));
        model.setId(cursor.getLongOrDefault("id"));
        model.setStatus(cursor.getIntOrDefault("status"));
        model.setTimestamp(cursor.getLongOrDefault("timestamp"));
        model.setD_id(cursor.getLongOrDefault("d_id"));
        model.setActiveCode(cursor.getStringOrDefault("activeCode"));
        model.setBaby_head(cursor.getStringOrDefault("baby_head"));
        model.setDevice_type(cursor.getIntOrDefault("device_type"));
        model.setIp(cursor.getStringOrDefault("ip"));
        model.setAunt_mode(cursor.getIntOrDefault("aunt_mode"));
        model.setDv(cursor.getStringOrDefault("dv"));
        return model;
    }
}
