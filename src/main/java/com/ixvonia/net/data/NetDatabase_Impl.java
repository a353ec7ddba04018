/*
 * Implements NetDatabase with Room. createOpenDelegate supplies the SQL that creates, drops and
 * checks the Download table, and Room calls those hooks when it opens the file. After opening, the
 * invalidation tracker watches Download so that observers learn of changes. downloadDao lazily
 * builds the single DownloadDao_Impl bound to this database.
 */
package com.ixvonia.net.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.ixvonia.net.data.dao.DownloadDao;
import com.ixvonia.net.data.dao.DownloadDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room backing for NetDatabase: the one Download table (DownloadBean) at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NetDatabase_Impl extends NetDatabase {
  // volatile lets the unlocked read in downloadDao see an instance that was fully built under the
  // lock.
  private volatile DownloadDao _downloadDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // This is schema version 1. The same identity hash is given twice and is compared with the
    // hash stored in room_master_table to detect a changed schema on open.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "0ac7037008fc17225318aa508b2ad6b6", "0ac7037008fc17225318aa508b2ad6b6") {
      @Override
      public void createAllTables(@NonNull SQLiteConnection connection) {
        // id is nullable in DownloadBean, so it carries no NOT NULL; SQLite assigns it on insert.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `url` TEXT NOT NULL, `targetPath` TEXT NOT NULL, `tempPath` TEXT NOT NULL, `lastModified` TEXT NOT NULL, `contentLength` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // room_master_table keeps the schema hash in its single row, id 42, written with INSERT OR
        // REPLACE so that a rerun overwrites it.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ac7037008fc17225318aa508b2ad6b6')");
      }

      @Override
      public void dropAllTables(@NonNull SQLiteConnection connection) {
        // Used when Room rebuilds the database; only Download is dropped here.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Download`");
      }

      @Override
      public void onCreate(@NonNull SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull SQLiteConnection connection) {
        // Sets up change tracking on each newly opened connection; without it, observers of
        // Download would not be notified.
        NetDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull SQLiteConnection connection) {
        // Drops any FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
        // Builds the expected Download layout from each column's name, type, NOT NULL flag and
        // primary-key position: id is a nullable INTEGER at key position 1, and the others are NOT
        // NULL with position 0.
        final Map<String, TableInfo.Column> _columnsDownload = new HashMap<String, TableInfo.Column>(6);
        _columnsDownload.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("targetPath", new TableInfo.Column("targetPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("tempPath", new TableInfo.Column("tempPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("lastModified", new TableInfo.Column("lastModified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownload.put("contentLength", new TableInfo.Column("contentLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDownload = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownload = new TableInfo("Download", _columnsDownload, _foreignKeysDownload, _indicesDownload);
        // Reads the table as it exists in the file; any difference in columns, keys or indexes
        // fails validation.
        final TableInfo _existingDownload = TableInfo.read(connection, "Download");
        if (!_infoDownload.equals(_existingDownload)) {
          // The message names the entity and shows both layouts, which Room reports when opening
          // fails.
          return new RoomOpenDelegate.ValidationResult(false, "Download(com.ixvonia.net.data.bean.DownloadBean).\n"
                  + " Expected:\n" + _infoDownload + "\n"
                  + " Found:\n" + _existingDownload);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only Download is watched, with no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Download");
  }

  @Override
  public void clearAllTables() {
    // false means there are no foreign keys to disable while every Download row is deleted.
    super.performClear(false, "Download");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converters it needs, which is an empty list here.
    _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto migrations are declared for this schema.
    return new ArrayList<Migration>();
  }

  @Override
  public DownloadDao downloadDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(NetDatabase_Impl.this);
        }
        return _downloadDao;
      }
    }
  }
}
