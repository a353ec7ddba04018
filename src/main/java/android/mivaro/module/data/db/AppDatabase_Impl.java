/*
 * Declares the SQLite schema of five tables (event_page_connect, event_page_common, plugin_info,
 * plugin_config, appwidget_info) and hands out one lazily built DAO per table. Room opens the
 * database through the delegate that createOpenDelegate returns. A new file gets createAllTables,
 * and an older schema version gets migrations run between onPreMigrate and onPostMigrate. After
 * either path, onValidateSchema compares the live tables with the expected columns and indices,
 * and onOpen attaches the invalidation tracker. The same five table names recur in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so a schema change must be made in every one of them, together with the version and identity
 * hash.
 */
package android.mivaro.module.data.db;

import android.dreame.module.data.db.PluginConfigDao;
import android.dreame.module.data.db.PluginConfigDao_Impl;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for AppDatabase; every DAO getter below builds its implementation from this
 * instance, and all of them use this object as their lock.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO for event_page_connect, null until the first call to eventConnectPageDao; volatile
  // so the unlocked read in the getter sees a fully built object.
  private volatile EventConnectPageDao _eventConnectPageDao;

  // Cached DAO for event_page_common, filled once by eventCommonPaeDao under the instance lock and
  // read without it afterwards.
  private volatile EventCommonPaeDao _eventCommonPaeDao;

  // Cached DAO for plugin_info, published through the same volatile double-checked pattern as the
  // other DAO fields.
  private volatile PluginInfoDao _pluginInfoDao;

  // Cached DAO for plugin_config, whose interface and implementation are imported from a different
  // package than the other DAOs.
  private volatile PluginConfigDao _pluginConfigDao;

  // Cached DAO for appwidget_info, created on first use by appWidgetInfoDao.
  private volatile AppWidgetInfoDao _appWidgetInfoDao;

  // Supplies Room with the create, drop, migrate-hook and validation steps for this schema; Room
  // calls into the returned delegate while opening the file.
  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // Arguments are the schema version 9, the identity hash and a legacy hash; Room checks the
    // hash stored in room_master_table against these on open, so the first string must stay equal
    // to the one inserted in createAllTables.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(9, "bdf279925b7a231e4b0075ad34ac0396", "cc5d9312b374b7a6af764d83fdd30009") {
      // Runs only when the database file has no schema yet, or after dropAllTables during a
      // destructive rebuild; IF NOT EXISTS makes a repeat call leave existing tables alone.
      @Override
      public void createAllTables(@NonNull SQLiteConnection connection) {
        // Every column here is NOT NULL and id is an AUTOINCREMENT rowid, so inserting a row with
        // id 0 lets SQLite assign the next id; appVer is TEXT here but INTEGER in
        // event_page_common.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `event_page_connect` (`modelCode` INTEGER NOT NULL, `eventCode` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `eventId` TEXT NOT NULL, `stepId` INTEGER NOT NULL, `uid` TEXT NOT NULL, `lang` TEXT NOT NULL, `appVer` TEXT NOT NULL, `region` TEXT NOT NULL, `did` TEXT NOT NULL, `model` TEXT NOT NULL, `scType` INTEGER NOT NULL, `int1` INTEGER NOT NULL, `int2` INTEGER NOT NULL, `int3` INTEGER NOT NULL, `int4` INTEGER NOT NULL, `int5` INTEGER NOT NULL, `str1` TEXT NOT NULL, `str2` TEXT NOT NULL, `str3` TEXT NOT NULL, `rawStr` TEXT NOT NULL, `status` INTEGER NOT NULL, `remark1` INTEGER NOT NULL, `remark2` TEXT NOT NULL, `time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unlike event_page_connect, did, model, uid, lang, region, str1 to str3 and rawStr accept
        // NULL here, and validation expects the same nullability per column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `event_page_common` (`modelCode` INTEGER NOT NULL, `eventCode` INTEGER NOT NULL, `time` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pluginVer` INTEGER NOT NULL, `did` TEXT, `model` TEXT, `uid` TEXT, `lang` TEXT, `appVer` INTEGER NOT NULL, `region` TEXT, `int1` INTEGER NOT NULL, `int2` INTEGER NOT NULL, `int3` INTEGER NOT NULL, `int4` INTEGER NOT NULL, `int5` INTEGER NOT NULL, `str1` TEXT, `str2` TEXT, `str3` TEXT, `rawStr` TEXT, `status` INTEGER NOT NULL, `remark1` INTEGER NOT NULL, `remark2` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Rows are keyed by an autoincrement id, not by name, so several rows may share one name
        // and differ by status or version.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `plugin_info` (`name` TEXT NOT NULL, `length` INTEGER NOT NULL, `md5` TEXT NOT NULL, `versionCode` INTEGER NOT NULL, `version` INTEGER NOT NULL, `path` TEXT NOT NULL, `resPackage` TEXT NOT NULL, `res_id` TEXT NOT NULL, `res_length` INTEGER NOT NULL, `res_version` INTEGER NOT NULL, `res_url` TEXT NOT NULL, `res_md5` TEXT NOT NULL, `res_path` TEXT NOT NULL, `common_plugin_version` INTEGER NOT NULL, `status` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `remark` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Composite index used for lookups that filter on name and status together; its name must
        // match the one listed in onValidateSchema or validation fails.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_plugin_info_name_status` ON `plugin_info` (`name`, `status`)");
        // Second, single-column index on name; validation lists both indices, so dropping either
        // one here also needs the matching entry removed there.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_plugin_info_name` ON `plugin_info` (`name`)");
        // name is the primary key, so plugin_config holds at most one row per name; what happens
        // on a duplicate insert depends on the conflict strategy of the DAO.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `plugin_config` (`name` TEXT NOT NULL, `version` INTEGER NOT NULL, `path` TEXT NOT NULL, `length` INTEGER NOT NULL, `md5` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // Non-unique index on name alongside the primary key; validation expects exactly this
        // index name with ascending order.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_plugin_config_name` ON `plugin_config` (`name`)");
        // clean_area is the only REAL column in the schema, and every column is NOT NULL, so the
        // entity must supply values for all of them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `appwidget_info` (`widget_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `uid` TEXT NOT NULL, `did` TEXT NOT NULL, `domain` TEXT NOT NULL, `host` TEXT NOT NULL, `device_name` TEXT NOT NULL, `device_share` INTEGER NOT NULL, `device_online` INTEGER NOT NULL, `device_imagUrl` TEXT NOT NULL, `device_battery` INTEGER NOT NULL, `device_status` INTEGER NOT NULL, `support_video` INTEGER NOT NULL, `video_task` INTEGER NOT NULL, `video_permission` INTEGER NOT NULL, `support_fast_cmd` INTEGER NOT NULL, `fast_cmd_list` TEXT NOT NULL, `clean_area` REAL NOT NULL, `clean_time` INTEGER NOT NULL, `category` TEXT NOT NULL, `model` TEXT NOT NULL, `status` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `remark` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Room's bookkeeping table; it is not in dropAllTables, so it survives a destructive
        // rebuild and is rewritten by the next statement.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row id 42 with INSERT OR REPLACE keeps a single row holding the identity hash,
        // overwriting any previous hash when tables are created again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bdf279925b7a231e4b0075ad34ac0396')");
      }

      // Used when Room rebuilds the schema destructively; it removes the five entity tables but
      // leaves room_master_table, so a following createAllTables restores everything.
      @Override
      public void dropAllTables(@NonNull SQLiteConnection connection) {
        // IF EXISTS keeps each drop from failing when a table is already missing, for example
        // after a partial earlier schema.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `event_page_connect`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `event_page_common`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `plugin_info`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `plugin_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `appwidget_info`");
      }

      // No extra setup after the tables are first created; any seed data would have to be inserted
      // here.
      @Override
      public void onCreate(@NonNull SQLiteConnection connection) {
      }

      // Runs on every open, after creation or migration has finished.
      @Override
      public void onOpen(@NonNull SQLiteConnection connection) {
        // Wires the invalidation tracker to this connection so that writes to the tables listed in
        // createInvalidationTracker notify observers.
        AppDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      // Runs before any migration step.
      @Override
      public void onPreMigrate(@NonNull SQLiteConnection connection) {
        // Removes Room's FTS content-sync triggers so migrations can alter tables; none of the
        // five tables declared here is an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Nothing to restore after migrating, since no FTS triggers are used here.
      @Override
      public void onPostMigrate(@NonNull SQLiteConnection connection) {
      }

      // Checks each table in order and returns at the first mismatch, so a failure message names
      // only the first table that differs, with expected and found definitions.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
        // Column arguments are name, SQL type, not-null flag, primary-key position (0 means not in
        // the key), default value and origin; the map holds all 26 columns of the CREATE
        // statement.
        final Map<String, TableInfo.Column> _columnsEventPageConnect = new HashMap<String, TableInfo.Column>(26);
        _columnsEventPageConnect.put("modelCode", new TableInfo.Column("modelCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("eventCode", new TableInfo.Column("eventCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("stepId", new TableInfo.Column("stepId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("lang", new TableInfo.Column("lang", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("appVer", new TableInfo.Column("appVer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("region", new TableInfo.Column("region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("did", new TableInfo.Column("did", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("scType", new TableInfo.Column("scType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("int1", new TableInfo.Column("int1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("int2", new TableInfo.Column("int2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("int3", new TableInfo.Column("int3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("int4", new TableInfo.Column("int4", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("int5", new TableInfo.Column("int5", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("str1", new TableInfo.Column("str1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("str2", new TableInfo.Column("str2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("str3", new TableInfo.Column("str3", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("rawStr", new TableInfo.Column("rawStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("remark1", new TableInfo.Column("remark1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("remark2", new TableInfo.Column("remark2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageConnect.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks id as the sole key column, matching id INTEGER PRIMARY KEY
        // in the CREATE statement.
        _columnsEventPageConnect.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the live table must also have no foreign keys and no indices; adding an
        // index in createAllTables without listing it here makes validation fail.
        final Set<TableInfo.ForeignKey> _foreignKeysEventPageConnect = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesEventPageConnect = new HashSet<TableInfo.Index>(0);
        // Expected definition built from the entity, compared with what the live file reports.
        final TableInfo _infoEventPageConnect = new TableInfo("event_page_connect", _columnsEventPageConnect, _foreignKeysEventPageConnect, _indicesEventPageConnect);
        // Reads the actual columns, foreign keys and indices of the table from the open
        // connection; a missing table yields a definition that does not equal the expected one.
        final TableInfo _existingEventPageConnect = TableInfo.read(connection, "event_page_connect");
        // Column names, types, not-null flags and key positions must all match; for example, a
        // live did column that allowed NULL would fail here because the expected value is
        // not-null.
        if (!_infoEventPageConnect.equals(_existingEventPageConnect)) {
          // Returning false instead of throwing leaves the reaction to Room, which reports the
          // message with the entity class and both definitions.
          return new RoomOpenDelegate.ValidationResult(false, "event_page_connect(android.mivaro.module.data.db.EventConnectPageEntity).\n"
                  + " Expected:\n" + _infoEventPageConnect + "\n"
                  + " Found:\n" + _existingEventPageConnect);
        }
        // Same check for event_page_common, with 25 expected columns; the nullable TEXT columns
        // below carry false as the not-null flag.
        final Map<String, TableInfo.Column> _columnsEventPageCommon = new HashMap<String, TableInfo.Column>(25);
        _columnsEventPageCommon.put("modelCode", new TableInfo.Column("modelCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("eventCode", new TableInfo.Column("eventCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("pluginVer", new TableInfo.Column("pluginVer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here matches did TEXT without NOT NULL in the CREATE statement; the two must be
        // changed together.
        _columnsEventPageCommon.put("did", new TableInfo.Column("did", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // appVer is INTEGER in this table, whereas event_page_connect stores it as TEXT, so the
        // two entities cannot share one field type for it.
        _columnsEventPageCommon.put("appVer", new TableInfo.Column("appVer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("int1", new TableInfo.Column("int1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("int2", new TableInfo.Column("int2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("int3", new TableInfo.Column("int3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("int4", new TableInfo.Column("int4", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("int5", new TableInfo.Column("int5", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("str1", new TableInfo.Column("str1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("str2", new TableInfo.Column("str2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("str3", new TableInfo.Column("str3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("rawStr", new TableInfo.Column("rawStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("remark1", new TableInfo.Column("remark1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventPageCommon.put("remark2", new TableInfo.Column("remark2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id again holds key position 1; with 25 columns, 24 of them carry position 0.
        _columnsEventPageCommon.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysEventPageCommon = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesEventPageCommon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventPageCommon = new TableInfo("event_page_common", _columnsEventPageCommon, _foreignKeysEventPageCommon, _indicesEventPageCommon);
        final TableInfo _existingEventPageCommon = TableInfo.read(connection, "event_page_common");
        if (!_infoEventPageCommon.equals(_existingEventPageCommon)) {
          return new RoomOpenDelegate.ValidationResult(false, "event_page_common(android.mivaro.module.data.db.EventCommonEntity).\n"
                  + " Expected:\n" + _infoEventPageCommon + "\n"
                  + " Found:\n" + _existingEventPageCommon);
        }
        // plugin_info expects 19 columns plus the two named indices added below.
        final Map<String, TableInfo.Column> _columnsPluginInfo = new HashMap<String, TableInfo.Column>(19);
        _columnsPluginInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("resPackage", new TableInfo.Column("resPackage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("res_id", new TableInfo.Column("res_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("res_length", new TableInfo.Column("res_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("res_version", new TableInfo.Column("res_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("res_url", new TableInfo.Column("res_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("res_md5", new TableInfo.Column("res_md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("res_path", new TableInfo.Column("res_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("common_plugin_version", new TableInfo.Column("common_plugin_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginInfo.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Autoincrement id as the only key column, so duplicate names are allowed in this table.
        _columnsPluginInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPluginInfo = new HashSet<TableInfo.ForeignKey>(0);
        // Both indices must be present with these exact names, columns and orders for the
        // comparison to pass.
        final Set<TableInfo.Index> _indicesPluginInfo = new HashSet<TableInfo.Index>(2);
        // Index arguments are name, unique flag, column list and order list; false matches CREATE
        // INDEX without UNIQUE.
        _indicesPluginInfo.add(new TableInfo.Index("index_plugin_info_name_status", false, Arrays.asList("name", "status"), Arrays.asList("ASC", "ASC")));
        // Single-column index on name, ascending, matching the plain CREATE INDEX, which defaults
        // to ascending order.
        _indicesPluginInfo.add(new TableInfo.Index("index_plugin_info_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoPluginInfo = new TableInfo("plugin_info", _columnsPluginInfo, _foreignKeysPluginInfo, _indicesPluginInfo);
        final TableInfo _existingPluginInfo = TableInfo.read(connection, "plugin_info");
        if (!_infoPluginInfo.equals(_existingPluginInfo)) {
          return new RoomOpenDelegate.ValidationResult(false, "plugin_info(android.mivaro.module.data.db.PluginInfoEntity).\n"
                  + " Expected:\n" + _infoPluginInfo + "\n"
                  + " Found:\n" + _existingPluginInfo);
        }
        // plugin_config has five columns and, unlike the other tables, a TEXT primary key.
        final Map<String, TableInfo.Column> _columnsPluginConfig = new HashMap<String, TableInfo.Column>(5);
        // Key position 1 on name mirrors PRIMARY KEY(name) in the CREATE statement; no id column
        // exists in this table.
        _columnsPluginConfig.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginConfig.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginConfig.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginConfig.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPluginConfig.put("md5", new TableInfo.Column("md5", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPluginConfig = new HashSet<TableInfo.ForeignKey>(0);
        // One extra index is expected beside the primary key's implicit one; TableInfo.read
        // reports only named indices for this comparison.
        final Set<TableInfo.Index> _indicesPluginConfig = new HashSet<TableInfo.Index>(1);
        // Must match index_plugin_config_name from createAllTables in name, uniqueness and column
        // order.
        _indicesPluginConfig.add(new TableInfo.Index("index_plugin_config_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoPluginConfig = new TableInfo("plugin_config", _columnsPluginConfig, _foreignKeysPluginConfig, _indicesPluginConfig);
        final TableInfo _existingPluginConfig = TableInfo.read(connection, "plugin_config");
        if (!_infoPluginConfig.equals(_existingPluginConfig)) {
          return new RoomOpenDelegate.ValidationResult(false, "plugin_config(android.mivaro.module.data.db.PluginConfigEntity).\n"
                  + " Expected:\n" + _infoPluginConfig + "\n"
                  + " Found:\n" + _existingPluginConfig);
        }
        // appwidget_info expects 26 columns, all not-null, and no indices or foreign keys.
        final Map<String, TableInfo.Column> _columnsAppwidgetInfo = new HashMap<String, TableInfo.Column>(26);
        _columnsAppwidgetInfo.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("did", new TableInfo.Column("did", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("domain", new TableInfo.Column("domain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("host", new TableInfo.Column("host", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("device_name", new TableInfo.Column("device_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("device_share", new TableInfo.Column("device_share", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("device_online", new TableInfo.Column("device_online", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("device_imagUrl", new TableInfo.Column("device_imagUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("device_battery", new TableInfo.Column("device_battery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("device_status", new TableInfo.Column("device_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("support_video", new TableInfo.Column("support_video", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("video_task", new TableInfo.Column("video_task", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("video_permission", new TableInfo.Column("video_permission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("support_fast_cmd", new TableInfo.Column("support_fast_cmd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("fast_cmd_list", new TableInfo.Column("fast_cmd_list", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Declared type REAL must match the live column; changing the entity field to an integer
        // type would alter this and require a migration.
        _columnsAppwidgetInfo.put("clean_area", new TableInfo.Column("clean_area", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("clean_time", new TableInfo.Column("clean_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppwidgetInfo.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Autoincrement id as sole key, as in the other id-keyed tables.
        _columnsAppwidgetInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAppwidgetInfo = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAppwidgetInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppwidgetInfo = new TableInfo("appwidget_info", _columnsAppwidgetInfo, _foreignKeysAppwidgetInfo, _indicesAppwidgetInfo);
        final TableInfo _existingAppwidgetInfo = TableInfo.read(connection, "appwidget_info");
        if (!_infoAppwidgetInfo.equals(_existingAppwidgetInfo)) {
          return new RoomOpenDelegate.ValidationResult(false, "appwidget_info(android.mivaro.module.data.db.AppWidgetInfoEntity).\n"
                  + " Expected:\n" + _infoAppwidgetInfo + "\n"
                  + " Found:\n" + _existingAppwidgetInfo);
        }
        // Reached only when all five tables matched; a null message is allowed because there is
        // nothing to report.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    // Room keeps this delegate and invokes its hooks in the order described by the open sequence.
    return _openDelegate;
  }

  // Lists which tables the tracker watches; these names must match the tables created above, or
  // observers of a missing table receive no updates.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no FTS table has a shadow content table here.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because no database views are declared, so no view maps to underlying tables.
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The five table names passed here are the ones observable through queries that return
    // reactive results.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "event_page_connect","event_page_common","plugin_info","plugin_config","appwidget_info");
  }

  // Removes all rows from the five tables while keeping the tables, indices and room_master_table.
  @Override
  public void clearAllTables() {
    // false tells Room no foreign keys need handling, which agrees with the empty foreign-key sets
    // checked during validation.
    super.performClear(false, "event_page_connect","event_page_common","plugin_info","plugin_config","appwidget_info");
  }

  // Maps each DAO interface to the converter classes its implementation needs, so Room can match
  // them against converters supplied to the builder.
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry per DAO; the converter lists come from each implementation and may be empty.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Key is the interface, value comes from the implementation class, so both must stay in step
    // when a DAO is renamed.
    _typeConvertersMap.put(EventConnectPageDao.class, EventConnectPageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventCommonPaeDao.class, EventCommonPaeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PluginInfoDao.class, PluginInfoDao_Impl.getRequiredConverters());
    // PluginConfigDao and its implementation come from the imported package rather than this one,
    // but are registered the same way.
    _typeConvertersMap.put(PluginConfigDao.class, PluginConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppWidgetInfoDao.class, AppWidgetInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are declared, so the returned set is always empty.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new mutable set each call; nothing is added to it.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations, so schema changes to version 9 rely on migrations registered
  // when the database is built, or on a destructive rebuild.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // The specs map argument is not read because no automatic migration needs a spec.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy getter: the unlocked read serves the common case, and the lock ensures
  // only one implementation is built when threads race.
  @Override
  public EventConnectPageDao eventConnectPageDao() {
    // Fast path without locking; safe to read because the field is volatile.
    if (_eventConnectPageDao != null) {
      return _eventConnectPageDao;
    } else {
      // Locks on this instance, the same monitor used by the other four getters, so creating
      // different DAOs at once serializes briefly.
      synchronized(this) {
        // Re-check under the lock, because another thread may have built the DAO between the first
        // check and acquiring the lock.
        if(_eventConnectPageDao == null) {
          _eventConnectPageDao = new EventConnectPageDao_Impl(AppDatabase_Impl.this);
        }
        // Returns the shared instance whether this thread or an earlier one created it.
        return _eventConnectPageDao;
      }
    }
  }

  // Same lazy pattern as eventConnectPageDao, caching the implementation in _eventCommonPaeDao for
  // the life of this database.
  @Override
  public EventCommonPaeDao eventCommonPaeDao() {
    if (_eventCommonPaeDao != null) {
      return _eventCommonPaeDao;
    } else {
      synchronized(this) {
        if(_eventCommonPaeDao == null) {
          _eventCommonPaeDao = new EventCommonPaeDao_Impl(AppDatabase_Impl.this);
        }
        return _eventCommonPaeDao;
      }
    }
  }

  // Lazily builds the plugin_info DAO once per database instance under the shared lock.
  @Override
  public PluginInfoDao pluginInfoDao() {
    if (_pluginInfoDao != null) {
      return _pluginInfoDao;
    } else {
      synchronized(this) {
        if(_pluginInfoDao == null) {
          _pluginInfoDao = new PluginInfoDao_Impl(AppDatabase_Impl.this);
        }
        return _pluginInfoDao;
      }
    }
  }

  // Lazily builds the plugin_config DAO with the imported implementation, passing this database as
  // its owner.
  @Override
  public PluginConfigDao pluginConfigDao() {
    if (_pluginConfigDao != null) {
      return _pluginConfigDao;
    } else {
      synchronized(this) {
        if(_pluginConfigDao == null) {
          _pluginConfigDao = new PluginConfigDao_Impl(AppDatabase_Impl.this);
        }
        return _pluginConfigDao;
      }
    }
  }

  // Lazily builds the appwidget_info DAO; later calls return the same object without locking.
  @Override
  public AppWidgetInfoDao appWidgetInfoDao() {
    if (_appWidgetInfoDao != null) {
      return _appWidgetInfoDao;
    } else {
      synchronized(this) {
        if(_appWidgetInfoDao == null) {
          _appWidgetInfoDao = new AppWidgetInfoDao_Impl(AppDatabase_Impl.this);
        }
        return _appWidgetInfoDao;
      }
    }
  }
}
