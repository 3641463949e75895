/*
 * Persists one HealthModel row per imei in a SQLite table. imei is the sole primary key, and
 * fifteen health readings and timestamps are stored alongside it. The static Property fields name
 * the columns for typed queries, and getProperty resolves a column name back to its field. The
 * insert, save, update and delete SQL each have a bind method that fills their placeholders
 * strictly by position. loadFromCursor turns a result row back into a model. Because save is
 * INSERT OR REPLACE keyed on imei, the table holds at most one row per imei, and each save
 * rewrites that whole row.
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

public final class HealthModel_Table extends ModelAdapter<HealthModel> {
  /**
   * Primary Key
   */
  public static final Property<String> imei = new Property<>(HealthModel.class, "imei");

  /**
   * Every column appears in the same order in ALL_COLUMN_PROPERTIES, the four SQL strings, the
   * bind methods and loadFromCursor. Adding, removing or reordering a column means changing all of
   * them together, or values land in the wrong placeholder.
   */
  public static final Property<String> body_temperature = new Property<>(HealthModel.class, "body_temperature");

  public static final Property<Integer> blood_oxygen = new Property<>(HealthModel.class, "blood_oxygen");

  public static final Property<Integer> heart_rate = new Property<>(HealthModel.class, "heart_rate");

  public static final Property<Integer> ersi_heart_rate = new Property<>(HealthModel.class, "ersi_heart_rate");

  public static final Property<String> blood_pressure = new Property<>(HealthModel.class, "blood_pressure");

  public static final Property<String> heart_rate_upload_time = new Property<>(HealthModel.class, "heart_rate_upload_time");

  /**
   * The Long columns are stored as SQLite INTEGER and written with bindLong, the same as the
   * Integer ones.
   */
  public static final Property<Long> heart_rate_system_time = new Property<>(HealthModel.class, "heart_rate_system_time");

  public static final Property<String> blood_oxygen_upload_time = new Property<>(HealthModel.class, "blood_oxygen_upload_time");

  public static final Property<Long> blood_oxygen_system_time = new Property<>(HealthModel.class, "blood_oxygen_system_time");

  public static final Property<Integer> calories = new Property<>(HealthModel.class, "calories");

  public static final Property<String> km = new Property<>(HealthModel.class, "km");

  public static final Property<Long> step_time = new Property<>(HealthModel.class, "step_time");

  public static final Property<String> heartRateTest = new Property<>(HealthModel.class, "heartRateTest");

  public static final Property<String> fallOff = new Property<>(HealthModel.class, "fallOff");

  public static final Property<String> devicestep = new Property<>(HealthModel.class, "devicestep");

  /**
   * Sixteen entries, matching the sixteen placeholders in the insert and save SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {imei,body_temperature,blood_oxygen,heart_rate,ersi_heart_rate,blood_pressure,heart_rate_upload_time,heart_rate_system_time,blood_oxygen_upload_time,blood_oxygen_system_time,calories,km,step_time,heartRateTest,fallOff,devicestep};

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets a caller pass either "heart_rate" or "`heart_rate`". Names are matched
    // case-sensitively, so "heartratetest" does not find heartRateTest and throws.
    final String columnName = StringUtils.quoteIfNeeded(name);
    switch (columnName) {
      case "`imei`": {
        return imei;
      }
      case "`body_temperature`": {
        return body_temperature;
      }
      case "`blood_oxygen`": {
        return blood_oxygen;
      }
      case "`heart_rate`": {
        return heart_rate;
      }
      case "`ersi_heart_rate`": {
        return ersi_heart_rate;
      }
      case "`blood_pressure`": {
        return blood_pressure;
      }
      case "`heart_rate_upload_time`": {
        return heart_rate_upload_time;
      }
      case "`heart_rate_system_time`": {
        return heart_rate_system_time;
      }
      case "`blood_oxygen_upload_time`": {
        return blood_oxygen_upload_time;
      }
      case "`blood_oxygen_system_time`": {
        return blood_oxygen_system_time;
      }
      case "`calories`": {
        return calories;
      }
      case "`km`": {
        return km;
      }
      case "`step_time`": {
        return step_time;
      }
      case "`heartRateTest`": {
        return heartRateTest;
      }
      case "`fallOff`": {
        return fallOff;
      }
      case "`devicestep`": {
        return devicestep;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public HealthModel_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getName() {
    return "`HealthModel`";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, HealthModel model) {
    // Binds placeholders 1 to 16 in column order. String fields go through bindStringOrNull, so a
    // null stores SQL NULL. Numeric fields go through bindLong, with int values widened to long.
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getBody_temperature());
    statement.bindLong(3, model.getBlood_oxygen());
    statement.bindLong(4, model.getHeart_rate());
    statement.bindLong(5, model.getErsi_heart_rate());
    statement.bindStringOrNull(6, model.getBlood_pressure());
    statement.bindStringOrNull(7, model.getHeart_rate_upload_time());
    statement.bindLong(8, model.getHeart_rate_system_time());
    statement.bindStringOrNull(9, model.getBlood_oxygen_upload_time());
    statement.bindLong(10, model.getBlood_oxygen_system_time());
    statement.bindLong(11, model.getCalories());
    statement.bindStringOrNull(12, model.getKm());
    statement.bindLong(13, model.getStep_time());
    statement.bindStringOrNull(14, model.getHeartRateTest());
    statement.bindStringOrNull(15, model.getFallOff());
    statement.bindStringOrNull(16, model.getDevicestep());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, HealthModel model) {
    // Seventeen placeholders: 1 to 16 are the SET values and 17 is imei for the WHERE clause.
    // Since both come from the same model, changing imei on the model updates the row with the new
    // imei, not the old one.
    statement.bindStringOrNull(1, model.getImei());
    statement.bindStringOrNull(2, model.getBody_temperature());
    statement.bindLong(3, model.getBlood_oxygen());
    statement.bindLong(4, model.getHeart_rate());
    statement.bindLong(5, model.getErsi_heart_rate());
    statement.bindStringOrNull(6, model.getBlood_pressure());
    statement.bindStringOrNull(7, model.getHeart_rate_upload_time());
    statement.bindLong(8, model.getHeart_rate_system_time());
    statement.bindStringOrNull(9, model.getBlood_oxygen_upload_time());
    statement.bindLong(10, model.getBlood_oxygen_system_time());
    statement.bindLong(11, model.getCalories());
    statement.bindStringOrNull(12, model.getKm());
    statement.bindLong(13, model.getStep_time());
    statement.bindStringOrNull(14, model.getHeartRateTest());
    statement.bindStringOrNull(15, model.getFallOff());
    statement.bindStringOrNull(16, model.getDevicestep());
    statement.bindStringOrNull(17, model.getImei());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, HealthModel model) {
    // Deletion matches on imei alone, since it is the whole key.
    statement.bindStringOrNull(1, model.getImei());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(HealthModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single equality on imei is enough to identify the row, because imei is the only key
    // column.
    clause.and(imei.eq(model.getImei()));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `HealthModel`(`imei`,`body_temperature`,`blood_oxygen`,`heart_rate`,`ersi_heart_rate`,`blood_pressure`,`heart_rate_upload_time`,`heart_rate_system_time`,`blood_oxygen_upload_time`,`blood_oxygen_system_time`,`calories`,`km`,`step_time`,`heartRateTest`,`fallOff`,`devicestep`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // All sixteen columns are written from the model. A field left at its default on the model
    // therefore replaces whatever value was stored for that imei.
    return "INSERT OR REPLACE INTO `HealthModel`(`imei`,`body_temperature`,`blood_oxygen`,`heart_rate`,`ersi_heart_rate`,`blood_pressure`,`heart_rate_upload_time`,`heart_rate_system_time`,`blood_oxygen_upload_time`,`blood_oxygen_system_time`,`calories`,`km`,`step_time`,`heartRateTest`,`fallOff`,`devicestep`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // body_temperature, blood_pressure, km, heartRateTest, fallOff and devicestep are TEXT, so SQL
    // sorting or comparison on them goes by text: for example, "9" sorts after "10". IF NOT EXISTS
    // leaves a table already on disk unchanged, so a new column here does not reach an existing
    // table.
    return "CREATE TABLE IF NOT EXISTS `HealthModel`(`imei` TEXT, `body_temperature` TEXT, `blood_oxygen` INTEGER, `heart_rate` INTEGER, `ersi_heart_rate` INTEGER, `blood_pressure` TEXT, `heart_rate_upload_time` TEXT, `heart_rate_system_time` INTEGER, `blood_oxygen_upload_time` TEXT, `blood_oxygen_system_time` INTEGER, `calories` INTEGER, `km` TEXT, `step_time` INTEGER, `heartRateTest` TEXT, `fallOff` TEXT, `devicestep` TEXT, PRIMARY KEY(`imei`))";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `HealthModel` SET `imei`=?,`body_temperature`=?,`blood_oxygen`=?,`heart_rate`=?,`ersi_heart_rate`=?,`blood_pressure`=?,`heart_rate_upload_time`=?,`heart_rate_system_time`=?,`blood_oxygen_upload_time`=?,`blood_oxygen_system_time`=?,`calories`=?,`km`=?,`step_time`=?,`heartRateTest`=?,`fallOff`=?,`devicestep`=? WHERE `imei`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `HealthModel` WHERE `imei`=?";
  }

  @Override
  public final Class<HealthModel> getTable() {
    return HealthModel.class;
  }

  @Override
  public final HealthModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    // Each column is read by name. A null or missing value gives the cursor's default (null for
    // text, 0 for numbers), so a stored 0 and a missing reading look the same on the model.
    HealthModel model = new HealthModel();
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setBody_temperature(cursor.getStringOrDefault("body_temperature"));
    model.setBlood_oxygen(cursor.getIntOrDefault("blood_oxygen"));
    model.setHeart_rate(cursor.getIntOrDefault("heart_rate"));
    model.setErsi_heart_rate(cursor.getIntOrDefault("ersi_heart_rate"));
    model.setBlood_pressure(cursor.getStringOrDefault("blood_pressure"));
    model.setHeart_rate_upload_time(cursor.getStringOrDefault("heart_rate_upload_time"));
    model.setHeart_rate_system_time(cursor.getLongOrDefault("heart_rate_system_time"));
    model.setBlood_oxygen_upload_time(cursor.getStringOrDefault("blood_oxygen_upload_time"));
    model.setBlood_oxygen_system_time(cursor.getLongOrDefault("blood_oxygen_system_time"));
    model.setCalories(cursor.getIntOrDefault("calories"));
    model.setKm(cursor.getStringOrDefault("km"));
    model.setStep_time(cursor.getLongOrDefault("step_time"));
    model.setHeartRateTest(cursor.getStringOrDefault("heartRateTest"));
    model.setFallOff(cursor.getStringOrDefault("fallOff"));
    model.setDevicestep(cursor.getStringOrDefault("devicestep"));
    return model;
  }

  public final ObjectType getType() {
    // Marks this adapter as backing a table, not a view or a query model.
    return ObjectType.Table;
  }
}
