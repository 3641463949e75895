/*
 * Persists StepModel objects in the `StepModel` SQLite table through the DBFlow ModelAdapter
 * contract. Column Property fields serve typed queries, and getProperty maps a raw name back to
 * them. The query strings define each statement, the bindTo methods fill its placeholders from the
 * model in matching order, and loadFromCursor rebuilds a model from a row. A row is keyed by imei
 * together with date, so the table holds at most one row per imei and date pair.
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

public final class StepModel_Table extends ModelAdapter<StepModel> {
  public static final Property<String> imei = new Property<String>(StepModel.class, "imei");

  public static final Property<String> date = new Property<String>(StepModel.class, "date");

  public static final Property<Long> step = new Property<Long>(StepModel.class, "step");

  public static final Property<Long> createtime = new Property<Long>(StepModel.class, "createtime");

  /**
   * The order matches the columns of the CREATE, INSERT and save statements below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{imei,date,step,createtime};

  @Override
  public final Property getProperty(String columnName) {
    // Quotes the name with backticks so it matches the cases; any other column name throws.
    String name = StringUtils.quoteIfNeeded(columnName);
    switch (name) {
      case "`date`":return date;
      case "`imei`":return imei;
      case "`step`":return step;
      case "`createtime`":return createtime;
      default:throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, StepModel model) {
    // Binds imei and date to the two key placeholders of the delete query, in that order.
    statement.bindStringOrNull(1,model.getImei());
    statement.bindStringOrNull(2,model.getDate());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StepModel model) {
    statement.bindStringOrNull(1,model.getImei());
    statement.bindStringOrNull(2,model.getDate());
    statement.bindLong(3,model.getStep());
    statement.bindLong(4,model.getCreatetime());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, StepModel model) {
    statement.bindStringOrNull(1,model.getImei());
    statement.bindStringOrNull(2,model.getDate());
    statement.bindLong(3,model.getStep());
    statement.bindLong(4,model.getCreatetime());
    // Slots 5 and 6 are the WHERE key and come from the same model as the SET values, so an update
    // finds only the row whose key the model currently holds.
    statement.bindStringOrNull(5,model.getImei());
    statement.bindStringOrNull(6,model.getDate());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(StepModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    clause.and(date.eq(model.getDate()));
    return clause;
  }

  @Override
  public final StepModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    StepModel model = new StepModel();
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setDate(cursor.getStringOrDefault("date"));
    // getLongOrDefault falls back to a default value when the column is absent or NULL, so a
    // partial row still loads instead of failing.
    model.setStep(cursor.getLongOrDefault("step"));
    model.setCreatetime(cursor.getLongOrDefault("createtime"));
    return model;
  }

  public StepModel_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `StepModel`(`imei` TEXT, `date` TEXT, `step` INTEGER, `createtime` INTEGER, PRIMARY KEY(`imei`, `date`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `StepModel` WHERE `imei`=? AND `date`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `StepModel`(`imei`,`date`,`step`,`createtime`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getName() {
    return "`StepModel`";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Writing a StepModel for an imei and date that are already stored replaces that row's step
    // and createtime instead of adding a second row.
    return "INSERT OR REPLACE INTO `StepModel`(`imei`,`date`,`step`,`createtime`) VALUES (?,?,?,?)";
  }

  @Override
  public final Class<StepModel> getTable() {
    return StepModel.class;
  }

  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `StepModel` SET `imei`=?,`date`=?,`step`=?,`createtime`=? WHERE `imei`=? AND `date`=?";
  }
}
