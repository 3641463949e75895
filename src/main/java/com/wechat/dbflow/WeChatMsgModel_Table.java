/*
 * DBFlow adapter that maps WeChatMsgModel to the WeChatMsgModel table. It supplies the SQL for
 * create, insert, update, delete and save, binds the model's getters into those statements by
 * position, and builds models back from cursors. The column order in ALL_COLUMN_PROPERTIES, in
 * each query and in each bind call is the same, so a new column has to be added to all of them at
 * the same position.
 */
package com.wechat.dbflow;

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
 * Adapter for WeChatMsgModel rows, keyed by origin_content.
 */
public final class WeChatMsgModel_Table extends ModelAdapter<WeChatMsgModel> {
  /**
   * The "origin_content" property (column).
   * 
   * @return the single Property associated with "origin_content". 
   */
  public static final Property<String> origin_content = new Property<>(WeChatMsgModel.class, "origin_content");

  /**
   * The "imei" property (column).
   * 
   * @return the single Property associated with "imei". 
   */
  public static final Property<String> imei = new Property<>(WeChatMsgModel.class, "imei");

  /**
   * The "uid" property (column).
   * 
   * @return the single Property associated with "uid". 
   */
  public static final Property<Long> uid = new Property<>(WeChatMsgModel.class, "uid");

  /**
   * The "type" property (column).
   * 
   * @return the single Property associated with "type". 
   */
  public static final Property<Integer> type = new Property<>(WeChatMsgModel.class, "type");

  /**
   * The "status" property (column).
   * 
   * @return the single Property associated with "status". 
   */
  public static final Property<Integer> status = new Property<>(WeChatMsgModel.class, "status");

  /**
   * The "msg_type" property (column).
   * 
   * @return the single Property associated with "msg_type". 
   */
  public static final Property<Integer> msg_type = new Property<>(WeChatMsgModel.class, "msg_type");

  /**
   * The "looked" property (column).
   * 
   * @return the single Property associated with "looked". 
   */
  public static final Property<Boolean> looked = new Property<>(WeChatMsgModel.class, "looked");

  /**
   * The "time" property (column).
   * 
   * @return the single Property associated with "time". 
   */
  public static final Property<Long> time = new Property<>(WeChatMsgModel.class, "time");

  /**
   * The "send_id" property (column).
   * 
   * @return the single Property associated with "send_id". 
   */
  public static final Property<String> send_id = new Property<>(WeChatMsgModel.class, "send_id");

  /**
   * The "receive_id" property (column).
   * 
   * @return the single Property associated with "receive_id". 
   */
  public static final Property<String> receive_id = new Property<>(WeChatMsgModel.class, "receive_id");

  /**
   * The "content" property (column).
   * 
   * @return the single Property associated with "content". 
   */
  public static final Property<String> content = new Property<>(WeChatMsgModel.class, "content");

  /**
   * The "duration" property (column).
   * 
   * @return the single Property associated with "duration". 
   */
  public static final Property<Integer> duration = new Property<>(WeChatMsgModel.class, "duration");

