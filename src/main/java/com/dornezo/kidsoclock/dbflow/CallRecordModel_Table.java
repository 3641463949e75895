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
 * Adapter for CallRecordModel rows, keyed by imei.
 */
public final class CallRecordModel_Table extends ModelAdapter<CallRecordModel> {
  /**
   * The "imei" property (column).
   * 
   * @return the single Property associated with "imei". 
   */
  public static final Property<String> imei = new Property<>(CallRecordModel.class, "imei");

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
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CallRecordModel model) {
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getImei());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CallRecordModel model) {
    statement.bindStringOrNull(1, model.getImei());
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CallRecordModel`(`imei` TEXT, PRIMARY KEY(`imei`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CallRecordModel`(`imei`) VALUES (?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CallRecordModel` SET `imei`=? WHERE `imei`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CallRecordModel` WHERE `imei`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    return "INSERT OR REPLACE INTO `CallRecordModel`(`imei`) VALUES (?)";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CallRecordModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    return clause;
  }

  @Override
  public final Class<CallRecordModel> getTable() {
    return CallRecordModel.class;
  }

  @Override
  public final CallRecordModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    CallRecordModel model = new CallRecordModel();
    model.setImei(cursor.getStringOrDefault("imei"));
    return model;
  }
}
