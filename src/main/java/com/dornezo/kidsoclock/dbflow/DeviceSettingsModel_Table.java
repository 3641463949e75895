/*
 * Maps DeviceSettingsModel objects to and from a SQLite table of the same name through the DBFlow
 * ModelAdapter contract. Static Property fields name each of the 22 columns for query building,
 * and getProperty turns a column name into one of them. Each bind method fills the placeholders of
 * its matching SQL string by position. The column order in the insert and save queries,
 * ALL_COLUMN_PROPERTIES and the bind calls must therefore stay aligned. Rows are identified by the
 * pair imei and u_id, which the update, delete and condition methods all use to find a row.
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
 * One adapter instance is tied to the database definition given to its constructor, while the
 * Property fields and the column array are static and shared by every instance.
 */
public final class DeviceSettingsModel_Table extends ModelAdapter<DeviceSettingsModel> {
  /**
   * The "imei" property (column).
   * 
   * @return the single Property associated with "imei". 
   */
  public static final Property<String> imei = new Property<>(DeviceSettingsModel.class, "imei");

  /**
   * The "u_id" property (column).
   * 
   * @return the single Property associated with "u_id". 
   */
  public static final Property<Long> u_id = new Property<>(DeviceSettingsModel.class, "u_id");

  /**
   * The "ip" property (column).
   * 
   * @return the single Property associated with "ip". 
   */
  public static final Property<String> ip = new Property<>(DeviceSettingsModel.class, "ip");

  /**
   * The "locationMode" property (column).
   * 
   * @return the single Property associated with "locationMode". 
   */
  public static final Property<String> locationMode = new Property<>(DeviceSettingsModel.class, "locationMode");

  /**
   * The "wifi" property (column).
   * 
   * @return the single Property associated with "wifi". 
   */
  public static final Property<String> wifi = new Property<>(DeviceSettingsModel.class, "wifi");

  /**
   * The "wifiType" property (column).
   * 
   * @return the single Property associated with "wifiType". 
   */
  public static final Property<Integer> wifiType = new Property<>(DeviceSettingsModel.class, "wifiType");

  /**
   * The "disabledInClass" property (column).
   * 
   * @return the single Property associated with "disabledInClass". 
   */
  public static final Property<String> disabledInClass = new Property<>(DeviceSettingsModel.class, "disabledInClass");

  /**
   * The "automaticAnswer" property (column).
   * 
   * @return the single Property associated with "automaticAnswer". 
   */
  public static final Property<String> automaticAnswer = new Property<>(DeviceSettingsModel.class, "automaticAnswer");

  /**
   * The "other" property (column).
   * 
   * @return the single Property associated with "other". 
   */
  public static final Property<String> other = new Property<>(DeviceSettingsModel.class, "other");

  /**
   * The "loss" property (column).
   * 
   * @return the single Property associated with "loss". 
   */
  public static final Property<String> loss = new Property<>(DeviceSettingsModel.class, "loss");

  /**
   * The "dial_pad" property (column).
   * 
   * @return the single Property associated with "dial_pad". 
   */
  public static final Property<String> dial_pad = new Property<>(DeviceSettingsModel.class, "dial_pad");

  /**
   * The "alarm_clock" property (column).
   * 
   * @return the single Property associated with "alarm_clock". 
   */
  public static final Property<String> alarm_clock = new Property<>(DeviceSettingsModel.class, "alarm_clock");

  /**
   * The "step" property (column).
   * 
   * @return the single Property associated with "step". 
   */
  public static final Property<String> step = new Property<>(DeviceSettingsModel.class, "step");

  /**
   * The "devicestep" property (column).
   * 
   * @return the single Property associated with "devicestep". 
   */
  public static final Property<String> devicestep = new Property<>(DeviceSettingsModel.class, "devicestep");

  /**
   * The "wifiStatus" property (column).
   * 
   * @return the single Property associated with "wifiStatus". 
   */
  public static final Property<String> wifiStatus = new Property<>(DeviceSettingsModel.class, "wifiStatus");

  /**
   * The "webTraffic" property (column).
   * 
   * @return the single Property associated with "webTraffic". 
   */
  public static final Property<String> webTraffic = new Property<>(DeviceSettingsModel.class, "webTraffic");

  /**
   * The "phonebook" property (column).
   * 
   * @return the single Property associated with "phonebook". 
   */
  public static final Property<String> phonebook = new Property<>(DeviceSettingsModel.class, "phonebook");

  /**
   * The "add_friend" property (column).
   * 
   * @return the single Property associated with "add_friend". 
   */
  public static final Property<String> add_friend = new Property<>(DeviceSettingsModel.class, "add_friend");

