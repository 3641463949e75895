/*
 * Reads and writes UserModel objects in the `UserModel` SQLite table for the DBFlow ModelAdapter
 * base class. The Property fields name the seven columns for typed queries, and getProperty maps a
 * raw column name back to its field. The statement strings fix the column order, the bindTo
 * methods bind the model's getters into those placeholders in the same order, and loadFromCursor
 * fills a new model from a result row. u_id alone is the primary key, so delete, update and the
 * primary condition clause all match on it and nothing else.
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

public final class UserModel_Table extends ModelAdapter<UserModel> {
  /**
   * u_id is the whole primary key; the other columns are only payload and no statement matches on
   * them.
   */
  public static final Property<Long> u_id = new Property<Long>(UserModel.class, "u_id");

  public static final Property<String> token = new Property<String>(UserModel.class, "token");

  public static final Property<String> rongyun_token = new Property<String>(UserModel.class, "rongyun_token");

  public static final Property<String> head = new Property<String>(UserModel.class, "head");

  public static final Property<String> id = new Property<String>(UserModel.class, "id");

  public static final Property<String> selectImei = new Property<String>(UserModel.class, "selectImei");

  public static final Property<String> name = new Property<String>(UserModel.class, "name");

  /**
   * Same order as the CREATE, INSERT and save column lists below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{u_id,token,rongyun_token,head,id,selectImei,name};

  @Override
  public final Property getProperty(String columnName) {
    // The local name holds the quoted column string and hides the static name field here.
    String name = StringUtils.quoteIfNeeded(columnName);
    switch (name) {
      case "`token`":return token;
      case "`head`":return head;
      // The class prefix is needed because the local String called name shadows the static
      // Property; a bare name would return the wrong type.
      case "`name`":return UserModel_Table.name;
      case "`u_id`":return u_id;
      case "`selectImei`":return selectImei;
      case "`id`":return id;
      case "`rongyun_token`":return rongyun_token;
      default:throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserModel model) {
    // The delete query has one placeholder, the u_id key, bound as a long.
    statement.bindLong(1,model.getU_id());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserModel model) {
    statement.bindLong(1,model.getU_id());
    statement.bindStringOrNull(2,model.getToken());
    statement.bindStringOrNull(3,model.getRongyun_token());
    statement.bindStringOrNull(4,model.getHead());
    statement.bindStringOrNull(5,model.getId());
    statement.bindStringOrNull(6,model.getSelectImei());
    statement.bindStringOrNull(7,model.getName());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserModel model) {
    // Slots 1 to 7 are the SET values and slot 8 the WHERE u_id, both read from the same model.
    // Setting a new u_id and updating therefore targets the row with the new id, not the old one.
    statement.bindLong(1,model.getU_id());
    statement.bindStringOrNull(2,model.getToken());
    statement.bindStringOrNull(3,model.getRongyun_token());
    statement.bindStringOrNull(4,model.getHead());
    statement.bindStringOrNull(5,model.getId());
    statement.bindStringOrNull(6,model.getSelectImei());
    statement.bindStringOrNull(7,model.getName());
    statement.bindLong(8,model.getU_id());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(u_id.eq(model.getU_id()));
    return clause;
  }

  @Override
  public final UserModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    UserModel model = new UserModel();
    // u_id is read as a long, matching the INTEGER column and the bindLong calls above; the string
    // columns fall back to the cursor default when absent or NULL.
    model.setU_id(cursor.getLongOrDefault("u_id"));
    model.setToken(cursor.getStringOrDefault("token"));
    model.setRongyun_token(cursor.getStringOrDefault("rongyun_token"));
    model.setHead(cursor.getStringOrDefault("head"));
    model.setId(cursor.getStringOrDefault("id"));
    model.setSelectImei(cursor.getStringOrDefault("selectImei"));
    model.setName(cursor.getStringOrDefault("name"));
    return model;
  }

  public UserModel_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // PRIMARY KEY(`u_id`) allows one row per u_id; every other column is nullable text.
    return "CREATE TABLE IF NOT EXISTS `UserModel`(`u_id` INTEGER, `token` TEXT, `rongyun_token` TEXT, `head` TEXT, `id` TEXT, `selectImei` TEXT, `name` TEXT, PRIMARY KEY(`u_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserModel` WHERE `u_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `UserModel`(`u_id`,`token`,`rongyun_token`,`head`,`id`,`selectImei`,`name`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getName() {
    return "`UserModel`";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Saving with a u_id that is already stored replaces the whole row, so any column the model
    // leaves null overwrites the stored value with NULL.
    return "INSERT OR REPLACE INTO `UserModel`(`u_id`,`token`,`rongyun_token`,`head`,`id`,`selectImei`,`name`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final Class<UserModel> getTable() {
    return UserModel.class;
  }

  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserModel` SET `u_id`=?,`token`=?,`rongyun_token`=?,`head`=?,`id`=?,`selectImei`=?,`name`=? WHERE `u_id`=?";
  }
}
