/*
 * Maps DeviceInfoModel objects to the DeviceInfoModel table for DBFlow, keyed by u_id together
 * with imei. Every write binds the nine getters to numbered placeholders in ALL_COLUMN_PROPERTIES
 * order, and update and delete then add the key values for their WHERE clause. loadFromCursor goes
 * the other way, reading each column by name into a new model. d_id is an ordinary column, so rows
 * differ by key only through u_id and imei.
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
 * Adapter for DeviceInfoModel rows, keyed by u_id and imei.
 */
public final class DeviceInfoModel_Table extends ModelAdapter<DeviceInfoModel> {
  /**
   * The "u_id" property (column).
   * 
   * @return the single Property associated with "u_id". 
   */
  public static final Property<Long> u_id = new Property<>(DeviceInfoModel.class, "u_id");

  /**
   * The "imei" property (column).
   * 
   * @return the single Property associated with "imei". 
   */
  public static final Property<String> imei = new Property<>(DeviceInfoModel.class, "imei");

  /**
   * The "d_id" property (column).
   * 
   * @return the single Property associated with "d_id". 
   */
  public static final Property<Long> d_id = new Property<>(DeviceInfoModel.class, "d_id");

  /**
   * The "nickname" property (column).
   * 
   * @return the single Property associated with "nickname". 
   */
  public static final Property<String> nickname = new Property<>(DeviceInfoModel.class, "nickname");

  /**
   * The "head" property (column).
   * 
   * @return the single Property associated with "head". 
   */
  public static final Property<String> head = new Property<>(DeviceInfoModel.class, "head");

  /**
   * The "phone" property (column).
   * 
   * @return the single Property associated with "phone". 
   */
  public static final Property<String> phone = new Property<>(DeviceInfoModel.class, "phone");

  /**
   * The "height" property (column).
   * 
   * @return the single Property associated with "height". 
   */
  public static final Property<String> height = new Property<>(DeviceInfoModel.class, "height");

  /**
   * The "weight" property (column).
   * 
   * @return the single Property associated with "weight". 
   */
  public static final Property<String> weight = new Property<>(DeviceInfoModel.class, "weight");

  /**
   * The "sex" property (column).
   * 
   * @return the single Property associated with "sex". 
   */
  public static final Property<Integer> sex = new Property<>(DeviceInfoModel.class, "sex");

  /**
   * Nine columns in the order used by the insert, update and save queries. getAllColumnProperties
   * returns this shared array itself, so callers must not write into it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {u_id,imei,d_id,nickname,head,phone,height,weight,sex};

  @Override
  public final Property getProperty(String name) {
    // Quoted so that it can be compared with the backtick-quoted labels. A name outside these nine
    // columns throws IllegalArgumentException.
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
      case "`u_id`": {
        return u_id;
      }
      case "`imei`": {
        return imei;
      }
      case "`d_id`": {
        return d_id;
      }
      case "`nickname`": {
        return nickname;
      }
      case "`head`": {
        return head;
      }
      case "`phone`": {
        return phone;
      }
      case "`height`": {
        return height;
      }
      case "`weight`": {
        return weight;
      }
      case "`sex`": {
        return sex;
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
    // Must stay equal to the backtick-quoted table name inside every SQL string below.
    return "`DeviceInfoModel`";
  }

  /**
   * AppDataBase's constructor calls this once per table and passes itself, which ties this adapter
   * to that database.
   */
  public DeviceInfoModel_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Returns the shared static array, not a copy.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceInfoModel model) {
    // Nine slots in insert-query order. u_id, d_id and sex go through bindLong (sex is an int
    // widened to long), and the six text fields are bound as SQL NULL when null.
    statement.bindLong(1, model.getU_id());
    statement.bindStringOrNull(2, model.getImei());
    statement.bindLong(3, model.getD_id());
    statement.bindStringOrNull(4, model.getNickname());
    statement.bindStringOrNull(5, model.getHead());
    statement.bindStringOrNull(6, model.getPhone());
    statement.bindStringOrNull(7, model.getHeight());
    statement.bindStringOrNull(8, model.getWeight());
    statement.bindLong(9, model.getSex());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceInfoModel model) {
    // Slots 1 to 9 set every column and slots 10 to 11 are the WHERE key from the same model. For
    // u_id 7 and imei "x", the last two binds are 7 and "x", so only that row changes. A null imei
    // matches no row.
    statement.bindLong(1, model.getU_id());
    statement.bindStringOrNull(2, model.getImei());
    statement.bindLong(3, model.getD_id());
    statement.bindStringOrNull(4, model.getNickname());
    statement.bindStringOrNull(5, model.getHead());
    statement.bindStringOrNull(6, model.getPhone());
    statement.bindStringOrNull(7, model.getHeight());
    statement.bindStringOrNull(8, model.getWeight());
    statement.bindLong(9, model.getSex());
    statement.bindLong(10, model.getU_id());
    statement.bindStringOrNull(11, model.getImei());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceInfoModel model) {
    // Only the two key values, in the order of the delete query's WHERE.
    statement.bindLong(1, model.getU_id());
    statement.bindStringOrNull(2, model.getImei());
  }

  @Override
  public final String getCreationQuery() {
    // height and weight are TEXT, so they come back exactly as written and sort as text. d_id,
    // nickname and phone are outside the key, so they may repeat across rows.
    return "CREATE TABLE IF NOT EXISTS `DeviceInfoModel`(`u_id` INTEGER, `imei` TEXT, `d_id` INTEGER, `nickname` TEXT, `head` TEXT, `phone` TEXT, `height` TEXT, `weight` TEXT, `sex` INTEGER, PRIMARY KEY(`u_id`, `imei`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DeviceInfoModel`(`u_id`,`imei`,`d_id`,`nickname`,`head`,`phone`,`height`,`weight`,`sex`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceInfoModel` SET `u_id`=?,`imei`=?,`d_id`=?,`nickname`=?,`head`=?,`phone`=?,`height`=?,`weight`=?,`sex`=? WHERE `u_id`=? AND `imei`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceInfoModel` WHERE `u_id`=? AND `imei`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Saving a profile whose u_id and imei already exist replaces every column of the stored row
    // with the model's values.
    return "INSERT OR REPLACE INTO `DeviceInfoModel`(`u_id`,`imei`,`d_id`,`nickname`,`head`,`phone`,`height`,`weight`,`sex`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceInfoModel model) {
    // The same u_id-and-imei condition as the update and delete WHERE clauses, built as a DBFlow
    // clause for finding the stored row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(u_id.eq(model.getU_id()));
    clause.and(imei.eq(model.getImei()));
    return clause;
  }

  @Override
  public final Class<DeviceInfoModel> getTable() {
    return DeviceInfoModel.class;
  }

  @Override
  public final DeviceInfoModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    DeviceInfoModel model = new DeviceInfoModel();
    // Each column is read by name. Null or absent numbers become 0 and null text stays null, so a
    // null sex reads back as 0.
    model.setU_id(cursor.getLongOrDefault("u_id"));
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setD_id(cursor.getLongOrDefault("d_id"));
    model.setNickname(cursor.getStringOrDefault("nickname"));
    model.setHead(cursor.getStringOrDefault("head"));
    model.setPhone(cursor.getStringOrDefault("phone"));
    model.setHeight(cursor.getStringOrDefault("height"));
    model.setWeight(cursor.getStringOrDefault("weight"));
    model.setSex(cursor.getIntOrDefault("sex"));
    return model;
  }
}
