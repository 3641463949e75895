/*
 * Maps AppMsgModel objects to the SQLite table AppMsgModel and back for DBFlow. Each write binds
 * the model's getters to the '?' slots of one of the SQL strings below, in the column order of
 * ALL_COLUMN_PROPERTIES, and loadFromCursor reads the columns back by name into a new model. The
 * pair u_id and id is the key: the update and delete WHERE clauses and getPrimaryConditionClause
 * all match on it. AppDataBase creates one instance in its constructor.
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
 * Adapter for AppMsgModel rows, keyed by u_id and id.
 */
public final class AppMsgModel_Table extends ModelAdapter<AppMsgModel> {
  /**
   * The "u_id" property (column).
   * 
   * @return the single Property associated with "u_id". 
   */
  public static final Property<Long> u_id = new Property<>(AppMsgModel.class, "u_id");

  /**
   * The "id" property (column).
   * 
   * @return the single Property associated with "id". 
   */
  public static final Property<Integer> id = new Property<>(AppMsgModel.class, "id");

  /**
   * The "imei" property (column).
   * 
   * @return the single Property associated with "imei". 
   */
  public static final Property<String> imei = new Property<>(AppMsgModel.class, "imei");

  /**
   * The "type" property (column).
   * 
   * @return the single Property associated with "type". 
   */
  public static final Property<Integer> type = new Property<>(AppMsgModel.class, "type");

  /**
   * The "send_id" property (column).
   * 
   * @return the single Property associated with "send_id". 
   */
  public static final Property<Long> send_id = new Property<>(AppMsgModel.class, "send_id");

  /**
   * The "remark" property (column).
   * 
   * @return the single Property associated with "remark". 
   */
  public static final Property<String> remark = new Property<>(AppMsgModel.class, "remark");

  /**
   * Shared, mutable array that getAllColumnProperties returns as is. Its order is the column order
   * of every query here, so callers must not reorder it or write into it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {u_id,id,imei,type,send_id,remark};

  @Override
  public final Property getProperty(String name) {
    // The name is quoted first so it can be compared with the backtick-quoted case labels. Any
    // name that is not one of the six columns ends in IllegalArgumentException.
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
      case "`u_id`": {
        return u_id;
      }
      case "`id`": {
        return id;
      }
      case "`imei`": {
        return imei;
      }
      case "`type`": {
        return type;
      }
      case "`send_id`": {
        return send_id;
      }
      case "`remark`": {
        return remark;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Marks this adapter as backing a real table rather than a view or query model.
   */
  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getName() {
    // Backtick-quoted, as in the SQL strings below, so it must stay equal to the table name used
    // in each of them.
    return "`AppMsgModel`";
  }

  public AppMsgModel_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AppMsgModel model) {
    // Slot numbers follow the column list of getInsertStatementQuery. id and type are ints widened
    // to long, and a null imei or remark is bound as SQL NULL.
    statement.bindLong(1, model.getU_id());
    statement.bindLong(2, model.getId());
    statement.bindStringOrNull(3, model.getImei());
    statement.bindLong(4, model.getType());
    statement.bindLong(5, model.getSend_id());
    statement.bindStringOrNull(6, model.getRemark());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AppMsgModel model) {
    // Slots 1 to 6 fill SET and slots 7 to 8 fill the WHERE key, all from the same model, so an
    // update cannot move a row to a new key. For u_id 5 and id 2 the binds are 5, 2, …, 5, 2, and
    // only the row (5, 2) is touched.
    statement.bindLong(1, model.getU_id());
    statement.bindLong(2, model.getId());
    statement.bindStringOrNull(3, model.getImei());
    statement.bindLong(4, model.getType());
    statement.bindLong(5, model.getSend_id());
    statement.bindStringOrNull(6, model.getRemark());
    statement.bindLong(7, model.getU_id());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AppMsgModel model) {
    // Binds only the two key values, matching the two placeholders of the delete query.
    statement.bindLong(1, model.getU_id());
    statement.bindLong(2, model.getId());
  }

  @Override
  public final String getCreationQuery() {
    // The key columns are plain INTEGER in a composite key, so neither becomes a rowid alias. IF
    // NOT EXISTS leaves an existing table as it is, even if its columns differ from these.
    return "CREATE TABLE IF NOT EXISTS `AppMsgModel`(`u_id` INTEGER, `id` INTEGER, `imei` TEXT, `type` INTEGER, `send_id` INTEGER, `remark` TEXT, PRIMARY KEY(`u_id`, `id`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AppMsgModel`(`u_id`,`id`,`imei`,`type`,`send_id`,`remark`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AppMsgModel` SET `u_id`=?,`id`=?,`imei`=?,`type`=?,`send_id`=?,`remark`=? WHERE `u_id`=? AND `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AppMsgModel` WHERE `u_id`=? AND `id`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE: saving a model whose u_id and id already exist replaces the whole stored
    // row instead of failing on the key.
    return "INSERT OR REPLACE INTO `AppMsgModel`(`u_id`,`id`,`imei`,`type`,`send_id`,`remark`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AppMsgModel model) {
    // Builds the same u_id-and-id condition as the update and delete WHERE clauses, as a DBFlow
    // clause used to look up the stored row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(u_id.eq(model.getU_id()));
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Class<AppMsgModel> getTable() {
    return AppMsgModel.class;
  }

  @Override
  public final AppMsgModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    AppMsgModel model = new AppMsgModel();
    // Columns are read by name, so their order in the result does not matter. A null or absent
    // column falls back to the cursor's default: 0 for numbers and null for text.
    model.setU_id(cursor.getLongOrDefault("u_id"));
    model.setId(cursor.getIntOrDefault("id"));
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setSend_id(cursor.getLongOrDefault("send_id"));
    model.setRemark(cursor.getStringOrDefault("remark"));
    return model;
  }
}
