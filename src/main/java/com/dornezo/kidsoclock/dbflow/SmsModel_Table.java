/*
 * Maps SmsModel objects to and from the `SmsModel` SQLite table for the DBFlow ModelAdapter base
 * class. The static Property fields name each column for typed queries, and getProperty resolves a
 * raw column name back to one of them. The SQL strings define each statement. Each bindTo method
 * fills that statement's ? placeholders from the model in the same column order, while
 * loadFromCursor runs the other way and builds a fresh model from a result row. A row is keyed by
 * the triple imei, phone and get_time, which the delete, update and primary condition code all
 * match on.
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

public final class SmsModel_Table extends ModelAdapter<SmsModel> {
  public static final Property<String> imei = new Property<String>(SmsModel.class, "imei");

  public static final Property<String> phone = new Property<String>(SmsModel.class, "phone");

  public static final Property<String> get_time = new Property<String>(SmsModel.class, "get_time");

  public static final Property<String> rmsg = new Property<String>(SmsModel.class, "rmsg");

  public static final Property<Integer> type = new Property<Integer>(SmsModel.class, "type");

  public static final Property<Integer> bgDrawable = new Property<Integer>(SmsModel.class, "bgDrawable");

  public static final Property<Boolean> isSelect = new Property<Boolean>(SmsModel.class, "isSelect");

  public static final Property<String> phName = new Property<String>(SmsModel.class, "phName");

  /**
   * Lists the columns in the same order as the CREATE, INSERT and save statements below;
   * getAllColumnProperties returns this array as it is.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{imei,phone,get_time,rmsg,type,bgDrawable,isSelect,phName};

  @Override
  public final Property getProperty(String columnName) {
    // Normalizes the name to the backtick-quoted form that the cases below use. A name that is not
    // a column of this table, such as one from another model, ends in the exception.
    String name = StringUtils.quoteIfNeeded(columnName);
    switch (name) {
      case "`phone`":return phone;
      case "`imei`":return imei;
      case "`rmsg`":return rmsg;
      case "`type`":return type;
      case "`bgDrawable`":return bgDrawable;
      case "`phName`":return phName;
      case "`get_time`":return get_time;
      case "`isSelect`":return isSelect;
      default:throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SmsModel model) {
    // Indexes 1 to 3 fill the three key placeholders of getDeleteStatementQuery in order, so these
    // lines must stay in step with that string.
    statement.bindStringOrNull(1,model.getImei());
    statement.bindStringOrNull(2,model.getPhone());
    statement.bindStringOrNull(3,model.getGet_time());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SmsModel model) {
    statement.bindStringOrNull(1,model.getImei());
    statement.bindStringOrNull(2,model.getPhone());
    statement.bindStringOrNull(3,model.getGet_time());
    statement.bindStringOrNull(4,model.getRmsg());
    statement.bindLong(5,model.getType());
    statement.bindLong(6,model.getBgDrawable());
    // isSelect has no boolean column of its own; it is stored in the INTEGER column as 1 for true
    // and 0 for false, which loadFromCursor reads back.
    statement.bindLong(7,model.isSelect() ? 1L : 0L);
    statement.bindStringOrNull(8,model.getPhName());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SmsModel model) {
    // Slots 1 to 8 are the SET list and slots 9 to 11 the WHERE key, and both come from the
    // model's current values. Changing imei, phone or get_time on a loaded model and then updating
    // therefore targets a row with the new key, not the old one.
    statement.bindStringOrNull(1,model.getImei());
    statement.bindStringOrNull(2,model.getPhone());
    statement.bindStringOrNull(3,model.getGet_time());
    statement.bindStringOrNull(4,model.getRmsg());
    statement.bindLong(5,model.getType());
    statement.bindLong(6,model.getBgDrawable());
    statement.bindLong(7,model.isSelect() ? 1L : 0L);
    statement.bindStringOrNull(8,model.getPhName());
    statement.bindStringOrNull(9,model.getImei());
    statement.bindStringOrNull(10,model.getPhone());
    statement.bindStringOrNull(11,model.getGet_time());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SmsModel model) {
    // Produces imei = value AND phone = value AND get_time = value, the same three-part key the
    // delete and update statements match on.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    clause.and(phone.eq(model.getPhone()));
    clause.and(get_time.eq(model.getGet_time()));
    return clause;
  }

  @Override
  public final SmsModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    SmsModel model = new SmsModel();
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setPhone(cursor.getStringOrDefault("phone"));
    model.setGet_time(cursor.getStringOrDefault("get_time"));
    model.setRmsg(cursor.getStringOrDefault("rmsg"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setBgDrawable(cursor.getIntOrDefault("bgDrawable"));
    // getColumnIndex gives -1 when the query did not select isSelect. That case and a NULL value
    // both load as false, so a row stored with isSelect NULL reads back unselected.
    int index_isSelect = cursor.getColumnIndex("isSelect");

    if(index_isSelect != -1 && !cursor.isNull(index_isSelect)) {
      model.setSelect(cursor.getBoolean(index_isSelect));
    } else {
      model.setSelect(false);
    }
    model.setPhName(cursor.getStringOrDefault("phName"));
    return model;
  }

  public SmsModel_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SmsModel`(`imei` TEXT, `phone` TEXT, `get_time` TEXT, `rmsg` TEXT, `type` INTEGER, `bgDrawable` INTEGER, `isSelect` INTEGER, `phName` TEXT, PRIMARY KEY(`imei`, `phone`, `get_time`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SmsModel` WHERE `imei`=? AND `phone`=? AND `get_time`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `SmsModel`(`imei`,`phone`,`get_time`,`rmsg`,`type`,`bgDrawable`,`isSelect`,`phName`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getName() {
    return "`SmsModel`";
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE makes save an upsert: a row with the same imei, phone and get_time is
    // replaced whole, while the plain insert query fails on such a duplicate key.
    return "INSERT OR REPLACE INTO `SmsModel`(`imei`,`phone`,`get_time`,`rmsg`,`type`,`bgDrawable`,`isSelect`,`phName`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final Class<SmsModel> getTable() {
    return SmsModel.class;
  }

  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SmsModel` SET `imei`=?,`phone`=?,`get_time`=?,`rmsg`=?,`type`=?,`bgDrawable`=?,`isSelect`=?,`phName`=? WHERE `imei`=? AND `phone`=? AND `get_time`=?";
  }
}
