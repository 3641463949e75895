/*
 * Stores TrackModel objects in the `TrackModel` SQLite table for the DBFlow ModelAdapter base
 * class. The Property fields name the columns for typed queries, and getProperty turns a raw name
 * back into one of them. Each statement string has a bindTo method that fills its placeholders in
 * the same column order, and loadFromCursor reads a row back into a new model. Rows are keyed by
 * imei, date and uploadtime together, so one imei can have many rows for a date as long as their
 * uploadtime values differ.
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

public final class TrackModel_Table extends ModelAdapter<TrackModel> {
  public static final Property<String> imei = new Property<String>(TrackModel.class, "imei");

  public static final Property<String> date = new Property<String>(TrackModel.class, "date");

  public static final Property<Long> uploadtime = new Property<Long>(TrackModel.class, "uploadtime");

  /**
   * lng and lat are String columns stored as TEXT, so their values are kept and compared exactly
   * as the strings the model holds.
   */
  public static final Property<String> lng = new Property<String>(TrackModel.class, "lng");

  public static final Property<String> lat = new Property<String>(TrackModel.class, "lat");

  public static final Property<Integer> locationType = new Property<Integer>(TrackModel.class, "locationType");

  /**
   * Same order as the column lists of the CREATE, INSERT and save statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{imei,date,uploadtime,lng,lat,locationType};

  @Override
  public final Property getProperty(String columnName) {
    // Quotes the name with backticks so it matches the cases below; an unknown column throws.
    String name = StringUtils.quoteIfNeeded(columnName);
    switch (name) {
      case "`date`":return date;
      case "`imei`":return imei;
      case "`lat`":return lat;
      case "`lng`":return lng;
      case "`uploadtime`":return uploadtime;
      case "`locationType`":return locationType;
      default:throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TrackModel model) {
    // The key has three parts: the two strings and uploadtime, which is bound as a long to match
    // its INTEGER column.
    statement.bindStringOrNull(1,model.getImei());
    statement.bindStringOrNull(2,model.getDate());
    statement.bindLong(3,model.getUploadtime());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TrackModel model) {
    statement.bindStringOrNull(1,model.getImei());
    statement.bindStringOrNull(2,model.getDate());
    statement.bindLong(3,model.getUploadtime());
    statement.bindStringOrNull(4,model.getLng());
    statement.bindStringOrNull(5,model.getLat());
    // locationType goes in as a long into an INTEGER column and comes back through
    // getIntOrDefault.
    statement.bindLong(6,model.getLocationType());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TrackModel model) {
    statement.bindStringOrNull(1,model.getImei());
    statement.bindStringOrNull(2,model.getDate());
    statement.bindLong(3,model.getUploadtime());
    statement.bindStringOrNull(4,model.getLng());
    statement.bindStringOrNull(5,model.getLat());
    statement.bindLong(6,model.getLocationType());
    // Slots 7 to 9 repeat the key for the WHERE clause, taken from the model as it is now.
    // Changing imei, date or uploadtime before updating makes the update look for a row with the
    // new key.
    statement.bindStringOrNull(7,model.getImei());
    statement.bindStringOrNull(8,model.getDate());
    statement.bindLong(9,model.getUploadtime());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TrackModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    clause.and(date.eq(model.getDate()));
    // uploadtime is matched by equality, so finding a row needs its exact stored value; two points
    // with the same imei and date differ only by this field.
    clause.and(uploadtime.eq(model.getUploadtime()));
    return clause;
  }

  @Override
  public final TrackModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    TrackModel model = new TrackModel();
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setDate(cursor.getStringOrDefault("date"));
    model.setUploadtime(cursor.getLongOrDefault("uploadtime"));
    model.setLng(cursor.getStringOrDefault("lng"));
    model.setLat(cursor.getStringOrDefault("lat"));
    model.setLocationType(cursor.getIntOrDefault("locationType"));
    return model;
  }

  public TrackModel_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // uploadtime is part of the key, so each distinct uploadtime for the same imei and date gets
    // its own row.
    return "CREATE TABLE IF NOT EXISTS `TrackModel`(`imei` TEXT, `date` TEXT, `uploadtime` INTEGER, `lng` TEXT, `lat` TEXT, `locationType` INTEGER, PRIMARY KEY(`imei`, `date`, `uploadtime`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TrackModel` WHERE `imei`=? AND `date`=? AND `uploadtime`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TrackModel`(`imei`,`date`,`uploadtime`,`lng`,`lat`,`locationType`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getName() {
    return "`TrackModel`";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Save replaces an existing row with the same imei, date and uploadtime, while the plain
    // insert query fails on such a duplicate.
    return "INSERT OR REPLACE INTO `TrackModel`(`imei`,`date`,`uploadtime`,`lng`,`lat`,`locationType`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final Class<TrackModel> getTable() {
    return TrackModel.class;
  }

  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TrackModel` SET `imei`=?,`date`=?,`uploadtime`=?,`lng`=?,`lat`=?,`locationType`=? WHERE `imei`=? AND `date`=? AND `uploadtime`=?";
  }
}
