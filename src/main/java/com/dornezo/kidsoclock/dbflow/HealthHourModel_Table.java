/*
 * Maps HealthHourModel objects to and from a SQLite table whose rows are keyed by four columns
 * together: imei, type, date and time. msg is the only non-key value. The static Property fields
 * give typed column references for building queries. Each SQL string is paired with a bind method
 * that fills its ? placeholders by position, so the bind order must match the column order in that
 * SQL. loadFromCursor rebuilds a model from a result row. Save uses INSERT OR REPLACE, so saving
 * again with the same four key values overwrites that row's msg.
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

public final class HealthHourModel_Table extends ModelAdapter<HealthHourModel> {
  /**
   * Primary Key
   */
  public static final Property<String> imei = new Property<>(HealthHourModel.class, "imei");

  /**
   * Primary Key
   */
  public static final Property<Integer> type = new Property<>(HealthHourModel.class, "type");

  /**
   * Primary Key
   */
  public static final Property<String> date = new Property<>(HealthHourModel.class, "date");

  /**
   * Primary Key
   */
  public static final Property<String> time = new Property<>(HealthHourModel.class, "time");

  public static final Property<String> msg = new Property<>(HealthHourModel.class, "msg");

  /**
   * The order matches the column order in the insert, save and creation SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {imei,type,date,time,msg};

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks when they are missing, so "type" and "`type`" reach the same
    // case. Any name not listed here throws, including a column from another table.
    final String columnName = StringUtils.quoteIfNeeded(name);
    switch (columnName) {
      case "`imei`": {
        return imei;
      }
      case "`type`": {
        return type;
      }
      case "`date`": {
        return date;
      }
      case "`time`": {
        return time;
      }
      case "`msg`": {
        return msg;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public HealthHourModel_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getName() {
    return "`HealthHourModel`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HealthHourModel model) {
    statement.bindStringOrNull(1, model.getImei());
    statement.bindLong(2, model.getType());
    statement.bindStringOrNull(3, model.getDate());
    statement.bindStringOrNull(4, model.getTime());
    statement.bindStringOrNull(5, model.getMsg());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, HealthHourModel model) {
    statement.bindStringOrNull(1, model.getImei());
    statement.bindLong(2, model.getType());
    statement.bindStringOrNull(3, model.getDate());
    statement.bindStringOrNull(4, model.getTime());
    statement.bindStringOrNull(5, model.getMsg());
    statement.bindStringOrNull(6, model.getImei());
    statement.bindLong(7, model.getType());
    statement.bindStringOrNull(8, model.getDate());
    statement.bindStringOrNull(9, model.getTime());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, HealthHourModel model) {
    // Only the four key columns are bound, in the WHERE order imei, type, date, time.
    statement.bindStringOrNull(1, model.getImei());
    statement.bindLong(2, model.getType());
    statement.bindStringOrNull(3, model.getDate());
    statement.bindStringOrNull(4, model.getTime());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HealthHourModel model) {
    // Builds the same four-column AND condition as the SQL WHERE clauses, for queries that must
    // pick out exactly this model's row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    clause.and(type.eq(model.getType()));
    clause.and(date.eq(model.getDate()));
    clause.and(time.eq(model.getTime()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `HealthHourModel`(`imei`,`type`,`date`,`time`,`msg`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    return "INSERT OR REPLACE INTO `HealthHourModel`(`imei`,`type`,`date`,`time`,`msg`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because the key is composite, two rows may share imei, type and date as long as time
    // differs.
    return "CREATE TABLE IF NOT EXISTS `HealthHourModel`(`imei` TEXT, `type` INTEGER, `date` TEXT, `time` TEXT, `msg` TEXT, PRIMARY KEY(`imei`, `type`, `date`, `time`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `HealthHourModel` SET `imei`=?,`type`=?,`date`=?,`time`=?,`msg`=? WHERE `imei`=? AND `type`=? AND `date`=? AND `time`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `HealthHourModel` WHERE `imei`=? AND `type`=? AND `date`=? AND `time`=?";
  }

  @Override
  public final Class<HealthHourModel> getTable() {
    return HealthHourModel.class;
  }

  @Override
  public final HealthHourModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    // Columns are read by name rather than by index, so their order in the cursor does not matter.
    // A null or absent column gives the library default, null for strings and 0 for type, instead
    // of throwing.
    HealthHourModel model = new HealthHourModel();
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setDate(cursor.getStringOrDefault("date"));
    model.setTime(cursor.getStringOrDefault("time"));
    model.setMsg(cursor.getStringOrDefault("msg"));
    return model;
  }

  public final ObjectType getType() {
    // Tells DBFlow that this adapter backs a real table rather than a view or a query model.
    return ObjectType.Table;
  }
}
