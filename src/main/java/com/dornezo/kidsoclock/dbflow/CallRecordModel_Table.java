/*
 * Maps CallRecordModel objects to the CallRecordModel table for DBFlow, using the three text
 * columns imei, phone and time as the composite key. Writes bind the getters to the placeholders
 * of the SQL strings below in ALL_COLUMN_PROPERTIES order. loadFromCursor rebuilds a model from a
 * row by column name.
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

/**
 * Adapter for CallRecordModel rows: a watch's calls, keyed by imei, phone and time.
 */
public final class CallRecordModel_Table extends ModelAdapter<CallRecordModel> {
  public static final Property<String> imei = new Property<>(CallRecordModel.class, "imei");

  public static final Property<String> phone = new Property<>(CallRecordModel.class, "phone");

  public static final Property<Integer> type = new Property<>(CallRecordModel.class, "type");

  public static final Property<Integer> duration = new Property<>(CallRecordModel.class, "duration");

  public static final Property<String> time = new Property<>(CallRecordModel.class, "time");

  /**
   * Column order for every insert and save binding. getAllColumnProperties hands out this same
   * array, so it must not be modified.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {imei, phone, type, duration, time};

  @Override
  public final Property getProperty(String name) {
    // Quoted to match the backtick-quoted labels. Unknown names throw IllegalArgumentException.
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
      case "`imei`": {
        return imei;
      }
      case "`phone`": {
        return phone;
      }
      case "`type`": {
        return type;
      }
      case "`duration`": {
        return duration;
      }
      case "`time`": {
        return time;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getName() {
    return "`CallRecordModel`";
  }

  public CallRecordModel_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CallRecordModel model) {
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getPhone());
    statement.bindLong(3, model.getType());
    statement.bindLong(4, model.getDuration());
    statement.bindStringOrNull(5, model.getTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CallRecordModel model) {
    // Slots 1 to 5 are the SET values and slots 6 to 8 the WHERE key, all taken from the same
    // model. SQL '=' never matches NULL, so a model with a null imei, phone or time updates no
    // row.
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getPhone());
    statement.bindLong(3, model.getType());
    statement.bindLong(4, model.getDuration());
    statement.bindStringOrNull(5, model.getTime());
    statement.bindStringOrNull(6, model.getImei());
    statement.bindStringOrNull(7, model.getPhone());
    statement.bindStringOrNull(8, model.getTime());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CallRecordModel model) {
    // The same three key values, in the same order as the WHERE of the delete query. If any key
    // part is null, no row is deleted.
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getPhone());
    statement.bindStringOrNull(3, model.getTime());
  }

  @Override
  public final String getCreationQuery() {
    // The key columns are TEXT, so time is compared as a string: two spellings of the same moment
    // count as different keys.
    return "CREATE TABLE IF NOT EXISTS `CallRecordModel`(`imei` TEXT, `phone` TEXT, `type` INTEGER, `duration` INTEGER, `time` TEXT, PRIMARY KEY(`imei`, `phone`, `time`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CallRecordModel`(`imei`,`phone`,`type`,`duration`,`time`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CallRecordModel` SET `imei`=?,`phone`=?,`type`=?,`duration`=?,`time`=? WHERE `imei`=? AND `phone`=? AND `time`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CallRecordModel` WHERE `imei`=? AND `phone`=? AND `time`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Saving a call whose imei, phone and time match a stored one overwrites its type and duration
    // instead of adding a second row.
    return "INSERT OR REPLACE INTO `CallRecordModel`(`imei`,`phone`,`type`,`duration`,`time`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CallRecordModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    clause.and(phone.eq(model.getPhone()));
    clause.and(time.eq(model.getTime()));
    return clause;
  }

  @Override
  public final Class<CallRecordModel> getTable() {
    return CallRecordModel.class;
  }

  @Override
  public final CallRecordModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    CallRecordModel model = new CallRecordModel();
    // Read by column name. A null text column stays null, and a null type or duration becomes 0.
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setPhone(cursor.getStringOrDefault("phone"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setDuration(cursor.getIntOrDefault("duration"));
    model.setTime(cursor.getStringOrDefault("time"));
    return model;
  }
}
