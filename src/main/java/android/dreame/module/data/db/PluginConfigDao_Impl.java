/*
 * Implements PluginConfigDao with Room for the plugin_config table, looking rows up by name. Each
 * operation comes in a suspending form through DBUtil.performSuspending and a blocking form
 * through DBUtil.performBlocking, both with the same SQL and mapping. Reads bind the name, resolve
 * columns by name and map the first row into a PluginConfigEntity or null. Deletes return the
 * changed-row count, and saves go through one shared insert adapter. Every statement is closed in
 * a finally block.
 */
package android.dreame.module.data.db;

import androidx.annotation.NonNull;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class PluginConfigDao_Impl implements PluginConfigDao {
  // Every query and write runs through this database.
  private final RoomDatabase __db;

  // This adapter is built once in the constructor and reused by both replace methods.
  private final EntityInsertAdapter<PluginConfigEntity> __insertAdapterOfPluginConfigEntity;

  public PluginConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPluginConfigEntity = new EntityInsertAdapter<PluginConfigEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PluginConfigEntity entity) {
        // Nullable text fields bind SQL NULL explicitly. Indexes 1 to 5 follow the column order in
        // createQuery, so reordering either one means changing both.
        if (entity.getPluginName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPluginName());
        }
        statement.bindLong(2, entity.getPluginVersion());
        if (entity.getPluginPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPluginPath());
        }
        statement.bindLong(4, entity.getPluginLength());
        if (entity.getPluginMd5() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPluginMd5());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, saving a config that conflicts with an existing row on a unique key
        // replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `plugin_config` (`name`,`version`,`path`,`length`,`md5`) VALUES (?,?,?,?,?)";
      }
    };
  }

  @Override
  public Object queryConfig(final String name,
      @NonNull final Continuation<? super PluginConfigEntity> $completion) {
    final String _sql = "select * from plugin_config where name = ?";
    // The flags ask for read-only access without a transaction. The lambda's return value
    // completes the continuation.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL, and since NULL = NULL is never true in SQL, no row matches and
        // the result is null.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        // Columns are resolved by name, so select * still maps correctly if the table's column
        // order differs. A missing column throws.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final PluginConfigEntity _result;
        // Only the first row is read. Any further matches are ignored, and no match yields null.
        if (_stmt.step()) {
          final String _tmpPluginName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpPluginName = null;
          } else {
            _tmpPluginName = _stmt.getText(_columnIndexOfName);
          }
          final int _tmpPluginVersion;
          // The integer column is narrowed to int, so a stored value above Integer.MAX_VALUE would
          // be truncated.
          _tmpPluginVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
          final String _tmpPluginPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPluginPath = null;
          } else {
            _tmpPluginPath = _stmt.getText(_columnIndexOfPath);
          }
          final long _tmpPluginLength;
          _tmpPluginLength = _stmt.getLong(_columnIndexOfLength);
          final String _tmpPluginMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpPluginMd5 = null;
          } else {
            _tmpPluginMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          _result = new PluginConfigEntity(_tmpPluginName,_tmpPluginVersion,_tmpPluginPath,_tmpPluginLength,_tmpPluginMd5);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding, a column lookup or a read
        // throws.
        _stmt.close();
      }
    }, $completion);
  }

  // This uses the same query and mapping as queryConfig but blocks the calling thread until the
  // row is read.
  @Override
  public PluginConfigEntity queryConfigSync(final String name) {
    final String _sql = "select * from plugin_config where name = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfMd5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "md5");
        final PluginConfigEntity _result;
        if (_stmt.step()) {
          final String _tmpPluginName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpPluginName = null;
          } else {
            _tmpPluginName = _stmt.getText(_columnIndexOfName);
          }
          final int _tmpPluginVersion;
          _tmpPluginVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
          final String _tmpPluginPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPluginPath = null;
          } else {
            _tmpPluginPath = _stmt.getText(_columnIndexOfPath);
          }
          final long _tmpPluginLength;
          _tmpPluginLength = _stmt.getLong(_columnIndexOfLength);
          final String _tmpPluginMd5;
          if (_stmt.isNull(_columnIndexOfMd5)) {
            _tmpPluginMd5 = null;
          } else {
            _tmpPluginMd5 = _stmt.getText(_columnIndexOfMd5);
          }
          _result = new PluginConfigEntity(_tmpPluginName,_tmpPluginVersion,_tmpPluginPath,_tmpPluginLength,_tmpPluginMd5);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object removePluginConfig(final String name,
      @NonNull final Continuation<? super Integer> $completion) {
    final String _sql = "delete from plugin_config where name = ?";
    // The flags ask for writable access inside a transaction, like every mutation in this class.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        _stmt.step();
        // The changed-row count comes from the connection. For example, 1 means one config was
        // deleted and 0 means none matched the name.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public int removePluginConfigSync(final String name) {
    final String _sql = "delete from plugin_config where name = ?";
    // This is the blocking twin of removePluginConfig, with the same count semantics.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object replaceConfig(final PluginConfigEntity config,
      @NonNull final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The adapter prepares its INSERT OR REPLACE, binds the config's five fields and executes
      // it.
      __insertAdapterOfPluginConfigEntity.insert(_connection, config);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public void replaceConfigSync(final PluginConfigEntity config) {
    // This blocks the caller while the replace runs in a writable transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPluginConfigEntity.insert(_connection, config);
      // performBlocking needs a return value, so null stands in for the void result.
      return null;
    });
  }

  // No type converters are needed because every column maps to a String or a primitive.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
