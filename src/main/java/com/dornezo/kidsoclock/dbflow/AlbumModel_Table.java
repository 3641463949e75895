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
 * Adapter for AlbumModel rows, keyed by imei.
 */
public final class AlbumModel_Table extends ModelAdapter<AlbumModel> {
  /**
   * The "imei" property (column).
   * 
   * @return the single Property associated with "imei". 
   */
  public static final Property<String> imei = new Property<>(AlbumModel.class, "imei");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = {imei};

  @Override
  public final Property getProperty(String name) {
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
      case "`imei`": {
        return imei;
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
    statement.bindStringOrNull(1, model.getImei());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AlbumModel model) {
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getImei());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AlbumModel model) {
    statement.bindStringOrNull(1, model.getImei());
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AlbumModel`(`imei` TEXT, PRIMARY KEY(`imei`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AlbumModel`(`imei`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AlbumModel` SET `imei`=? WHERE `imei`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AlbumModel` WHERE `imei`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    return "INSERT OR REPLACE INTO `AlbumModel`(`imei`) VALUES (?)";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AlbumModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    return clause;
  }

  @Override
  public final Class<AlbumModel> getTable() {
    return AlbumModel.class;
  }

  @Override
  public final AlbumModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    AlbumModel model = new AlbumModel();
    model.setImei(cursor.getStringOrDefault("imei"));
    return model;
  }
}
