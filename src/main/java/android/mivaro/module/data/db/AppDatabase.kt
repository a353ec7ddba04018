/*
 * Room database that owns the app's tables for event tracking, plugins, plugin configs and app
 * widgets, with one DAO per table.
 */
package android.mivaro.module.data.db

import android.dreame.module.data.db.PluginConfigDao
import android.dreame.module.data.db.PluginConfigEntity
import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The app's database (schema version 9); Room's AppDatabase_Impl implements it.
 */
@Database(
    entities = [EventConnectPageEntity::class, EventCommonEntity::class, PluginInfoEntity::class,
        PluginConfigEntity::class, AppWidgetInfoEntity::class],
    version = 9
)
/**
 * Room generates the implementation. Changing an entity's columns calls for a higher version
 * number and a migration, since Room checks the schema when it opens.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun eventConnectPageDao(): EventConnectPageDao

    /**
     * Used by EventCommonHelper to write event rows.
     */
    abstract fun eventCommonPaeDao(): EventCommonPaeDao

    abstract fun pluginInfoDao(): PluginInfoDao

    abstract fun pluginConfigDao(): PluginConfigDao

    abstract fun appWidgetInfoDao(): AppWidgetInfoDao
}
