/*
 * Stores HealthRecordModel entries in a SQLite table keyed by imei, type and updateTime together,
 * with msg and time as plain values. Unlike the hourly table, time here is ordinary TEXT outside
 * the key, and ordering within an imei and type comes from the numeric updateTime. The Property
 * fields support typed queries, and getProperty maps a column name back to its field. Each SQL
 * string is filled by its bind method in positional order. loadFromCursor reverses the mapping for
 * result rows.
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

public final class HealthRecordModel_Table extends ModelAdapter<HealthRecordModel> {
  /**
   * Primary Key
   */
  public static final Property<String> imei = new Property<>(HealthRecordModel.class, "imei");

  /**
   * Primary Key
   */
  public static final Property<Integer> type = new Property<>(HealthRecordModel.class, "type");

  /**
   * Primary Key
   */
  public static final Property<Long> updateTime = new Property<>(HealthRecordModel.class, "updateTime");

  public static final Property<String> msg = new Property<>(HealthRecordModel.class, "msg");

  public static final Property<String> time = new Property<>(HealthRecordModel.class, "time");

  /**
   * The order matches the insert, save and creation SQL column lists.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {imei,type,updateTime,msg,time};

  @Override
  public final Property getProperty(String name) {
    // Quoting normalises the name, so "updateTime" and "`updateTime`" both resolve. Anything else
    // throws IllegalArgumentException.
    final String columnName = StringUtils.quoteIfNeeded(name);
    switch (columnName) {
      case "`imei`": {
        return imei;
      }
      case "`type`": {
        return type;
      }
      case "`updateTime`": {
        return updateTime;
      }
      case "`msg`": {
        return msg;
      }
      case "`time`": {
        return time;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public HealthRecordModel_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getName() {
    return "`HealthRecordModel`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HealthRecordModel model) {
    statement.bindStringOrNull(1, model.getImei());
    statement.bindLong(2, model.getType());
    statement.bindLong(3, model.getUpdateTime());
    statement.bindStringOrNull(4, model.getMsg());
    statement.bindStringOrNull(5, model.getTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, HealthRecordModel model) {
    statement.bindStringOrNull(1, model.getImei());
    statement.bindLong(2, model.getType());
    statement.bindLong(3, model.getUpdateTime());
    statement.bindStringOrNull(4, model.getMsg());
    statement.bindStringOrNull(5, model.getTime());
    statement.bindStringOrNull(6, model.getImei());
    statement.bindLong(7, model.getType());
    statement.bindLong(8, model.getUpdateTime());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, HealthRecordModel model) {
    // Binds only the three key columns, in the order imei, type, updateTime used by the DELETE
    // SQL.
    statement.bindStringOrNull(1, model.getImei());
    statement.bindLong(2, model.getType());
    statement.bindLong(3, model.getUpdateTime());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HealthRecordModel model) {
    // Mirrors the three-column WHERE clause, so queries built from it pick out the same single
    // row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    clause.and(type.eq(model.getType()));
    clause.and(updateTime.eq(model.getUpdateTime()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `HealthRecordModel`(`imei`,`type`,`updateTime`,`msg`,`time`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Two saves with the same imei, type and updateTime leave one row, holding the second save's
    // msg and time.
    return "INSERT OR REPLACE INTO `HealthRecordModel`(`imei`,`type`,`updateTime`,`msg`,`time`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // updateTime is an INTEGER key, so two records for the same imei and type differ only by that
    // number. Two entries with equal updateTime values collapse into one row on save.
    return "CREATE TABLE IF NOT EXISTS `HealthRecordModel`(`imei` TEXT, `type` INTEGER, `updateTime` INTEGER, `msg` TEXT, `time` TEXT, PRIMARY KEY(`imei`, `type`, `updateTime`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `HealthRecordModel` SET `imei`=?,`type`=?,`updateTime`=?,`msg`=?,`time`=? WHERE `imei`=? AND `type`=? AND `updateTime`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `HealthRecordModel` WHERE `imei`=? AND `type`=? AND `updateTime`=?";
  }

  @Override
  public final Class<HealthRecordModel> getTable() {
    return HealthRecordModel.class;
  }

  @Override
  public final HealthRecordModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    // Values are read by column name. A null or absent column gives the cursor default, for
    // example 0 for updateTime.
    HealthRecordModel model = new HealthRecordModel();
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setUpdateTime(cursor.getLongOrDefault("updateTime"));
    model.setMsg(cursor.getStringOrDefault("msg"));
    model.setTime(cursor.getStringOrDefault("time"));
    return model;
  }

  public final ObjectType getType() {
    // Tells DBFlow this adapter describes a table rather than a view or a query model.
    return ObjectType.Table;
  }
}
