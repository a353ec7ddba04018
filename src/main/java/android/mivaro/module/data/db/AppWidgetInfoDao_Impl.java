/*
 * Stores and reads widget records in the appwidget_info table through Room's connection-based
 * helpers. Each AppWidgetInfoEntity is spread over 26 bound columns, and each result row is
 * rebuilt into an entity column by column. The constructor builds one insert adapter (INSERT OR
 * REPLACE) and one update adapter (UPDATE keyed on id), and the insert and update methods hand
 * their entities to those adapters inside a writable transaction. Every other method prepares one
 * SQL statement inside a lambda given to DBUtil, binds its arguments by 1-based position, steps
 * through the rows, and closes the statement in a finally block. Reads run read-only without a
 * transaction, and every overridden method except queryWidgetInfoSync is a suspending call taking
 * a Kotlin Continuation.
 */
package android.mivaro.module.data.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements AppWidgetInfoDao over a single RoomDatabase. Its three fields are final and set only
 * in the constructor, and every method works only through them and its own arguments.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppWidgetInfoDao_Impl implements AppWidgetInfoDao {
  // Each method passes this database to DBUtil, which lends the lambda a connection for one call.
  // The lambdas use that connection only while they run and keep no reference to it afterwards.
  private final RoomDatabase __db;

  // Supplies the INSERT OR REPLACE text and the per-entity binding. Both insertWidgetInfo
  // overloads call it, so a change to its column list changes every insert.
  private final EntityInsertAdapter<AppWidgetInfoEntity> __insertAdapterOfAppWidgetInfoEntity;

  // Supplies the UPDATE text and binding keyed on id. Both updateAppWidgetInfo overloads go
  // through it and get back counts of changed rows.
  private final EntityDeleteOrUpdateAdapter<AppWidgetInfoEntity> __updateAdapterOfAppWidgetInfoEntity;

  // Only stores the database and creates the two adapter objects. No SQL runs and no statement is
  // prepared here; the adapters hand out their SQL text through createQuery when a method uses
  // them.
  public AppWidgetInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter: createQuery gives the statement text, and bind fills its 26 placeholders
    // from one entity each time the adapter inserts.
    this.__insertAdapterOfAppWidgetInfoEntity = new EntityInsertAdapter<AppWidgetInfoEntity>() {
      @Override
      @NonNull
      public String createQuery() {
        // The 26 column names and 26 placeholders line up one-to-one with the bind calls below, so
        // adding or reordering a column means changing both together. OR REPLACE makes a row that
        // collides on a unique or primary key replace the stored row instead of failing. The last
        // placeholder goes through nullif(?, 0): an id of 0 is written as NULL, while any other
        // id, say 7, is written as 7.
        return "INSERT OR REPLACE INTO `appwidget_info` (`widget_id`,`type`,`uid`,`did`,`domain`,`host`,`device_name`,`device_share`,`device_online`,`device_imagUrl`,`device_battery`,`device_status`,`support_video`,`video_task`,`video_permission`,`support_fast_cmd`,`fast_cmd_list`,`clean_area`,`clean_time`,`category`,`model`,`status`,`createTime`,`updateTime`,`remark`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AppWidgetInfoEntity entity) {
        // Positions 1 to 26 follow the column list in createQuery exactly. A shifted index would
        // put a value into the wrong column without an error, because SQLite columns accept values
        // of other types.
        statement.bindLong(1, entity.getAppWidgetId());
        statement.bindLong(2, entity.getAppWidgetType());
        // Nullable text fields bind SQL NULL instead of going through bindText, which only takes a
        // non-null String. The same check repeats for did, domain, host, device name, image URL,
        // command list, category, model and remark.
        if (entity.getUid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUid());
        }
        if (entity.getDid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDid());
        }
        if (entity.getDomain() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getDomain());
        }
        if (entity.getHost() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getHost());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDeviceName());
        }
        // Primitive int fields cannot be null, so they are widened to long and bound without a
        // check.
        statement.bindLong(8, entity.getDeviceShare());
        // Booleans are stored as the integers 1 and 0. The readers below turn any nonzero value
        // back into true, so device online true is written as 1 and read back as true.
        final int _tmp = entity.getDeviceOnline() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getDeviceImagUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getDeviceImagUrl());
        }
        // Battery and device status are written exactly as given, with no range check, so any int,
        // negative values included, reaches the table.
        statement.bindLong(11, entity.getDeviceBattery());
        statement.bindLong(12, entity.getDeviceStatus());
        final int _tmp_1 = entity.getSupportVideo() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.getVideoTask() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = entity.getVideoPermission() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        final int _tmp_4 = entity.getSupportFastCommand() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        // The command list is stored as one text value taken as-is from the entity. Nothing here
        // parses or splits it, so the string is written verbatim or as NULL.
        if (entity.getFastCommandListStr() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getFastCommandListStr());
        }
        // clean_area is a float widened to double for bindDouble. The widening is exact, and the
        // readers narrow it back with a float cast, so a value such as 12.5f round-trips
        // unchanged.
        statement.bindDouble(18, entity.getCleanArea());
        statement.bindLong(19, entity.getCleanTime());
        if (entity.getCategory() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getCategory());
        }
        if (entity.getModel() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getModel());
        }
        statement.bindLong(22, entity.getStatus());
        // createTime and updateTime are bound as longs, and the readers keep them as long. They
        // are the only integer columns that are not narrowed to int when read back.
        statement.bindLong(23, entity.getCreateTime());
        statement.bindLong(24, entity.getUpdateTime());
        if (entity.getRemark() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getRemark());
        }
        // id feeds the nullif(?, 0) placeholder, so this is the only column whose stored value can
        // differ from the bound one: 0 becomes NULL.
        statement.bindLong(26, entity.getId());
      }
    };
    // The update adapter binds the same 26 columns in the same order as the insert adapter, then
    // the id once more for the WHERE clause, 27 parameters in all.
    this.__updateAdapterOfAppWidgetInfoEntity = new EntityDeleteOrUpdateAdapter<AppWidgetInfoEntity>() {
      @Override
      @NonNull
      public String createQuery() {
        // SET rewrites every column of the matched row, id included with the value it already has.
        // An entity carrying only some fields therefore overwrites the stored ones with whatever
        // it holds, nulls and zeros included. Unlike the insert, id is bound directly without
        // nullif, so an entity with id 0 matches only a stored row whose id is 0.
        return "UPDATE `appwidget_info` SET `widget_id` = ?,`type` = ?,`uid` = ?,`did` = ?,`domain` = ?,`host` = ?,`device_name` = ?,`device_share` = ?,`device_online` = ?,`device_imagUrl` = ?,`device_battery` = ?,`device_status` = ?,`support_video` = ?,`video_task` = ?,`video_permission` = ?,`support_fast_cmd` = ?,`fast_cmd_list` = ?,`clean_area` = ?,`clean_time` = ?,`category` = ?,`model` = ?,`status` = ?,`createTime` = ?,`updateTime` = ?,`remark` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final AppWidgetInfoEntity entity) {
        // Parameters 1 to 26 mirror the insert binding exactly. A column added to one adapter has
        // to be added to the other at the same position, or the two adapters write different
        // layouts.
        statement.bindLong(1, entity.getAppWidgetId());
        statement.bindLong(2, entity.getAppWidgetType());
        if (entity.getUid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUid());
        }
        if (entity.getDid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDid());
        }
        if (entity.getDomain() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getDomain());
        }
        if (entity.getHost() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getHost());
        }
        if (entity.getDeviceName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDeviceName());
        }
        statement.bindLong(8, entity.getDeviceShare());
        // Uses the same 1/0 boolean encoding as the insert, so stored rows read back the same way
        // whichever adapter wrote them last.
        final int _tmp = entity.getDeviceOnline() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getDeviceImagUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getDeviceImagUrl());
        }
        statement.bindLong(11, entity.getDeviceBattery());
        statement.bindLong(12, entity.getDeviceStatus());
        final int _tmp_1 = entity.getSupportVideo() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.getVideoTask() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        final int _tmp_3 = entity.getVideoPermission() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        final int _tmp_4 = entity.getSupportFastCommand() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        if (entity.getFastCommandListStr() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getFastCommandListStr());
        }
        statement.bindDouble(18, entity.getCleanArea());
        statement.bindLong(19, entity.getCleanTime());
        if (entity.getCategory() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getCategory());
        }
        if (entity.getModel() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getModel());
        }
        statement.bindLong(22, entity.getStatus());
        statement.bindLong(23, entity.getCreateTime());
        statement.bindLong(24, entity.getUpdateTime());
        if (entity.getRemark() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getRemark());
        }
        // Parameter 26 sets id to the entity's own id, so the SET clause leaves the key as it was.
        statement.bindLong(26, entity.getId());
        // Parameter 27 is the WHERE id = ? key and reads the same getter as parameter 26. An
        // update can therefore never move a row to a different id; it changes the row that already
        // has this id or nothing.
        statement.bindLong(27, entity.getId());
      }
    };
  }

  // Reports no type converters: every field maps directly to an SQLite integer, real or text
  // value, as the bind and read code shows.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes one entity through the insert adapter. The Object result is either the Kotlin Unit
  // value or the coroutine suspension marker, as for any suspending function called from Java.
  @Override
  public Object insertWidgetInfo(final AppWidgetInfoEntity entity,
      final Continuation<? super Unit> $completion) {
    // The flags request a writable connection inside a transaction, so an exception during the
    // insert rolls the transaction back instead of leaving a partly written row.
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      // A conflicting row on a unique or primary key is replaced, not rejected, because of OR
      // REPLACE; the call itself reports no row id or count.
      __insertAdapterOfAppWidgetInfoEntity.insert(_connection, entity);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Inserts the entities in list order inside one transaction, so if one insert throws, none of
  // the list is kept. An empty list writes nothing. Two entities with the same key both go through
  // OR REPLACE, and the later one in the list is the row that remains.
  @Override
  public Object insertWidgetInfo(final List<AppWidgetInfoEntity> entitys,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      // The adapter binds and executes its statement once per element, reusing the same SQL text
      // for the whole list.
      __insertAdapterOfAppWidgetInfoEntity.insert(_connection, entitys);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Updates the row whose id equals the entity's id and returns the number of rows changed as an
  // Integer. The count is 0 when no row has that id; nothing is inserted in that case.
  @Override
  public Object updateAppWidgetInfo(final AppWidgetInfoEntity entity,
      final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      // handle runs the UPDATE inside the writable transaction opened by performSuspending and
      // hands back the changed-row count as the method's result.
      return __updateAdapterOfAppWidgetInfoEntity.handle(_connection, entity);
    }, $completion);
  }

  // Updates each entity in turn inside one transaction and returns the sum of changed rows. For
  // example, three entities of which one has no stored row give 2, assuming ids are unique. An
  // empty list gives 0.
  @Override
  public Object updateAppWidgetInfo(final List<AppWidgetInfoEntity> entitys,
      final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      // handleMultiple applies the same binding to each entity; if one update throws, the
      // transaction rolls back and earlier updates in the list are undone too.
      return __updateAdapterOfAppWidgetInfoEntity.handleMultiple(_connection, entitys);
    }, $completion);
  }

  // Lists all rows whose uid and domain both equal the arguments. There is no ORDER BY, so the
  // order of the list is not fixed, and no match yields an empty list, not null.
  @Override
  public Object queryWidgetInfo(final String uid, final String domain,
      final Continuation<? super List<AppWidgetInfoEntity>> $completion) {
    // The SQL is built before the block runs and holds only placeholders, so argument text never
    // becomes part of the statement itself.
    final String _sql = "select * from appwidget_info where uid = ? and domain = ?";
    // The flags request a read-only connection and no transaction; the block only reads, so there
    // is nothing to roll back.
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      // The statement is prepared inside the block because the connection exists only while the
      // block runs. The finally below closes the statement whether mapping succeeds or throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null uid binds SQL NULL, and uid = NULL is never true in SQL, so a null argument
        // returns no rows rather than rows whose uid is null. The same holds for a null domain.
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        // Column positions are looked up by name once and reused for every row. A name missing
        // from the result makes getColumnIndexOrThrow throw, which ends the read before any entity
        // is built.
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        // An ArrayList collects the rows in step order; it stays empty when the first step finds
        // no row.
        final List<AppWidgetInfoEntity> _result = new ArrayList<AppWidgetInfoEntity>();
        // step() moves to the next row and returns false after the last one, so the loop builds
        // exactly one entity per matching row.
        while (_stmt.step()) {
          final AppWidgetInfoEntity _item;
          final int _tmpWidgetId;
          // Integer columns are read as long and cast to int, keeping only the low 32 bits: a
          // stored 4294967297 reads as 1. These reads do not check isNull, and SQLite returns 0
          // for a NULL read as an integer.
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          // Text columns are checked with isNull first, so a stored NULL comes back as a Java null
          // instead of being read as text.
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          // Any nonzero stored value counts as true, so both 1 and 2 read as true and only 0 reads
          // as false.
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          // Narrowing to float can round a value stored with more precision, though any value
          // written from a float comes back unchanged.
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          // Timestamps stay long with no cast, so they keep all 64 bits, unlike the int columns
          // above.
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          // Values are passed to the entity constructor by position. Two swapped fields of the
          // same type would still compile and quietly mix data, so this order must follow the
          // constructor's parameter list.
          _item = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
          _result.add(_item);
        }
        // The finished list is returned from inside the try; the finally still runs and closes the
        // statement after the return value is computed.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same row mapping as the uid-and-domain lookup but filtered on uid alone, so rows of every
  // domain sharing that uid come back together, in no fixed order.
  @Override
  public Object queryWidgetInfoWithoutDomain(final String uid,
      final Continuation<? super List<AppWidgetInfoEntity>> $completion) {
    // With a single placeholder, a null uid makes uid = NULL false for every row and the result is
    // an empty list.
    final String _sql = "select * from appwidget_info where uid = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      // Prepared on the lent connection and closed in the finally below, so each call uses and
      // releases its own statement.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        // Every column of select * is looked up by name, so the mapping does not depend on the
        // table's physical column order.
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        // Collects one entity per row; no match leaves the list empty.
        final List<AppWidgetInfoEntity> _result = new ArrayList<AppWidgetInfoEntity>();
        while (_stmt.step()) {
          final AppWidgetInfoEntity _item;
          final int _tmpWidgetId;
          // The widget id is narrowed from long to int, keeping only its low 32 bits.
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          // Nonzero means online; 0 means offline.
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          // Read as double and narrowed to float, rounding any extra precision.
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          // The constructor receives all 26 values positionally, in the same order as the other
          // lookups build their entities.
          _item = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing here releases the statement even when a column read or the constructor throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Lists rows matching did, uid and domain together, with no ORDER BY, so the list order is not
  // fixed; no match gives an empty list.
  @Override
  public Object queryWidgetInfo(final String uid, final String did, final String domain,
      final Continuation<? super List<AppWidgetInfoEntity>> $completion) {
    // The placeholders run did, uid, domain, which differs from the Java signature order uid, did,
    // domain. The binding below follows the placeholders: did at 1, uid at 2, domain at 3.
    final String _sql = "select * from appwidget_info where did = ? and uid = ? and domain = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // did takes position 1 even though it is the second Java argument; swapping these bindings
        // would compare uid values against the did column.
        int _argIndex = 1;
        if (did == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, did);
        }
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 3;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        // Column indexes are resolved by name once per call before the first step.
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<AppWidgetInfoEntity> _result = new ArrayList<AppWidgetInfoEntity>();
        // One entity per matching row, added in the order SQLite returns the rows.
        while (_stmt.step()) {
          final AppWidgetInfoEntity _item;
          final int _tmpWidgetId;
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          // Any nonzero value reads as true.
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          // Built positionally from the 26 values read above.
          _item = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
          _result.add(_item);
        }
        // An empty list means no row matched all three filters.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every row of the table, with no filter and no bound parameters.
  @Override
  public Object queryWidgetInfoList(
      final Continuation<? super List<AppWidgetInfoEntity>> $completion) {
    // ORDER BY updateTime sorts ascending, so the oldest comes first: rows stamped 100, 300 and
    // 200 come back as 100, 200, 300. Rows with equal updateTime have no fixed order among
    // themselves.
    final String _sql = "select * from appwidget_info order by updateTime";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      // Without placeholders the statement is stepped straight after preparation.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are found by name, so the ORDER BY does not change how columns are located.
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<AppWidgetInfoEntity> _result = new ArrayList<AppWidgetInfoEntity>();
        // The loop reads the whole table; every row becomes one entity in the returned list.
        while (_stmt.step()) {
          final AppWidgetInfoEntity _item;
          final int _tmpWidgetId;
          // Narrowed to int like the other integer columns, keeping only the low 32 bits.
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          // Each row is turned into a new entity; none is reused between iterations.
          _item = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
          _result.add(_item);
        }
        // An empty table gives an empty list.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts the rows in the table with a non-null id and returns the figure as an Integer.
  @Override
  public Object queryWidgetInfoCount(final Continuation<? super Integer> $completion) {
    // count(id) skips rows whose id is NULL. Without GROUP BY the aggregate produces one result
    // row, read from column 0.
    final String _sql = "select count(id) from appwidget_info";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // Only the first row is read; when no row comes back, or its value is NULL, the result is
        // null instead of a number.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            // The count arrives as a long and is narrowed to int.
            _result = (int) (_stmt.getLong(0));
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns only the type column of a row whose widget_id matches, or null when none does. Without
  // ORDER BY, when several rows share that widget_id, which one is read first is not fixed.
  @Override
  public Object queryWidgetInfoType(final int appWidgetId,
      final Continuation<? super Integer> $completion) {
    // Only the type column is selected, so column 0 holds it and no name lookup is needed.
    final String _sql = "select type from appwidget_info where widget_id = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The widget id is a primitive int and binds as a long with no null case.
        _stmt.bindLong(_argIndex, appWidgetId);
        final Integer _result;
        // step() is called once, so rows after the first match are never read.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            // A type stored as NULL comes back as null; any other value is narrowed to int.
            _result = (int) (_stmt.getLong(0));
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Lists rows matching type, uid and domain. There is no ORDER BY, so the list order is not
  // fixed, and no match gives an empty list.
  @Override
  public Object queryWidgetInfoByType(final String uid, final int appWidgetType, final String domain,
      final Continuation<? super List<AppWidgetInfoEntity>> $completion) {
    // The placeholders run type, uid, domain, while the Java parameters run uid, type, domain; the
    // binding below follows the placeholders.
    final String _sql = "select * from appwidget_info where type = ? and uid = ? and domain = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // type binds first as a long; position 2 takes uid and position 3 takes domain.
        _stmt.bindLong(_argIndex, appWidgetType);
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 3;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        // Column indexes are resolved by name once per call.
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<AppWidgetInfoEntity> _result = new ArrayList<AppWidgetInfoEntity>();
        // One entity per row, in the order SQLite returns them.
        while (_stmt.step()) {
          final AppWidgetInfoEntity _item;
          final int _tmpWidgetId;
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          // Built positionally from the 26 values read for this row.
          _item = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Looks up one entity by widget_id, uid and domain, returning null when nothing matches.
  @Override
  public Object queryWidgetInfo(final String uid, final int appWidgetId, final String domain,
      final Continuation<? super AppWidgetInfoEntity> $completion) {
    // The placeholders run widget_id, uid, domain: the int widget id binds at 1, then uid at 2 and
    // domain at 3.
    final String _sql = "select * from appwidget_info where widget_id = ? and uid = ? and domain = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The widget id is bound first even though uid is the first Java argument.
        _stmt.bindLong(_argIndex, appWidgetId);
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 3;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        // Holds either the first matching row's entity or null; no list is built.
        final AppWidgetInfoEntity _result;
        // step() is called at most once, so only the first matching row is mapped and any further
        // matches are ignored. Without ORDER BY, which row is first is not fixed.
        if (_stmt.step()) {
          final int _tmpWidgetId;
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          // The entity is built positionally from the first row's 26 values.
          _result = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
        } else {
          // No row matched, so the caller gets null instead of an entity.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Blocking twin of the suspending lookup above, with the same SQL, binding and mapping. It
  // returns the entity or null directly, and the calling thread waits until the read finishes.
  @Override
  public AppWidgetInfoEntity queryWidgetInfoSync(final String uid, final int appWidgetId,
      final String domain) {
    // Identical statement text to the suspending version, so the two always select the same row
    // for the same arguments.
    final String _sql = "select * from appwidget_info where widget_id = ? and uid = ? and domain = ?";
    // performBlocking takes no Continuation and hands back the block's result itself, using the
    // same read-only, no-transaction flags as the other reads.
    return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, appWidgetId);
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 3;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final AppWidgetInfoEntity _result;
        // Only the first row is read; later matches are ignored.
        if (_stmt.step()) {
          final int _tmpWidgetId;
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          // Built positionally from the 26 values of the first matching row.
          _result = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
        } else {
          // No matching row gives null.
          _result = null;
        }
        // The statement is closed in the finally after this value is returned.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deletes every row with the given widget_id, whatever its uid or domain, and returns the number
  // of rows removed.
  @Override
  public Object deleteAppWidget(final int widgetId, final Continuation<? super Integer> $completion) {
    // The only filter is widget_id, so rows of every uid and domain that share the id are removed
    // together.
    final String _sql = "delete from appwidget_info where widget_id= ?";
    // Writable connection inside a transaction; if the delete throws, nothing is removed.
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, widgetId);
        // Stepping a DELETE runs it to completion. Its boolean result is ignored because a delete
        // yields no rows.
        _stmt.step();
        // The changed-row count is read on the same connection right after the delete, inside the
        // same block, so it reflects this delete: two rows with widget_id 5 give 2, none give 0.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes the rows matching widget_id, uid and domain together and returns how many were
  // removed.
  @Override
  public Object deleteAppWidget(final String uid, final int widgetId, final String domain,
      final Continuation<? super Integer> $completion) {
    // Placeholders run widget_id, uid, domain, so the int id binds at 1 ahead of the two strings.
    final String _sql = "delete from appwidget_info where widget_id= ? and uid =? and domain = ?";
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, widgetId);
        _argIndex = 2;
        // A null uid or domain binds NULL; the equality test then fails for every row, so nothing
        // is deleted and the count is 0.
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 3;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        // Runs the delete to completion; the boolean from step() is not needed.
        _stmt.step();
        // Returned as the Integer result; 0 means no row matched all three filters.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes rows with the given uid and domain whose widget_id is in the list, and returns how
  // many were removed.
  @Override
  public Object deleteAppWidget(final String uid, final List<Integer> widgetIds,
      final String domain, final Continuation<? super Integer> $completion) {
    // The SQL is assembled at call time because the number of IN placeholders depends on the list
    // size.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("delete from appwidget_info where uid =");
    _stringBuilder.append("?");
    _stringBuilder.append(" and domain = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and widget_id in (");
    // The size is read before the block runs, so the list must keep this size until the operation
    // finishes or the placeholders and bindings stop matching. A null list throws
    // NullPointerException here, before any database work.
    final int _inputSize = widgetIds.size();
    // appendPlaceholders writes one ? per element, comma separated: 3 ids give in (?,?,?). An
    // empty list gives in (), which SQLite accepts and which matches no row, so nothing is
    // deleted. Very long lists can exceed SQLite's limit on host parameters, and prepare then
    // fails.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The whole delete runs in one writable transaction, so all listed rows are removed or, on
    // failure, none are.
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // uid takes position 1 and domain position 2, matching the order in which they were
        // written into the SQL.
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        // The ids start at position 3 because uid and domain hold 1 and 2. For ids [4, 9] the
        // bindings are 1 = uid, 2 = domain, 3 = 4, 4 = 9.
        _argIndex = 3;
        for (Integer _item : widgetIds) {
          // A null element binds NULL, which the IN test never matches, so that element removes
          // nothing while the rest still apply.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // The single step runs the whole delete for every listed id at once.
        _stmt.step();
        // The count covers all rows this delete removed across the listed ids, for example 2 when
        // only two of three ids exist.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes every row with the given uid, across all domains and widget ids, and returns how many
  // were removed.
  @Override
  public Object deleteAppWidget(final String uid, final Continuation<? super Integer> $completion) {
    // uid is the only filter, so this clears all rows of that uid in one statement.
    final String _sql = "delete from appwidget_info where uid =?";
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null uid binds NULL and so matches no row; the method then returns 0 and the table is
        // unchanged.
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _stmt.step();
        // Read right after the step on the same connection, so the count is the rows this delete
        // removed.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes the rows whose id, the table key used by the update adapter, is in the list, and
  // returns how many were removed.
  @Override
  public Object deleteAppWidget(final List<Integer> ids, final Continuation<? super Integer> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The filter is id, not widget_id, so this targets rows by the key that nullif assigns on
    // insert rather than by widget.
    _stringBuilder.append("delete from appwidget_info where id in (");
    // Read at call time; the list must keep this size until the block has bound every element, and
    // a null list throws NullPointerException here.
    final int _inputSize = ids.size();
    // One ? per id: [3, 8] gives in (?,?). An empty list gives in (), which matches nothing, so
    // the method returns 0.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders start at 1 because no other parameter precedes the IN list.
        int _argIndex = 1;
        for (Integer _item : ids) {
          // A null element binds NULL and matches no row.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        _stmt.step();
        // Duplicate ids in the list still delete a row only once, so [3, 3] removes at most one
        // row and the count reflects that.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts rows matching did, uid and domain together and returns the figure as an Integer.
  @Override
  public Object queryWidgetInfoCount(final String uid, final String did, final String domain,
      final Continuation<? super Integer> $completion) {
    // The placeholders run did, uid, domain, unlike the Java order uid, did, domain; the binding
    // below follows the SQL.
    final String _sql = "select count(id) from appwidget_info where did = ? and uid = ? and domain = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // did binds at position 1, uid at 2, domain at 3. A null in any of them makes its equality
        // fail for every row, giving a count of 0.
        int _argIndex = 1;
        if (did == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, did);
        }
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 3;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        final Integer _result;
        // The aggregate's single row is read from column 0; no row, or a NULL value, gives null.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            // Narrowed from long to int.
            _result = (int) (_stmt.getLong(0));
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts rows matching did and uid in any domain and returns the figure as an Integer.
  @Override
  public Object queryWidgetInfoCountWithoutDomain(final String uid, final String did,
      final Continuation<? super Integer> $completion) {
    // Same as the three-filter count but without the domain condition, so rows of every domain are
    // included: two domains holding one matching row each give 2.
    final String _sql = "select count(id) from appwidget_info where did = ? and uid = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (did == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, did);
        }
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        final Integer _result;
        // Column 0 of the first row holds the count; no row, or a NULL value, gives null.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = (int) (_stmt.getLong(0));
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Lists rows with the given uid and domain whose widget_id is in the list, in no fixed order; no
  // match or an empty list gives an empty list.
  @Override
  public Object queryWidgetInfoList(final String uid, final List<Integer> widgetIds,
      final String domain, final Continuation<? super List<AppWidgetInfoEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Unlike the delete with the same inputs, the IN list comes first in this SQL, so the widget
    // ids take the lowest parameter positions.
    _stringBuilder.append("select * from appwidget_info where widget_id in (");
    // Read at call time; the list must keep this size until the block has bound every element, and
    // a null list throws NullPointerException here.
    final int _inputSize = widgetIds.size();
    // One ? per widget id; an empty list yields in (), which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // uid and domain come after the IN list, so their positions depend on its length.
    _stringBuilder.append(") and uid = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and domain = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The widget ids bind from position 1 upward; a null element binds NULL and matches
        // nothing.
        int _argIndex = 1;
        for (Integer _item : widgetIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // With n ids, uid goes to position n + 1 and domain to n + 2. For ids [4, 9]: 1 = 4, 2 =
        // 9, 3 = uid, 4 = domain.
        _argIndex = 1 + _inputSize;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        // domain is always the last parameter, at position n + 2.
        _argIndex = 2 + _inputSize;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<AppWidgetInfoEntity> _result = new ArrayList<AppWidgetInfoEntity>();
        // One entity per row matching all three conditions.
        while (_stmt.step()) {
          final AppWidgetInfoEntity _item;
          final int _tmpWidgetId;
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Lists rows matching did and uid in any domain; there is no ORDER BY, and no match gives an
  // empty list.
  @Override
  public Object queryWidgetInfoWithoutDomain(final String uid, final String did,
      final Continuation<? super List<AppWidgetInfoEntity>> $completion) {
    // The placeholders run did, uid, so did binds at 1 although it is the second Java argument.
    final String _sql = "select * from appwidget_info where did = ? and uid = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null did binds NULL and makes the query return no rows.
        int _argIndex = 1;
        if (did == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, did);
        }
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<AppWidgetInfoEntity> _result = new ArrayList<AppWidgetInfoEntity>();
        // One entity per row, in the order SQLite returns them.
        while (_stmt.step()) {
          final AppWidgetInfoEntity _item;
          final int _tmpWidgetId;
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Looks up one entity by widget_id and uid in any domain, returning null when nothing matches.
  @Override
  public Object queryWidgetInfoWithoutDomain(final String uid, final int widgetId,
      final Continuation<? super AppWidgetInfoEntity> $completion) {
    // Without a domain filter, rows from several domains can match; only the first one stepped is
    // returned.
    final String _sql = "select * from appwidget_info where widget_id = ? and uid = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int widget id binds at position 1 and uid at 2.
        _stmt.bindLong(_argIndex, widgetId);
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final AppWidgetInfoEntity _result;
        // step() runs at most once, so any matches after the first are ignored.
        if (_stmt.step()) {
          final int _tmpWidgetId;
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
        } else {
          // No match gives null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Looks up one entity by did, uid, type and domain, returning null when nothing matches.
  @Override
  public Object queryWidgetInfo(final String uid, final String did, final int appWidgetType,
      final String domain, final Continuation<? super AppWidgetInfoEntity> $completion) {
    // Four placeholders in the order did, uid, type, domain, which differs from the Java order
    // uid, did, type, domain.
    final String _sql = "select * from appwidget_info where did = ? and uid = ? and type = ? and domain = ?";
    return DBUtil.performSuspending(this.__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // did binds first, then uid, with the int type and domain after them.
        int _argIndex = 1;
        if (did == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, did);
        }
        _argIndex = 2;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 3;
        // type is a primitive int and binds at position 3, between the uid and domain strings.
        _stmt.bindLong(_argIndex, appWidgetType);
        _argIndex = 4;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, domain);
        }
        final int _columnIndexOfWidgetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "widget_id");
        final int _columnIndexOfAppWidgetType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name");
        final int _columnIndexOfDeviceShare = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_share");
        final int _columnIndexOfDeviceOnline = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_online");
        final int _columnIndexOfDeviceImagUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_imagUrl");
        final int _columnIndexOfDeviceBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_battery");
        final int _columnIndexOfDeviceStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_status");
        final int _columnIndexOfSupportVideo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_video");
        final int _columnIndexOfVideoTask = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_task");
        final int _columnIndexOfVideoPermission = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "video_permission");
        final int _columnIndexOfSupportFastCommand = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "support_fast_cmd");
        final int _columnIndexOfFastCommandListStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fast_cmd_list");
        final int _columnIndexOfCleanArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_area");
        final int _columnIndexOfCleanTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clean_time");
        final int _columnIndexOfCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final AppWidgetInfoEntity _result;
        // Only the first matching row becomes an entity; the rest are not read.
        if (_stmt.step()) {
          final int _tmpWidgetId;
          _tmpWidgetId = (int) (_stmt.getLong(_columnIndexOfWidgetId));
          final int _tmpAppWidgetType;
          _tmpAppWidgetType = (int) (_stmt.getLong(_columnIndexOfAppWidgetType));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final String _tmpDeviceName;
          if (_stmt.isNull(_columnIndexOfDeviceName)) {
            _tmpDeviceName = null;
          } else {
            _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName);
          }
          final int _tmpDeviceShare;
          _tmpDeviceShare = (int) (_stmt.getLong(_columnIndexOfDeviceShare));
          final boolean _tmpDeviceOnline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfDeviceOnline));
          _tmpDeviceOnline = _tmp != 0;
          final String _tmpDeviceImagUrl;
          if (_stmt.isNull(_columnIndexOfDeviceImagUrl)) {
            _tmpDeviceImagUrl = null;
          } else {
            _tmpDeviceImagUrl = _stmt.getText(_columnIndexOfDeviceImagUrl);
          }
          final int _tmpDeviceBattery;
          _tmpDeviceBattery = (int) (_stmt.getLong(_columnIndexOfDeviceBattery));
          final int _tmpDeviceStatus;
          _tmpDeviceStatus = (int) (_stmt.getLong(_columnIndexOfDeviceStatus));
          final boolean _tmpSupportVideo;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfSupportVideo));
          _tmpSupportVideo = _tmp_1 != 0;
          final boolean _tmpVideoTask;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfVideoTask));
          _tmpVideoTask = _tmp_2 != 0;
          final boolean _tmpVideoPermission;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfVideoPermission));
          _tmpVideoPermission = _tmp_3 != 0;
          final boolean _tmpSupportFastCommand;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfSupportFastCommand));
          _tmpSupportFastCommand = _tmp_4 != 0;
          final String _tmpFastCommandListStr;
          if (_stmt.isNull(_columnIndexOfFastCommandListStr)) {
            _tmpFastCommandListStr = null;
          } else {
            _tmpFastCommandListStr = _stmt.getText(_columnIndexOfFastCommandListStr);
          }
          final float _tmpCleanArea;
          _tmpCleanArea = (float) (_stmt.getDouble(_columnIndexOfCleanArea));
          final int _tmpCleanTime;
          _tmpCleanTime = (int) (_stmt.getLong(_columnIndexOfCleanTime));
          final String _tmpCategory;
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final long _tmpCreateTime;
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime);
          final String _tmpRemark;
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null;
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark);
          }
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _result = new AppWidgetInfoEntity(_tmpWidgetId,_tmpAppWidgetType,_tmpUid,_tmpDid,_tmpDomain,_tmpHost,_tmpDeviceName,_tmpDeviceShare,_tmpDeviceOnline,_tmpDeviceImagUrl,_tmpDeviceBattery,_tmpDeviceStatus,_tmpSupportVideo,_tmpVideoTask,_tmpVideoPermission,_tmpSupportFastCommand,_tmpFastCommandListStr,_tmpCleanArea,_tmpCleanTime,_tmpCategory,_tmpModel,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
        } else {
          // No row matched all four conditions, so null is returned.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed whether an entity, null or an exception comes out of the block.
        _stmt.close();
      }
    }, $completion);
  }
}
