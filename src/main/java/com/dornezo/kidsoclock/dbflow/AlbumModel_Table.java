/*
 * Maps AlbumModel to a SQLite table whose primary key is imei and url together. Each bind method
 * fills the "?" slots of its matching query by position, so the two must stay in step. Save uses
 * INSERT OR REPLACE, so saving a photo with an existing imei and url overwrites that row instead
 * of adding one.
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
 * Adapter for AlbumModel rows: the photos a watch sent, keyed by imei and url.
 */
public final class AlbumModel_Table extends ModelAdapter<AlbumModel> {
  public static final Property<String> imei = new Property<>(AlbumModel.class, "imei");

  public static final Property<String> url = new Property<>(AlbumModel.class, "url");

  public static final Property<String> time = new Property<>(AlbumModel.class, "time");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = {imei, url, time};

  @Override
  public final Property getProperty(String name) {
    // Names are compared in backtick-quoted form, which is why every case is written with
    // backticks.
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
      case "`imei`": {
        return imei;
      }
      case "`url`": {
        return url;
      }
      case "`time`": {
        return time;
      }
      default:
        // Any name other than the three columns is rejected.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getName() {
    return "`AlbumModel`";
  }

  public AlbumModel_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AlbumModel model) {
    // Slots 1 to 3 follow the column order of both the insert and the save queries.
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getUrl());
    statement.bindStringOrNull(3, model.getTime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AlbumModel model) {
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getUrl());
    statement.bindStringOrNull(3, model.getTime());
    // Slots 4 and 5 fill the WHERE with the model's current imei and url, the same values bound to
    // the first two SET slots.
    statement.bindStringOrNull(4, model.getImei());
    statement.bindStringOrNull(5, model.getUrl());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AlbumModel model) {
    // Binds only the key, matching the two WHERE slots of the delete query.
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getUrl());
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation a no-op. The composite key lets one url exist once per
    // imei, so the same file name under two watches gives two rows.
    return "CREATE TABLE IF NOT EXISTS `AlbumModel`(`imei` TEXT, `url` TEXT, `time` TEXT, PRIMARY KEY(`imei`, `url`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AlbumModel`(`imei`,`url`,`time`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AlbumModel` SET `imei`=?,`url`=?,`time`=? WHERE `imei`=? AND `url`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AlbumModel` WHERE `imei`=? AND `url`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Saving (A, p.jpg, T1) and then (A, p.jpg, T2) leaves a single row with time T2.
    return "INSERT OR REPLACE INTO `AlbumModel`(`imei`,`url`,`time`) VALUES (?,?,?)";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AlbumModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The same imei-and-url key that the update and delete queries use.
    clause.and(imei.eq(model.getImei()));
    clause.and(url.eq(model.getUrl()));
    return clause;
  }

  @Override
  public final Class<AlbumModel> getTable() {
    return AlbumModel.class;
  }

  @Override
  public final AlbumModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    AlbumModel model = new AlbumModel();
    // Each value is read by column name, so the column order in the cursor does not matter.
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setTime(cursor.getStringOrDefault("time"));
    return model;
  }
}