  /**
   * Same order as the columns in the insert and save queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {origin_content,imei,uid,type,status,msg_type,looked,time,send_id,receive_id,content,duration};

  @Override
  public final Property getProperty(String name) {
    // Names are backtick-quoted before the switch, so plain and already-quoted names both match,
    // for example "imei" and "`imei`".
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
      case "`origin_content`": {
        return origin_content;
      }
      case "`imei`": {
        return imei;
      }
      case "`uid`": {
        return uid;
      }
      case "`type`": {
        return type;
      }
      case "`status`": {
        return status;
      }
      case "`msg_type`": {
        return msg_type;
      }
      case "`looked`": {
        return looked;
      }
      case "`time`": {
        return time;
      }
      case "`send_id`": {
        return send_id;
      }
      case "`receive_id`": {
        return receive_id;
      }
      case "`content`": {
        return content;
      }
      case "`duration`": {
        return duration;
      }
      // Any name outside the twelve columns throws rather than returning null.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getName() {
    // Backtick-quoted table name, as used in the queries below.
    return "`WeChatMsgModel`";
  }

  public WeChatMsgModel_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WeChatMsgModel model) {
    // Positions 1 to 12 follow the placeholder order of getInsertStatementQuery and
    // getSaveStatementQuery.
    statement.bindStringOrNull(1, model.getOrigin_content());
    statement.bindStringOrNull(2, model.getImei());
    statement.bindLong(3, model.getUid());
    statement.bindLong(4, model.getType());
    statement.bindLong(5, model.getStatus());
    statement.bindLong(6, model.getMsg_type());
    // SQLite has no boolean type, so looked is stored as 1 or 0.
    statement.bindLong(7, model.isLooked() ? 1L : 0L);
    statement.bindLong(8, model.getTime());
    statement.bindStringOrNull(9, model.getSend_id());
    statement.bindStringOrNull(10, model.getReceive_id());
    statement.bindStringOrNull(11, model.getContent());
    statement.bindLong(12, model.getDuration());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WeChatMsgModel model) {
    statement.bindStringOrNull(1, model.getOrigin_content());
    statement.bindStringOrNull(2, model.getImei());
    statement.bindLong(3, model.getUid());
    statement.bindLong(4, model.getType());
    statement.bindLong(5, model.getStatus());
    statement.bindLong(6, model.getMsg_type());
    statement.bindLong(7, model.isLooked() ? 1L : 0L);
    statement.bindLong(8, model.getTime());
    statement.bindStringOrNull(9, model.getSend_id());
    statement.bindStringOrNull(10, model.getReceive_id());
    statement.bindStringOrNull(11, model.getContent());
    statement.bindLong(12, model.getDuration());
    // The thirteenth placeholder is the WHERE key. It is bound from the same getter as position 1,
    // so an update rewrites a row under its existing key.
    statement.bindStringOrNull(13, model.getOrigin_content());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WeChatMsgModel model) {
    // The only placeholder in the delete query is the key.
    statement.bindStringOrNull(1, model.getOrigin_content());
  }

  @Override
  public final String getCreationQuery() {
    // origin_content is the primary key, so a plain insert of a message that is already stored
    // fails, while a save replaces it.
    return "CREATE TABLE IF NOT EXISTS `WeChatMsgModel`(`origin_content` TEXT, `imei` TEXT, `uid` INTEGER, `type` INTEGER, `status` INTEGER, `msg_type` INTEGER, `looked` INTEGER, `time` INTEGER, `send_id` TEXT, `receive_id` TEXT, `content` TEXT, `duration` INTEGER, PRIMARY KEY(`origin_content`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WeChatMsgModel`(`origin_content`,`imei`,`uid`,`type`,`status`,`msg_type`,`looked`,`time`,`send_id`,`receive_id`,`content`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Rows are matched by origin_content, so a model whose key was changed matches no row.
    return "UPDATE `WeChatMsgModel` SET `origin_content`=?,`imei`=?,`uid`=?,`type`=?,`status`=?,`msg_type`=?,`looked`=?,`time`=?,`send_id`=?,`receive_id`=?,`content`=?,`duration`=? WHERE `origin_content`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WeChatMsgModel` WHERE `origin_content`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE, so saving a model whose origin_content already exists overwrites that row
    // instead of failing.
    return "INSERT OR REPLACE INTO `WeChatMsgModel`(`origin_content`,`imei`,`uid`,`type`,`status`,`msg_type`,`looked`,`time`,`send_id`,`receive_id`,`content`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Key lookup used by DBFlow's exists, update and delete for a single model.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(WeChatMsgModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(origin_content.eq(model.getOrigin_content()));
    return clause;
  }

  @Override
  public final Class<WeChatMsgModel> getTable() {
    return WeChatMsgModel.class;
  }

  @Override
  public final WeChatMsgModel loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
    WeChatMsgModel model = new WeChatMsgModel();
    // Each getXOrDefault call falls back to the type's default when the column is missing or null,
    // for example 0 for duration.
    model.setOrigin_content(cursor.getStringOrDefault("origin_content"));
    model.setImei(cursor.getStringOrDefault("imei"));
    model.setUid(cursor.getLongOrDefault("uid"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setStatus(cursor.getIntOrDefault("status"));
    model.setMsg_type(cursor.getIntOrDefault("msg_type"));
    // Read by index so a missing column (-1) or a stored null both give false; otherwise the
    // stored 1 or 0 becomes true or false.
    int index_looked = cursor.getColumnIndex("looked");
    if (index_looked != -1 && !cursor.isNull(index_looked)) {
      model.setLooked(cursor.getBoolean(index_looked));
    } else {
      model.setLooked(false);
    }
    model.setTime(cursor.getLongOrDefault("time"));
    model.setSend_id(cursor.getStringOrDefault("send_id"));
    model.setReceive_id(cursor.getStringOrDefault("receive_id"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setDuration(cursor.getIntOrDefault("duration"));
    return model;
  }
}
