/*
 * Reads and writes rows of the plugin_info SQLite table for the Room database given to the
 * constructor, turning each row into a PluginInfoEntity and each entity back into a row.
 * Whole-entity writes go through two adapters built once in the constructor: one binds all
 * nineteen columns into an INSERT OR REPLACE, the other binds the same nineteen plus the id again
 * into an UPDATE OR REPLACE. Every other operation prepares its own statement inside a lambda,
 * binds parameters, steps it once and closes it in a finally block. Most operations come in pairs,
 * a suspending form run through DBUtil.performSuspending and a blocking Sync form run through
 * DBUtil.performBlocking, plus one LiveData query that reruns when the table changes. Writes ask
 * for a writable connection inside a transaction, while reads ask for a read-only connection with
 * no transaction.
 */
package android.mivaro.module.data.db;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements PluginInfoDao against a single table by hand-binding SQL parameters and reading
 * result columns by name. Callers hold one instance per database; the adapters and the database
 * reference are final, so an instance carries no mutable state of its own.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PluginInfoDao_Impl implements PluginInfoDao {
  // Database every operation runs against; it supplies connections to the DBUtil helpers and the
  // invalidation tracker behind the LiveData query.
  private final RoomDatabase __db;

  // Shared insert adapter used by insert, insertAll and insertSync, so all three write the same
  // column set with the same conflict rule.
  private final EntityInsertAdapter<PluginInfoEntity> __insertAdapterOfPluginInfoEntity;

  // Shared update adapter used by both whole-entity update methods; it matches the target row by
  // the entity's id.
  private final EntityDeleteOrUpdateAdapter<PluginInfoEntity> __updateAdapterOfPluginInfoEntity;

  // Builds both adapters once so that every later call reuses the same SQL text and binding code
  // instead of rebuilding them per call.
  public PluginInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPluginInfoEntity = new EntityInsertAdapter<PluginInfoEntity>() {
      @Override
      @NonNull
      public String createQuery() {
        // On a conflict with any unique constraint the clashing row is deleted and the new one
        // inserted, so inserting an entity whose key already exists overwrites it rather than
        // failing. The last placeholder is wrapped in nullif, which turns an id of 0 into NULL;
        // for example an entity with id 0 stores NULL in id, which lets SQLite choose the row id
        // when id is the integer primary key, while an entity with id 7 is written with id 7.
        return "INSERT OR REPLACE INTO `plugin_info` (`name`,`length`,`md5`,`versionCode`,`version`,`path`,`resPackage`,`res_id`,`res_length`,`res_version`,`res_url`,`res_md5`,`res_path`,`common_plugin_version`,`status`,`createTime`,`updateTime`,`remark`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PluginInfoEntity entity) {
        // Placeholders are numbered from 1 in the same order as the column list above, so position
        // 1 is name and position 19 is id; adding or reordering a column means changing both the
        // SQL and every index here. Text fields that are null are bound as SQL NULL, since
        // bindText takes a non-null value.
        if (entity.getPluginName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPluginName());
        }
        // Numeric getters return primitives, so length, versions, status and times are always
        // bound as integers and these columns never receive NULL from this adapter.
        statement.bindLong(2, entity.getPluginLength());
        if (entity.getPluginMd5() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPluginMd5());
        }
        statement.bindLong(4, entity.getPluginVersionCode());
        statement.bindLong(5, entity.getPluginVersion());
        if (entity.getPluginPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPluginPath());
        }
        // Position 7 is the resPackage column, and it is filled from getRealUrl; the read paths
        // below map resPackage back into the same entity slot, so a row round-trips unchanged.
        if (entity.getRealUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getRealUrl());
        }
        if (entity.getPluginResId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPluginResId());
        }
        statement.bindLong(9, entity.getPluginResLength());
        statement.bindLong(10, entity.getPluginResVersion());
        if (entity.getPluginResUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getPluginResUrl());
        }
        if (entity.getPluginResMd5() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getPluginResMd5());
        }
        if (entity.getPluginResPath() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getPluginResPath());
        }
        // Positions 14 to 17 are common_plugin_version, status, createTime and updateTime; the
        // insert stores the times exactly as the entity carries them and sets neither itself.
        statement.bindLong(14, entity.getCommonPluginVer());
        statement.bindLong(15, entity.getStatus());
        statement.bindLong(16, entity.getCreateTime());
        statement.bindLong(17, entity.getUpdateTime());
        if (entity.getRemark() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getRemark());
        }
        // The id goes into the nullif placeholder, so only the value 0 is special; any other id,
        // including a negative one, is stored as given.
        statement.bindLong(19, entity.getId());
      }
    };
    this.__updateAdapterOfPluginInfoEntity = new EntityDeleteOrUpdateAdapter<PluginInfoEntity>() {
      @Override
      @NonNull
      public String createQuery() {
        // Every column, id included, is overwritten from the entity for the row whose id matches.
        // OR REPLACE means that if the new values clash with a unique constraint on another row,
        // that other row is deleted so the update can proceed.
        return "UPDATE OR REPLACE `plugin_info` SET `name` = ?,`length` = ?,`md5` = ?,`versionCode` = ?,`version` = ?,`path` = ?,`resPackage` = ?,`res_id` = ?,`res_length` = ?,`res_version` = ?,`res_url` = ?,`res_md5` = ?,`res_path` = ?,`common_plugin_version` = ?,`status` = ?,`createTime` = ?,`updateTime` = ?,`remark` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PluginInfoEntity entity) {
        // Same nineteen positions and null handling as the insert adapter, so both writes agree on
        // which entity value lands in which column.
        if (entity.getPluginName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPluginName());
        }
        statement.bindLong(2, entity.getPluginLength());
        if (entity.getPluginMd5() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPluginMd5());
        }
        statement.bindLong(4, entity.getPluginVersionCode());
        statement.bindLong(5, entity.getPluginVersion());
        if (entity.getPluginPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPluginPath());
        }
        // As in the insert adapter, resPackage at position 7 takes the value of getRealUrl.
        if (entity.getRealUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getRealUrl());
        }
        if (entity.getPluginResId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPluginResId());
        }
        statement.bindLong(9, entity.getPluginResLength());
        statement.bindLong(10, entity.getPluginResVersion());
        if (entity.getPluginResUrl() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getPluginResUrl());
        }
        if (entity.getPluginResMd5() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getPluginResMd5());
        }
        if (entity.getPluginResPath() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getPluginResPath());
        }
        statement.bindLong(14, entity.getCommonPluginVer());
        statement.bindLong(15, entity.getStatus());
        statement.bindLong(16, entity.getCreateTime());
        statement.bindLong(17, entity.getUpdateTime());
        if (entity.getRemark() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getRemark());
        }
        // Position 19 is the SET value for id and position 20 is the WHERE key; both come from the
        // same getter, so the row keeps its id and an update can never move a row to a new id.
        statement.bindLong(19, entity.getId());
        statement.bindLong(20, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final PluginInfoEntity entity,
      final Continuation<? super Unit> $completion) {
    // Runs the insert on a writable connection (read-only flag false) inside a transaction
    // (transaction flag true). As with any Kotlin suspending function seen from Java, the Object
    // returned is either Unit or the coroutine suspension marker, with the real completion
    // delivered through $completion.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPluginInfoEntity.insert(_connection, entity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<PluginInfoEntity> entityList,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Passes the whole list to the adapter in one block, so every entity is written through the
      // same transaction; if one insert throws, the transaction does not commit and none of the
      // list is kept. An empty list runs the transaction with no inserts.
      __insertAdapterOfPluginInfoEntity.insert(_connection, entityList);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public void insertSync(final PluginInfoEntity entity) {
    // Blocking twin of insert: the calling thread waits until the write has finished, and the
    // lambda returns null because there is no result to pass back.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPluginInfoEntity.insert(_connection, entity);
      return null;
    });
  }

  @Override
  public Object updatePluginInfo(final PluginInfoEntity entity,
      final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handle returns how many rows the UPDATE changed; for example an entity whose id matches no
      // row gives 0, and a matching id gives 1.
      int _result = __updateAdapterOfPluginInfoEntity.handle(_connection, entity);
      return _result;
    }, $completion);
  }

  @Override
  public int updatePluginInfoSync(final PluginInfoEntity entity) {
    // performBlocking hands back the lambda's boxed Integer, which the cast unboxes to the
    // changed-row count.
    return (int)DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _result = __updateAdapterOfPluginInfoEntity.handle(_connection, entity);
      return _result;
    });
  }

  @Override
  public Object deletePluginInfo(final String moduleName, final int status,
      final Continuation<? super Integer> $completion) {
    // Deletes every row whose name and status both equal the arguments and reports how many rows
    // went; for example two rows named the same with status 1 and one with status 2, deleted with
    // status 1, gives 2 and leaves the status-2 row in place.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "delete from plugin_info where name = ? and status = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name is bound as SQL NULL, and name = NULL is never true in SQL, so a null
        // moduleName deletes nothing and the method returns 0.
        if (moduleName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, moduleName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        // A DELETE yields no result rows, so a single step runs it to completion and the boolean
        // it returns is not needed.
        _stmt.step();
        // The count is read on the same connection right after the step, before anything else runs
        // on it, so it reflects this DELETE.
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public int deletePluginInfoSync(final String moduleName, final int status) {
    // Blocking twin of the name-and-status delete; it binds the same two parameters in the same
    // order and returns the same changed-row count.
    return (int)DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "delete from plugin_info where name = ? and status = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (moduleName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, moduleName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        _stmt.step();
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteEventStatusById(final int id, final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The id is bound as a long even though the parameter is an int, so any int value can be
      // matched; a negative id simply matches nothing unless such a row exists.
      final String _sql = "delete from plugin_info where id =?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deletePluginInfo(final int status, final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "delete from plugin_info where status = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _stmt.step();
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public int deletePluginInfoSync(final int status) {
    // Blocking twin of the status-only delete, with the same single parameter and the same count
    // returned.
    return (int)DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "delete from plugin_info where status = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _stmt.step();
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object updatePluginInfo(final long id, final int status,
      final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Changes only the status column; updateTime and every other column stay as they were, so
      // callers that track change times must set them through the whole-entity update instead.
      final String _sql = "update plugin_info set status=? where id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Parameter order follows the SQL text: status fills the first placeholder (the SET) and
        // id the second (the WHERE), so swapping the two binds would write the id into status.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
        // Returns 1 when the id exists and 0 when it does not, which lets callers tell a missed
        // update from a successful one.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public int updatePluginInfoSync(final long id, final int status) {
    // Blocking twin of the status update, binding status then id and returning the same
    // changed-row count.
    return (int)DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "update plugin_info set status=? where id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        final int _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object queryPluginInfo(final String moduleName, final int status,
      final Continuation<? super PluginInfoEntity> $completion) {
    // The SQL string is built outside the lambda because it does not depend on the connection; the
    // statement itself is prepared on whatever connection the lambda is given.
    final String _sql = "select * from plugin_info where name = ? and status = ?";
    // Read-only flag true and transaction flag false: a single SELECT needs no transaction, and a
    // read-only connection can be used for it.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null moduleName is bound as NULL, so the query matches no row and the method returns
        // null.
        if (moduleName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, moduleName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        // Columns are looked up by name rather than by position because the query uses select *,
        // whose column order follows the table definition; getColumnIndexOrThrow throws if a name
        // is missing from the result, so a table lacking any of these nineteen columns fails here
        // before any row is read.
        final int _columnIndexOfPluginName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPluginLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfPluginMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfPluginVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfPluginVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfPluginPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        // The resPackage column feeds the realUrl slot of the entity, matching how the adapters
        // write it.
        final int _columnIndexOfRealUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resPackage");
        final int _columnIndexOfPluginResId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_id");
        final int _columnIndexOfPluginResLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_length");
        final int _columnIndexOfPluginResVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_version");
        final int _columnIndexOfPluginResUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_url");
        final int _columnIndexOfPluginResMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_md5");
        final int _columnIndexOfPluginResPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_path");
        final int _columnIndexOfCommonPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "common_plugin_version");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final PluginInfoEntity _result;
        // step is called once, so only the first matching row is turned into an entity; with no
        // ORDER BY, which row comes first when several match is left to SQLite, and any further
        // rows are ignored.
        if (_stmt.step()) {
          final String _tmpPluginName;
          // Each text column is checked for NULL first, so a NULL cell becomes a null field rather
          // than whatever getText would give for it.
          if (_stmt.isNull(_columnIndexOfPluginName)) {
            _tmpPluginName = null;
          } else {
            _tmpPluginName = _stmt.getText(_columnIndexOfPluginName);
          }
          final long _tmpPluginLength;
          // Integer columns are read with getLong and no NULL check; in SQLite a NULL read this
          // way comes back as 0.
          _tmpPluginLength = _stmt.getLong(_columnIndexOfPluginLength);
          final String _tmpPluginMd5;
          if (_stmt.isNull(_columnIndexOfPluginMd5)) {
            _tmpPluginMd5 = null;
          } else {
            _tmpPluginMd5 = _stmt.getText(_columnIndexOfPluginMd5);
          }
          final int _tmpPluginVersionCode;
          // int fields are narrowed from the 64-bit column value by a cast, which keeps only the
          // low 32 bits; stored versions, status and common_plugin_version are expected to fit in
          // an int.
          _tmpPluginVersionCode = (int) (_stmt.getLong(_columnIndexOfPluginVersionCode));
          final int _tmpPluginVersion;
          _tmpPluginVersion = (int) (_stmt.getLong(_columnIndexOfPluginVersion));
          final String _tmpPluginPath;
          if (_stmt.isNull(_columnIndexOfPluginPath)) {
            _tmpPluginPath = null;
          } else {
            _tmpPluginPath = _stmt.getText(_columnIndexOfPluginPath);
          }
          final String _tmpRealUrl;
          if (_stmt.isNull(_columnIndexOfRealUrl)) {
            _tmpRealUrl = null;
          } else {
            _tmpRealUrl = _stmt.getText(_columnIndexOfRealUrl);
          }
          final String _tmpPluginResId;
          if (_stmt.isNull(_columnIndexOfPluginResId)) {
            _tmpPluginResId = null;
          } else {
            _tmpPluginResId = _stmt.getText(_columnIndexOfPluginResId);
          }
          final long _tmpPluginResLength;
          _tmpPluginResLength = _stmt.getLong(_columnIndexOfPluginResLength);
          final int _tmpPluginResVersion;
          _tmpPluginResVersion = (int) (_stmt.getLong(_columnIndexOfPluginResVersion));
          final String _tmpPluginResUrl;
          if (_stmt.isNull(_columnIndexOfPluginResUrl)) {
            _tmpPluginResUrl = null;
          } else {
            _tmpPluginResUrl = _stmt.getText(_columnIndexOfPluginResUrl);
          }
          final String _tmpPluginResMd5;
          if (_stmt.isNull(_columnIndexOfPluginResMd5)) {
            _tmpPluginResMd5 = null;
          } else {
            _tmpPluginResMd5 = _stmt.getText(_columnIndexOfPluginResMd5);
          }
          final String _tmpPluginResPath;
          if (_stmt.isNull(_columnIndexOfPluginResPath)) {
            _tmpPluginResPath = null;
          } else {
            _tmpPluginResPath = _stmt.getText(_columnIndexOfPluginResPath);
          }
          final int _tmpCommonPluginVer;
          _tmpCommonPluginVer = (int) (_stmt.getLong(_columnIndexOfCommonPluginVer));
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          // Constructor arguments follow the column order of the table, with id last; changing the
          // entity's constructor means changing every mapping block in this class.
          _result = new PluginInfoEntity(_tmpPluginName,_tmpPluginLength,_tmpPluginMd5,_tmpPluginVersionCode,_tmpPluginVersion,_tmpPluginPath,_tmpRealUrl,_tmpPluginResId,_tmpPluginResLength,_tmpPluginResVersion,_tmpPluginResUrl,_tmpPluginResMd5,_tmpPluginResPath,_tmpCommonPluginVer,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
        } else {
          // No matching row yields null rather than an exception, so callers must check the
          // result.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public PluginInfoEntity queryPluginInfoSync(final String moduleName, final int status) {
    final String _sql = "select * from plugin_info where name = ? and status = ?";
    // Blocking twin of queryPluginInfo: same SQL, same read-only connection request, same
    // first-row-or-null result, returned directly to the calling thread.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Null moduleName is bound as NULL and matches nothing, so this returns null as well.
        if (moduleName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, moduleName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        // Same name-based column lookup as the suspending query; a missing column throws here.
        final int _columnIndexOfPluginName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPluginLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfPluginMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfPluginVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfPluginVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfPluginPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfRealUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resPackage");
        final int _columnIndexOfPluginResId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_id");
        final int _columnIndexOfPluginResLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_length");
        final int _columnIndexOfPluginResVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_version");
        final int _columnIndexOfPluginResUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_url");
        final int _columnIndexOfPluginResMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_md5");
        final int _columnIndexOfPluginResPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_path");
        final int _columnIndexOfCommonPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "common_plugin_version");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final PluginInfoEntity _result;
        // Reads at most one row; a second matching row is never stepped to.
        if (_stmt.step()) {
          final String _tmpPluginName;
          if (_stmt.isNull(_columnIndexOfPluginName)) {
            _tmpPluginName = null;
          } else {
            _tmpPluginName = _stmt.getText(_columnIndexOfPluginName);
          }
          final long _tmpPluginLength;
          _tmpPluginLength = _stmt.getLong(_columnIndexOfPluginLength);
          final String _tmpPluginMd5;
          if (_stmt.isNull(_columnIndexOfPluginMd5)) {
            _tmpPluginMd5 = null;
          } else {
            _tmpPluginMd5 = _stmt.getText(_columnIndexOfPluginMd5);
          }
          final int _tmpPluginVersionCode;
          // Narrowing cast from the stored long, as in the suspending query.
          _tmpPluginVersionCode = (int) (_stmt.getLong(_columnIndexOfPluginVersionCode));
          final int _tmpPluginVersion;
          _tmpPluginVersion = (int) (_stmt.getLong(_columnIndexOfPluginVersion));
          final String _tmpPluginPath;
          if (_stmt.isNull(_columnIndexOfPluginPath)) {
            _tmpPluginPath = null;
          } else {
            _tmpPluginPath = _stmt.getText(_columnIndexOfPluginPath);
          }
          final String _tmpRealUrl;
          if (_stmt.isNull(_columnIndexOfRealUrl)) {
            _tmpRealUrl = null;
          } else {
            _tmpRealUrl = _stmt.getText(_columnIndexOfRealUrl);
          }
          final String _tmpPluginResId;
          if (_stmt.isNull(_columnIndexOfPluginResId)) {
            _tmpPluginResId = null;
          } else {
            _tmpPluginResId = _stmt.getText(_columnIndexOfPluginResId);
          }
          final long _tmpPluginResLength;
          _tmpPluginResLength = _stmt.getLong(_columnIndexOfPluginResLength);
          final int _tmpPluginResVersion;
          _tmpPluginResVersion = (int) (_stmt.getLong(_columnIndexOfPluginResVersion));
          final String _tmpPluginResUrl;
          if (_stmt.isNull(_columnIndexOfPluginResUrl)) {
            _tmpPluginResUrl = null;
          } else {
            _tmpPluginResUrl = _stmt.getText(_columnIndexOfPluginResUrl);
          }
          final String _tmpPluginResMd5;
          if (_stmt.isNull(_columnIndexOfPluginResMd5)) {
            _tmpPluginResMd5 = null;
          } else {
            _tmpPluginResMd5 = _stmt.getText(_columnIndexOfPluginResMd5);
          }
          final String _tmpPluginResPath;
          if (_stmt.isNull(_columnIndexOfPluginResPath)) {
            _tmpPluginResPath = null;
          } else {
            _tmpPluginResPath = _stmt.getText(_columnIndexOfPluginResPath);
          }
          final int _tmpCommonPluginVer;
          _tmpCommonPluginVer = (int) (_stmt.getLong(_columnIndexOfCommonPluginVer));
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result = new PluginInfoEntity(_tmpPluginName,_tmpPluginLength,_tmpPluginMd5,_tmpPluginVersionCode,_tmpPluginVersion,_tmpPluginPath,_tmpRealUrl,_tmpPluginResId,_tmpPluginResLength,_tmpPluginResVersion,_tmpPluginResUrl,_tmpPluginResMd5,_tmpPluginResPath,_tmpCommonPluginVer,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
        } else {
          // No row found, so null is returned.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object queryPluginInfoByVersion(final String moduleName, final int version,
      final Continuation<? super PluginInfoEntity> $completion) {
    // Looks up by name and version instead of status; a plugin can therefore be found in any
    // status as long as its version column equals the argument.
    final String _sql = "select * from plugin_info where name = ? and version = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (moduleName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, moduleName);
        }
        _argIndex = 2;
        // version is bound as a long into the second placeholder and compared with the version
        // column, not versionCode.
        _stmt.bindLong(_argIndex, version);
        // Column positions are resolved once per call before stepping, so the per-field reads
        // below are plain index lookups.
        final int _columnIndexOfPluginName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPluginLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfPluginMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfPluginVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfPluginVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfPluginPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfRealUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resPackage");
        final int _columnIndexOfPluginResId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_id");
        final int _columnIndexOfPluginResLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_length");
        final int _columnIndexOfPluginResVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_version");
        final int _columnIndexOfPluginResUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_url");
        final int _columnIndexOfPluginResMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_md5");
        final int _columnIndexOfPluginResPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_path");
        final int _columnIndexOfCommonPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "common_plugin_version");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final PluginInfoEntity _result;
        // Only the first row matching name and version becomes the result; duplicates with the
        // same pair beyond it are not read.
        if (_stmt.step()) {
          final String _tmpPluginName;
          if (_stmt.isNull(_columnIndexOfPluginName)) {
            _tmpPluginName = null;
          } else {
            _tmpPluginName = _stmt.getText(_columnIndexOfPluginName);
          }
          final long _tmpPluginLength;
          _tmpPluginLength = _stmt.getLong(_columnIndexOfPluginLength);
          final String _tmpPluginMd5;
          if (_stmt.isNull(_columnIndexOfPluginMd5)) {
            _tmpPluginMd5 = null;
          } else {
            _tmpPluginMd5 = _stmt.getText(_columnIndexOfPluginMd5);
          }
          final int _tmpPluginVersionCode;
          _tmpPluginVersionCode = (int) (_stmt.getLong(_columnIndexOfPluginVersionCode));
          final int _tmpPluginVersion;
          // The version field is read back with the same int narrowing that applies to every int
          // column here.
          _tmpPluginVersion = (int) (_stmt.getLong(_columnIndexOfPluginVersion));
          final String _tmpPluginPath;
          if (_stmt.isNull(_columnIndexOfPluginPath)) {
            _tmpPluginPath = null;
          } else {
            _tmpPluginPath = _stmt.getText(_columnIndexOfPluginPath);
          }
          final String _tmpRealUrl;
          if (_stmt.isNull(_columnIndexOfRealUrl)) {
            _tmpRealUrl = null;
          } else {
            _tmpRealUrl = _stmt.getText(_columnIndexOfRealUrl);
          }
          final String _tmpPluginResId;
          if (_stmt.isNull(_columnIndexOfPluginResId)) {
            _tmpPluginResId = null;
          } else {
            _tmpPluginResId = _stmt.getText(_columnIndexOfPluginResId);
          }
          final long _tmpPluginResLength;
          _tmpPluginResLength = _stmt.getLong(_columnIndexOfPluginResLength);
          final int _tmpPluginResVersion;
          _tmpPluginResVersion = (int) (_stmt.getLong(_columnIndexOfPluginResVersion));
          final String _tmpPluginResUrl;
          if (_stmt.isNull(_columnIndexOfPluginResUrl)) {
            _tmpPluginResUrl = null;
          } else {
            _tmpPluginResUrl = _stmt.getText(_columnIndexOfPluginResUrl);
          }
          final String _tmpPluginResMd5;
          if (_stmt.isNull(_columnIndexOfPluginResMd5)) {
            _tmpPluginResMd5 = null;
          } else {
            _tmpPluginResMd5 = _stmt.getText(_columnIndexOfPluginResMd5);
          }
          final String _tmpPluginResPath;
          if (_stmt.isNull(_columnIndexOfPluginResPath)) {
            _tmpPluginResPath = null;
          } else {
            _tmpPluginResPath = _stmt.getText(_columnIndexOfPluginResPath);
          }
          final int _tmpCommonPluginVer;
          _tmpCommonPluginVer = (int) (_stmt.getLong(_columnIndexOfCommonPluginVer));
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result = new PluginInfoEntity(_tmpPluginName,_tmpPluginLength,_tmpPluginMd5,_tmpPluginVersionCode,_tmpPluginVersion,_tmpPluginPath,_tmpRealUrl,_tmpPluginResId,_tmpPluginResLength,_tmpPluginResVersion,_tmpPluginResUrl,_tmpPluginResMd5,_tmpPluginResPath,_tmpCommonPluginVer,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
        } else {
          // When nothing matches, the suspending call completes with null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public PluginInfoEntity queryPluginInfoByVersionSync(final String moduleName, final int version) {
    final String _sql = "select * from plugin_info where name = ? and version = ?";
    // Blocking twin of queryPluginInfoByVersion, returning the first matching entity or null on
    // the calling thread.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // As elsewhere, a null name can never match because SQL equality with NULL is never true.
        if (moduleName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, moduleName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, version);
        final int _columnIndexOfPluginName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPluginLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfPluginMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfPluginVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfPluginVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfPluginPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfRealUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resPackage");
        final int _columnIndexOfPluginResId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_id");
        final int _columnIndexOfPluginResLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_length");
        final int _columnIndexOfPluginResVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_version");
        final int _columnIndexOfPluginResUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_url");
        final int _columnIndexOfPluginResMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_md5");
        final int _columnIndexOfPluginResPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_path");
        final int _columnIndexOfCommonPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "common_plugin_version");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final PluginInfoEntity _result;
        // Single step: first matching row or nothing.
        if (_stmt.step()) {
          final String _tmpPluginName;
          if (_stmt.isNull(_columnIndexOfPluginName)) {
            _tmpPluginName = null;
          } else {
            _tmpPluginName = _stmt.getText(_columnIndexOfPluginName);
          }
          final long _tmpPluginLength;
          _tmpPluginLength = _stmt.getLong(_columnIndexOfPluginLength);
          final String _tmpPluginMd5;
          if (_stmt.isNull(_columnIndexOfPluginMd5)) {
            _tmpPluginMd5 = null;
          } else {
            _tmpPluginMd5 = _stmt.getText(_columnIndexOfPluginMd5);
          }
          final int _tmpPluginVersionCode;
          _tmpPluginVersionCode = (int) (_stmt.getLong(_columnIndexOfPluginVersionCode));
          final int _tmpPluginVersion;
          _tmpPluginVersion = (int) (_stmt.getLong(_columnIndexOfPluginVersion));
          final String _tmpPluginPath;
          if (_stmt.isNull(_columnIndexOfPluginPath)) {
            _tmpPluginPath = null;
          } else {
            _tmpPluginPath = _stmt.getText(_columnIndexOfPluginPath);
          }
          final String _tmpRealUrl;
          if (_stmt.isNull(_columnIndexOfRealUrl)) {
            _tmpRealUrl = null;
          } else {
            _tmpRealUrl = _stmt.getText(_columnIndexOfRealUrl);
          }
          final String _tmpPluginResId;
          if (_stmt.isNull(_columnIndexOfPluginResId)) {
            _tmpPluginResId = null;
          } else {
            _tmpPluginResId = _stmt.getText(_columnIndexOfPluginResId);
          }
          final long _tmpPluginResLength;
          _tmpPluginResLength = _stmt.getLong(_columnIndexOfPluginResLength);
          final int _tmpPluginResVersion;
          _tmpPluginResVersion = (int) (_stmt.getLong(_columnIndexOfPluginResVersion));
          final String _tmpPluginResUrl;
          if (_stmt.isNull(_columnIndexOfPluginResUrl)) {
            _tmpPluginResUrl = null;
          } else {
            _tmpPluginResUrl = _stmt.getText(_columnIndexOfPluginResUrl);
          }
          final String _tmpPluginResMd5;
          if (_stmt.isNull(_columnIndexOfPluginResMd5)) {
            _tmpPluginResMd5 = null;
          } else {
            _tmpPluginResMd5 = _stmt.getText(_columnIndexOfPluginResMd5);
          }
          final String _tmpPluginResPath;
          if (_stmt.isNull(_columnIndexOfPluginResPath)) {
            _tmpPluginResPath = null;
          } else {
            _tmpPluginResPath = _stmt.getText(_columnIndexOfPluginResPath);
          }
          final int _tmpCommonPluginVer;
          _tmpCommonPluginVer = (int) (_stmt.getLong(_columnIndexOfCommonPluginVer));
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result = new PluginInfoEntity(_tmpPluginName,_tmpPluginLength,_tmpPluginMd5,_tmpPluginVersionCode,_tmpPluginVersion,_tmpPluginPath,_tmpRealUrl,_tmpPluginResId,_tmpPluginResLength,_tmpPluginResVersion,_tmpPluginResUrl,_tmpPluginResMd5,_tmpPluginResPath,_tmpCommonPluginVer,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
        } else {
          // No row for this name and version gives null.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<PluginInfoEntity> queryPluginInfoByVersionLiveData(final String moduleName,
      final int version) {
    final String _sql = "select * from plugin_info where name = ? and version = ?";
    // Returns a LiveData backed by Room's invalidation tracker for the plugin_info table: the
    // lambda runs when the LiveData becomes active and runs again after writes to plugin_info, so
    // observers see the latest row. The false argument means the query runs without a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"plugin_info"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name is bound as NULL; the LiveData then keeps emitting null because no row can
        // match.
        if (moduleName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, moduleName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, version);
        final int _columnIndexOfPluginName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPluginLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfPluginMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final int _columnIndexOfPluginVersionCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "versionCode");
        final int _columnIndexOfPluginVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfPluginPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfRealUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "resPackage");
        final int _columnIndexOfPluginResId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_id");
        final int _columnIndexOfPluginResLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_length");
        final int _columnIndexOfPluginResVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_version");
        final int _columnIndexOfPluginResUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_url");
        final int _columnIndexOfPluginResMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_md5");
        final int _columnIndexOfPluginResPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "res_path");
        final int _columnIndexOfCommonPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "common_plugin_version");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
        final int _columnIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
        final int _columnIndexOfRemark = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final PluginInfoEntity _result;
        // Each rerun steps once and maps only the first matching row, the same rule as the
        // one-shot queries.
        if (_stmt.step()) {
          final String _tmpPluginName;
          if (_stmt.isNull(_columnIndexOfPluginName)) {
            _tmpPluginName = null;
          } else {
            _tmpPluginName = _stmt.getText(_columnIndexOfPluginName);
          }
          final long _tmpPluginLength;
          _tmpPluginLength = _stmt.getLong(_columnIndexOfPluginLength);
          final String _tmpPluginMd5;
          if (_stmt.isNull(_columnIndexOfPluginMd5)) {
            _tmpPluginMd5 = null;
          } else {
            _tmpPluginMd5 = _stmt.getText(_columnIndexOfPluginMd5);
          }
          final int _tmpPluginVersionCode;
          _tmpPluginVersionCode = (int) (_stmt.getLong(_columnIndexOfPluginVersionCode));
          final int _tmpPluginVersion;
          _tmpPluginVersion = (int) (_stmt.getLong(_columnIndexOfPluginVersion));
          final String _tmpPluginPath;
          if (_stmt.isNull(_columnIndexOfPluginPath)) {
            _tmpPluginPath = null;
          } else {
            _tmpPluginPath = _stmt.getText(_columnIndexOfPluginPath);
          }
          final String _tmpRealUrl;
          if (_stmt.isNull(_columnIndexOfRealUrl)) {
            _tmpRealUrl = null;
          } else {
            _tmpRealUrl = _stmt.getText(_columnIndexOfRealUrl);
          }
          final String _tmpPluginResId;
          if (_stmt.isNull(_columnIndexOfPluginResId)) {
            _tmpPluginResId = null;
          } else {
            _tmpPluginResId = _stmt.getText(_columnIndexOfPluginResId);
          }
          final long _tmpPluginResLength;
          _tmpPluginResLength = _stmt.getLong(_columnIndexOfPluginResLength);
          final int _tmpPluginResVersion;
          // Same narrowing from long to int as the other query paths.
          _tmpPluginResVersion = (int) (_stmt.getLong(_columnIndexOfPluginResVersion));
          final String _tmpPluginResUrl;
          if (_stmt.isNull(_columnIndexOfPluginResUrl)) {
            _tmpPluginResUrl = null;
          } else {
            _tmpPluginResUrl = _stmt.getText(_columnIndexOfPluginResUrl);
          }
          final String _tmpPluginResMd5;
          if (_stmt.isNull(_columnIndexOfPluginResMd5)) {
            _tmpPluginResMd5 = null;
          } else {
            _tmpPluginResMd5 = _stmt.getText(_columnIndexOfPluginResMd5);
          }
          final String _tmpPluginResPath;
          if (_stmt.isNull(_columnIndexOfPluginResPath)) {
            _tmpPluginResPath = null;
          } else {
            _tmpPluginResPath = _stmt.getText(_columnIndexOfPluginResPath);
          }
          final int _tmpCommonPluginVer;
          _tmpCommonPluginVer = (int) (_stmt.getLong(_columnIndexOfCommonPluginVer));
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result = new PluginInfoEntity(_tmpPluginName,_tmpPluginLength,_tmpPluginMd5,_tmpPluginVersionCode,_tmpPluginVersion,_tmpPluginPath,_tmpRealUrl,_tmpPluginResId,_tmpPluginResLength,_tmpPluginResVersion,_tmpPluginResUrl,_tmpPluginResMd5,_tmpPluginResPath,_tmpCommonPluginVer,_tmpStatus,_tmpCreateTime,_tmpUpdateTime,_tmpRemark,_tmpId);
        } else {
          // An emitted value of null means no row currently matches the name and version;
          // observers must handle it.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed after every run, including runs that throw, since the lambda may
        // run many times over the LiveData's life.
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every column here is bound and read as plain text or integer, so
  // this DAO needs no type converter classes from the database.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
