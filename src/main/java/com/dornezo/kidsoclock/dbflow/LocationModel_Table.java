/*
 * Maps LocationModel to the LocationModel table through DBFlow's ModelAdapter, with a composite
 * primary key of imei and u_id. Fixed SQL strings cover create, insert, save, update and delete.
 * Each bindTo method fills the ? placeholders of its statement in column order from the model's
 * getters. loadFromCursor builds a model from a row by column name, and getProperty turns a column
 * name into one of the static Property objects used in queries.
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

public final class LocationModel_Table extends ModelAdapter<LocationModel> {
    public static final Property<String> imei = new Property(LocationModel.class, "imei");
    public static final Property<Long> u_id = new Property(LocationModel.class, "u_id");
    public static final Property<Integer> Electricity = new Property(LocationModel.class, "Electricity");
    public static final Property<String> lng = new Property(LocationModel.class, "lng");
    public static final Property<String> lat = new Property(LocationModel.class, "lat");
    public static final Property<Integer> locationType = new Property(LocationModel.class, "locationType");
    public static final Property<Long> uploadtime = new Property(LocationModel.class, "uploadtime");
    public static final Property<String> step = new Property(LocationModel.class, "step");
    public static final Property<Integer> accuracy = new Property(LocationModel.class, "accuracy");
    public static final Property<String> desc = new Property(LocationModel.class, "desc");
    /**
     * Same order as the columns in the creation, insert and save SQL and in the bind methods.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{imei, u_id, Electricity, lng, lat, locationType, uploadtime, step, accuracy, desc};

    @Override
    public final Property getProperty(String str) {
        // Names are quoted first so the switch can match backtick-quoted literals; matching is
        // case-sensitive, so Electricity resolves but electricity falls through to the exception.
        str = StringUtils.quoteIfNeeded(str);
        switch (str) {
            case "`desc`":
                return desc;
            case "`imei`":
                return imei;
            case "`step`":
                return step;
            case "`u_id`":
                return u_id;
            case "`lat`":
                return lat;
            case "`lng`":
                return lng;
            case "`uploadtime`":
                return uploadtime;
            case "`accuracy`":
                return accuracy;
            case "`locationType`":
                return locationType;
            case "`Electricity`":
                return Electricity;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, LocationModel locationModel) {
        // Only the two key columns are bound, matching the two placeholders of the delete query.
        databaseStatement.bindStringOrNull(1, locationModel.getImei());
        databaseStatement.bindLong(2, locationModel.getU_id());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, LocationModel locationModel) {
        // Strings go through bindStringOrNull so a null field becomes SQL NULL; the int fields
        // widen to long for bindLong without loss.
        databaseStatement.bindStringOrNull(1, locationModel.getImei());
        databaseStatement.bindLong(2, locationModel.getU_id());
        databaseStatement.bindLong(3, locationModel.getElectricity());
        databaseStatement.bindStringOrNull(4, locationModel.getLng());
        databaseStatement.bindStringOrNull(5, locationModel.getLat());
        databaseStatement.bindLong(6, locationModel.getLocationType());
        databaseStatement.bindLong(7, locationModel.getUploadtime());
        databaseStatement.bindStringOrNull(8, locationModel.getStep());
        databaseStatement.bindLong(9, locationModel.getAccuracy());
        databaseStatement.bindStringOrNull(10, locationModel.getDesc());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, LocationModel locationModel) {
        databaseStatement.bindStringOrNull(1, locationModel.getImei());
        databaseStatement.bindLong(2, locationModel.getU_id());
        databaseStatement.bindLong(3, locationModel.getElectricity());
        databaseStatement.bindStringOrNull(4, locationModel.getLng());
        databaseStatement.bindStringOrNull(5, locationModel.getLat());
        databaseStatement.bindLong(6, locationModel.getLocationType());
        databaseStatement.bindLong(7, locationModel.getUploadtime());
        databaseStatement.bindStringOrNull(8, locationModel.getStep());
        databaseStatement.bindLong(9, locationModel.getAccuracy());
        databaseStatement.bindStringOrNull(10, locationModel.getDesc());
        // Indices 11 and 12 fill the WHERE clause, so the update targets the row matching the
        // model's current imei and u_id, while indices 1 and 2 rewrite those same values.
        databaseStatement.bindStringOrNull(11, locationModel.getImei());
        databaseStatement.bindLong(12, locationModel.getU_id());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(LocationModel locationModel) {
        OperatorGroup group = OperatorGroup.clause();
        // Both key columns are ANDed; with imei alone the condition would match every u_id's row
        // for that imei.
        group.and(imei.eq(locationModel.getImei()));
        group.and(u_id.eq(locationModel.getU_id()));
        return group;
    }

    @Override
    public final LocationModel loadFromCursor(FlowCursor flowCursor, DatabaseWrapper databaseWrapper) {
        LocationModel locationModel = new LocationModel();
        locationModel.setImei(flowCursor.getStringOrDefault("imei"));
        // Each column is read by name with the getter matching its field type, so cursor column
        // order does not matter.
        locationModel.setU_id(flowCursor.getLongOrDefault("u_id"));
        locationModel.setElectricity(flowCursor.getIntOrDefault("Electricity"));
        locationModel.setLng(flowCursor.getStringOrDefault("lng"));
        locationModel.setLat(flowCursor.getStringOrDefault("lat"));
        locationModel.setLocationType(flowCursor.getIntOrDefault("locationType"));
        locationModel.setUploadtime(flowCursor.getLongOrDefault("uploadtime"));
        locationModel.setStep(flowCursor.getStringOrDefault("step"));
        locationModel.setAccuracy(flowCursor.getIntOrDefault("accuracy"));
        locationModel.setDesc(flowCursor.getStringOrDefault("desc"));
        return locationModel;
    }

    public LocationModel_Table(DBFlowDatabase dBFlowDatabase) {
        super(dBFlowDatabase);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // The key is the pair, so rows (A, 1) and (A, 2) coexist while a second plain insert of
        // (A, 1) conflicts; the non-key columns carry no constraints.
        return "CREATE TABLE IF NOT EXISTS `LocationModel`(`imei` TEXT, `u_id` INTEGER, `Electricity` INTEGER, `lng` TEXT, `lat` TEXT, `locationType` INTEGER, `uploadtime` INTEGER, `step` TEXT, `accuracy` INTEGER, `desc` TEXT, PRIMARY KEY(`imei`, `u_id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LocationModel` WHERE `imei`=? AND `u_id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `LocationModel`(`imei`,`u_id`,`Electricity`,`lng`,`lat`,`locationType`,`uploadtime`,`step`,`accuracy`,`desc`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getName() {
        // Returned with backticks so it can be placed directly into SQL text.
        return "`LocationModel`";
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE lets a save for an existing imei and u_id pair overwrite every non-key
        // column of that row.
        return "INSERT OR REPLACE INTO `LocationModel`(`imei`,`u_id`,`Electricity`,`lng`,`lat`,`locationType`,`uploadtime`,`step`,`accuracy`,`desc`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final Class<LocationModel> getTable() {
        return LocationModel.class;
    }

    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Columns in SET follow the same order as bind indices 1 to 10 in bindToUpdateStatement.
        return "UPDATE `LocationModel` SET `imei`=?,`u_id`=?,`Electricity`=?,`lng`=?,`lat`=?,`locationType`=?,`uploadtime`=?,`step`=?,`accuracy`=?,`desc`=? WHERE `imei`=? AND `u_id`=?";
    }
}