  /**
   * The "zone" property (column).
   * 
   * @return the single Property associated with "zone". 
   */
  public static final Property<Integer> zone = new Property<>(DeviceSettingsModel.class, "zone");

  /**
   * The "summerzone" property (column).
   * 
   * @return the single Property associated with "summerzone". 
   */
  public static final Property<Integer> summerzone = new Property<>(DeviceSettingsModel.class, "summerzone");

  /**
   * The "weatherStatus" property (column).
   * 
   * @return the single Property associated with "weatherStatus". 
   */
  public static final Property<Integer> weatherStatus = new Property<>(DeviceSettingsModel.class, "weatherStatus");

  /**
   * The "gameStatus" property (column).
   * 
   * @return the single Property associated with "gameStatus". 
   */
  public static final Property<Integer> gameStatus = new Property<>(DeviceSettingsModel.class, "gameStatus");

  /**
   * Holds the columns in the same order as the insert and save queries, from imei at position 1 to
   * gameStatus at position 22.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {imei,u_id,ip,locationMode,wifi,wifiType,disabledInClass,automaticAnswer,other,loss,dial_pad,alarm_clock,step,devicestep,wifiStatus,webTraffic,phonebook,add_friend,zone,summerzone,weatherStatus,gameStatus};

  /**
   * Passes the name through quoteIfNeeded first, so plain and backticked names hit the same case.
   * For example, "zone" becomes "`zone`" and returns the zone property, and "`zone`" is left as it
   * is. Matching is whole-string and case-sensitive, so "Zone", "zon" or a column of another table
   * falls to the default branch and throws.
   */
  @Override
  public final Property getProperty(String name) {
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
      case "`imei`": {
        return imei;
      }
      case "`u_id`": {
        return u_id;
      }
      case "`ip`": {
        return ip;
      }
      case "`locationMode`": {
        return locationMode;
      }
      case "`wifi`": {
        return wifi;
      }
      case "`wifiType`": {
        return wifiType;
      }
      case "`disabledInClass`": {
        return disabledInClass;
      }
      case "`automaticAnswer`": {
        return automaticAnswer;
      }
      case "`other`": {
        return other;
      }
      case "`loss`": {
        return loss;
      }
      case "`dial_pad`": {
        return dial_pad;
      }
      case "`alarm_clock`": {
        return alarm_clock;
      }
      case "`step`": {
        return step;
      }
      case "`devicestep`": {
        return devicestep;
      }
      case "`wifiStatus`": {
        return wifiStatus;
      }
      case "`webTraffic`": {
        return webTraffic;
      }
      case "`phonebook`": {
        return phonebook;
      }
      case "`add_friend`": {
        return add_friend;
      }
      case "`zone`": {
        return zone;
      }
      case "`summerzone`": {
        return summerzone;
      }
      case "`weatherStatus`": {
        return weatherStatus;
      }
      case "`gameStatus`": {
        return gameStatus;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final ObjectType getType() {
    return ObjectType.Table;
  }

  /**
   * Returned in backticks, the same form used as the table name inside every SQL string below;
   * renaming the table means changing all of them together.
   */
  @Override
  public final String getName() {
    return "`DeviceSettingsModel`";
  }

  public DeviceSettingsModel_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Hands out the static array itself, not a copy, so every caller sees the same instance.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills placeholders 1 to 22 of the insert query in column order, with indices starting at 1;
   * the save query lists the same columns in the same order, so the same positions fit it. Text
   * columns go through bindStringOrNull, so a null field is stored as SQL NULL. The numeric
   * columns go through bindLong.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, DeviceSettingsModel model) {
    sqLiteStatement.bindStringOrNull(1, model.getImei());
    sqLiteStatement.bindLong(2, model.getU_id());
    sqLiteStatement.bindStringOrNull(3, model.getIp());
    sqLiteStatement.bindStringOrNull(4, model.getLocationMode());
    sqLiteStatement.bindStringOrNull(5, model.getWifi());
    sqLiteStatement.bindLong(6, model.getWifiType());
    sqLiteStatement.bindStringOrNull(7, model.getDisabledInClass());
    sqLiteStatement.bindStringOrNull(8, model.getAutomaticAnswer());
    sqLiteStatement.bindStringOrNull(9, model.getOther());
    sqLiteStatement.bindStringOrNull(10, model.getLoss());
    sqLiteStatement.bindStringOrNull(11, model.getDial_pad());
    sqLiteStatement.bindStringOrNull(12, model.getAlarm_clock());
    sqLiteStatement.bindStringOrNull(13, model.getStep());
    sqLiteStatement.bindStringOrNull(14, model.getDevicestep());
    sqLiteStatement.bindStringOrNull(15, model.getWifiStatus());
    sqLiteStatement.bindStringOrNull(16, model.getWebTraffic());
    sqLiteStatement.bindStringOrNull(17, model.getPhonebook());
    sqLiteStatement.bindStringOrNull(18, model.getAdd_friend());
    sqLiteStatement.bindLong(19, model.getZone());
    sqLiteStatement.bindLong(20, model.summerzone);
    sqLiteStatement.bindLong(21, model.getWeatherStatus());
    sqLiteStatement.bindLong(22, model.getGameStatus());
  }

  /**
   * Binds positions 1 to 22 for the SET list in the same order as the insert, then binds imei and
   * u_id again at 23 and 24 for the WHERE clause. Both key values come from the same getters, so
   * an update rewrites the row that already holds the model's key and cannot move it to another
   * key. If no row has that key, the UPDATE matches nothing and no row changes.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, DeviceSettingsModel model) {
    sqLiteStatement.bindStringOrNull(1, model.getImei());
    sqLiteStatement.bindLong(2, model.getU_id());
    sqLiteStatement.bindStringOrNull(3, model.getIp());
    sqLiteStatement.bindStringOrNull(4, model.getLocationMode());
    sqLiteStatement.bindStringOrNull(5, model.getWifi());
    sqLiteStatement.bindLong(6, model.getWifiType());
    sqLiteStatement.bindStringOrNull(7, model.getDisabledInClass());
    sqLiteStatement.bindStringOrNull(8, model.getAutomaticAnswer());
    sqLiteStatement.bindStringOrNull(9, model.getOther());
    sqLiteStatement.bindStringOrNull(10, model.getLoss());
    sqLiteStatement.bindStringOrNull(11, model.getDial_pad());
    sqLiteStatement.bindStringOrNull(12, model.getAlarm_clock());
    sqLiteStatement.bindStringOrNull(13, model.getStep());
    sqLiteStatement.bindStringOrNull(14, model.getDevicestep());
    sqLiteStatement.bindStringOrNull(15, model.getWifiStatus());
    sqLiteStatement.bindStringOrNull(16, model.getWebTraffic());
    sqLiteStatement.bindStringOrNull(17, model.getPhonebook());
    sqLiteStatement.bindStringOrNull(18, model.getAdd_friend());
    sqLiteStatement.bindLong(19, model.getZone());
    sqLiteStatement.bindLong(20, model.summerzone);
    sqLiteStatement.bindLong(21, model.getWeatherStatus());
    sqLiteStatement.bindLong(22, model.getGameStatus());
    // Key values for the WHERE clause. Left unbound, SQLite would treat placeholders 23 and 24 as
    // NULL, and the WHERE would match no row.
    sqLiteStatement.bindStringOrNull(23, model.getImei());
    sqLiteStatement.bindLong(24, model.getU_id());
  }

  /**
   * Binds only the two key columns, matching the two placeholders of the delete query, and ignores
   * every other field of the model. A null imei binds NULL, and since imei=NULL is never true in
   * SQL, such a model deletes nothing.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, DeviceSettingsModel model) {
    sqLiteStatement.bindStringOrNull(1, model.getImei());
    sqLiteStatement.bindLong(2, model.getU_id());
  }

  /**
   * IF NOT EXISTS turns the statement into a no-op when the table already exists, so adding or
   * retyping a column here does not alter a table that is already there. The composite PRIMARY KEY
   * makes the pair imei and u_id unique.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DeviceSettingsModel`(`imei` TEXT, `u_id` INTEGER, `ip` TEXT, `locationMode` TEXT, `wifi` TEXT, `wifiType` INTEGER, `disabledInClass` TEXT, `automaticAnswer` TEXT, `other` TEXT, `loss` TEXT, `dial_pad` TEXT, `alarm_clock` TEXT, `step` TEXT, `devicestep` TEXT, `wifiStatus` TEXT, `webTraffic` TEXT, `phonebook` TEXT, `add_friend` TEXT, `zone` INTEGER, `summerzone` INTEGER, `weatherStatus` INTEGER, `gameStatus` INTEGER, PRIMARY KEY(`imei`, `u_id`))";
  }

  /**
   * Plain INSERT: if a row with the same imei and u_id pair is already stored, the primary key
   * constraint makes the insert fail instead of overwriting.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DeviceSettingsModel`(`imei`,`u_id`,`ip`,`locationMode`,`wifi`,`wifiType`,`disabledInClass`,`automaticAnswer`,`other`,`loss`,`dial_pad`,`alarm_clock`,`step`,`devicestep`,`wifiStatus`,`webTraffic`,`phonebook`,`add_friend`,`zone`,`summerzone`,`weatherStatus`,`gameStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceSettingsModel` SET `imei`=?,`u_id`=?,`ip`=?,`locationMode`=?,`wifi`=?,`wifiType`=?,`disabledInClass`=?,`automaticAnswer`=?,`other`=?,`loss`=?,`dial_pad`=?,`alarm_clock`=?,`step`=?,`devicestep`=?,`wifiStatus`=?,`webTraffic`=?,`phonebook`=?,`add_friend`=?,`zone`=?,`summerzone`=?,`weatherStatus`=?,`gameStatus`=? WHERE `imei`=? AND `u_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceSettingsModel` WHERE `imei`=? AND `u_id`=?";
  }

  /**
   * INSERT OR REPLACE lets one statement serve both new and stored models. Saving a model whose
   * imei and u_id pair already exists removes that row and writes all 22 columns anew. A pair not
   * yet stored simply adds a row.
   */
  @Override
  public final String getSaveStatementQuery() {
    return "INSERT OR REPLACE INTO `DeviceSettingsModel`(`imei`,`u_id`,`ip`,`locationMode`,`wifi`,`wifiType`,`disabledInClass`,`automaticAnswer`,`other`,`loss`,`dial_pad`,`alarm_clock`,`step`,`devicestep`,`wifiStatus`,`webTraffic`,`phonebook`,`add_friend`,`zone`,`summerzone`,`weatherStatus`,`gameStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Builds imei = value AND u_id = value from the model's current fields, the same key pair the
   * update and delete statements bind, selecting the one row for this model.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceSettingsModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(imei.eq(model.getImei()));
    clause.and(u_id.eq(model.getU_id()));
    return clause;
  }

  @Override
  public final Class<DeviceSettingsModel> getTable() {
    return DeviceSettingsModel.class;
  }

  /**
   * Creates a fresh model and copies each column into it by name rather than by index, so the
   * cursor's column order does not matter. The OrDefault readers return a default value for a
   * column that is NULL or not in the cursor, instead of failing.
   */
  @Override
  public final DeviceSettingsModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    DeviceSettingsModel deviceSettingsModel = new DeviceSettingsModel();
    deviceSettingsModel.setImei(cursor.getStringOrDefault("imei"));
    deviceSettingsModel.setU_id(cursor.getLongOrDefault("u_id"));
    deviceSettingsModel.setIp(cursor.getStringOrDefault("ip"));
    deviceSettingsModel.setLocationMode(cursor.getStringOrDefault("locationMode"));
    deviceSettingsModel.setWifi(cursor.getStringOrDefault("wifi"));
    deviceSettingsModel.setWifiType(cursor.getIntOrDefault("wifiType"));
    deviceSettingsModel.setDisabledInClass(cursor.getStringOrDefault("disabledInClass"));
    deviceSettingsModel.setAutomaticAnswer(cursor.getStringOrDefault("automaticAnswer"));
    deviceSettingsModel.setOther(cursor.getStringOrDefault("other"));
    deviceSettingsModel.setLoss(cursor.getStringOrDefault("loss"));
    deviceSettingsModel.setDial_pad(cursor.getStringOrDefault("dial_pad"));
    deviceSettingsModel.setAlarm_clock(cursor.getStringOrDefault("alarm_clock"));
    deviceSettingsModel.setStep(cursor.getStringOrDefault("step"));
    deviceSettingsModel.setDevicestep(cursor.getStringOrDefault("devicestep"));
    deviceSettingsModel.setWifiStatus(cursor.getStringOrDefault("wifiStatus"));
    deviceSettingsModel.setWebTraffic(cursor.getStringOrDefault("webTraffic"));
    deviceSettingsModel.setPhonebook(cursor.getStringOrDefault("phonebook"));
    deviceSettingsModel.setAdd_friend(cursor.getStringOrDefault("add_friend"));
    deviceSettingsModel.setZone(cursor.getIntOrDefault("zone"));
    deviceSettingsModel.summerzone = cursor.getIntOrDefault("summerzone");
    deviceSettingsModel.setWeatherStatus(cursor.getIntOrDefault("weatherStatus"));
    deviceSettingsModel.setGameStatus(cursor.getIntOrDefault("gameStatus"));
    return deviceSettingsModel;
  }
}
