/*
 * Maps DeviceSysMsgModel objects to and from a SQLite table of the same name, using the same
 * ModelAdapter pattern as the settings adapter. It has eight columns and identifies each row by
 * the pair imei and id. Static Property fields name the columns, getProperty finds one by name,
 * and each bind method fills its matching SQL string by position. The order imei, id, type,
 * createtime, msg_type, msg, time, introduction is shared by ALL_COLUMN_PROPERTIES, the insert and
 * save queries and the bind calls, and must stay the same in all of them.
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

public final class DeviceSysMsgModel_Table extends ModelAdapter<DeviceSysMsgModel> {
  /**
   * The "imei" property (column).
   * 
   * @return the single Property associated with "imei". 
   */
  public static final Property<String> imei = new Property<>(DeviceSysMsgModel.class, "imei");

  /**
   * The "id" property (column).
   * 
   * @return the single Property associated with "id". 
   */
  public static final Property<Long> id = new Property<>(DeviceSysMsgModel.class, "id");

  /**
   * The "type" property (column).
   * 
   * @return the single Property associated with "type". 
   */
  public static final Property<Integer> type = new Property<>(DeviceSysMsgModel.class, "type");

  /**
   * The "createtime" property (column).
   * 
   * @return the single Property associated with "createtime". 
   */
  public static final Property<Long> createtime = new Property<>(DeviceSysMsgModel.class, "createtime");

  /**
   * The "msg_type" property (column).
   * 
   * @return the single Property associated with "msg_type". 
   */
  public static final Property<Integer> msg_type = new Property<>(DeviceSysMsgModel.class, "msg_type");

  /**
   * The "msg" property (column).
   * 
   * @return the single Property associated with "msg". 
   */
  public static final Property<String> msg = new Property<>(DeviceSysMsgModel.class, "msg");

  /**
   * The "time" property (column).
   * 
   * @return the single Property associated with "time". 
   */
  public static final Property<String> time = new Property<>(DeviceSysMsgModel.class, "time");

  /**
   * The "introduction" property (column).
   * 
   * @return the single Property associated with "introduction". 
   */
  public static final Property<String> introduction = new Property<>(DeviceSysMsgModel.class, "introduction");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = {imei,id,type,createtime,msg_type,msg,time,introduction};

  /**
   * Quotes the name if needed before matching, so "msg" and "`msg`" both return msg. Because the
   * comparison is whole-string, "msg_type" returns only msg_type and never msg. Any name outside
   * the eight columns throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
      case "`imei`": {
        return imei;
      }
      case "`id`": {
        return id;
      }
      case "`type`": {
        return type;
      }
      case "`createtime`": {
        return createtime;
      }
      case "`msg_type`": {
        return msg_type;
      }
      case "`msg`": {
        return msg;
      }
      case "`time`": {
        return time;
      }
      case "`introduction`": {
        return introduction;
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
    return "`DeviceSysMsgModel`";
  }

  public DeviceSysMsgModel_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills placeholders 1 to 8 in column order, text columns through bindStringOrNull so nulls
   * become SQL NULL, and numeric columns through bindLong.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, DeviceSysMsgModel model) {
    sqLiteStatement.bindStringOrNull(1, model.getImei());
    sqLiteStatement.bindLong(2, model.getId());
    sqLiteStatement.bindLong(3, model.getType());
    sqLiteStatement.bindLong(4, model.getCreatetime());
    sqLiteStatement.bindLong(5, model.getMsg_type());
    sqLiteStatement.bindStringOrNull(6, model.getMsg());
    sqLiteStatement.bindStringOrNull(7, model.getTime());
    sqLiteStatement.bindStringOrNull(8, model.getIntroduction());
  }

  /**
   * Binds the SET list at positions 1 to 8, then the key again at 9 and 10 for the WHERE clause.
   * For example, a model with imei "A1" and id 5 rewrites only the row keyed ("A1", 5), and
   * changes nothing if that row does not exist.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, DeviceSysMsgModel model) {
    sqLiteStatement.bindStringOrNull(1, model.getImei());
    sqLiteStatement.bindLong(2, model.getId());
    sqLiteStatement.bindLong(3, model.getType());
    sqLiteStatement.bindLong(4, model.getCreatetime());
    sqLiteStatement.bindLong(5, model.getMsg_type());
    sqLiteStatement.bindStringOrNull(6, model.getMsg());
    sqLiteStatement.bindStringOrNull(7, model.getTime());
    sqLiteStatement.bindStringOrNull(8, model.getIntroduction());
    sqLiteStatement.bindStringOrNull(9, model.getImei());
    sqLiteStatement.bindLong(10, model.getId());
  }

  /**
   * Binds only imei and id for the two placeholders of the delete query; a null imei binds NULL,
   * which the equality test never matches.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, DeviceSysMsgModel model) {
    sqLiteStatement.bindStringOrNull(1, model.getImei());
    sqLiteStatement.bindLong(2, model.getId());
  }

  /**
   * IF NOT EXISTS leaves an existing table untouched, so column changes here do not reach a
   * database that already has the table.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DeviceSysMsgModel`(`imei` TEXT, `id` INTEGER, `type` INTEGER, `createtime` INTEGER, `msg_type` INTEGER, `msg` TEXT, `time` TEXT, `introduction` TEXT, PRIMARY KEY(`imei`, `id`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DeviceSysMsgModel`(`imei`,`id`,`type`,`createtime`,`msg_type`,`msg`,`time`,`introduction`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceSysMsgModel` SET `imei`=?,`id`=?,`type`=?,`createtime`=?,`msg_type`=?,`msg`=?,`time`=?,`introduction`=? WHERE `imei`=? AND `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceSysMsgModel` WHERE `imei`=? AND `id`=?";
  }

  /**
   * INSERT OR REPLACE overwrites the row with the same imei and id pair, while plain insert fails
   * on such a pair under the primary key constraint.
   */
  @Override
  public final String getSaveStatementQuery() {
    return "INSERT OR REPLACE INTO `DeviceSysMsgModel`(`imei`,`id`,`type`,`createtime`,`msg_type`,`msg`,`time`,`introduction`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceSysMsgModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Class<DeviceSysMsgModel> getTable() {
    return DeviceSysMsgModel.class;
  }

  /**
   * Creates an empty model and copies every column by name, so column order in the cursor does not
   * matter; the OrDefault readers return a default for a NULL or missing column.
   */
  @Override
  public final DeviceSysMsgModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    DeviceSysMsgModel deviceSysMsgModel = new DeviceSysMsgModel();
    deviceSysMsgModel.setImei(cursor.getStringOrDefault("imei"));
    deviceSysMsgModel.setId(cursor.getLongOrDefault("id"));
    deviceSysMsgModel.setType(cursor.getIntOrDefault("type"));
    deviceSysMsgModel.setCreatetime(cursor.getLongOrDefault("createtime"));
    deviceSysMsgModel.setMsg_type(cursor.getIntOrDefault("msg_type"));
    deviceSysMsgModel.setMsg(cursor.getStringOrDefault("msg"));
    deviceSysMsgModel.setTime(cursor.getStringOrDefault("time"));
    deviceSysMsgModel.setIntroduction(cursor.getStringOrDefault("introduction"));
    return deviceSysMsgModel;
  }
}
