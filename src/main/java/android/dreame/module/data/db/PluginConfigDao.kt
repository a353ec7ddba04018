/*
 * Room access to the plugin_config rows, one row per plugin name. Each read, delete and write
 * comes twice: a suspend form for coroutines and a blocking Sync form with the same SQL for code
 * outside coroutines.
 */
package android.dreame.module.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PluginConfigDao {
    /**
     * Yields null when no row has that name; name is the primary key, so there is at most one
     * match.
     */
    @Query("select * from plugin_config where name = ?")
    suspend fun queryConfig(name: String): PluginConfigEntity?

    @Query("select * from plugin_config where name = ?")
    fun queryConfigSync(name: String): PluginConfigEntity?

    @Query("delete from plugin_config where name = ?")
    suspend fun removePluginConfig(name: String): Int

    /**
     * Returns the number of rows deleted: 1 when the name was stored, 0 when it was not.
     */
    @Query("delete from plugin_config where name = ?")
    fun removePluginConfigSync(name: String): Int

    /**
     * REPLACE deletes any row with the same name before inserting, so writing a new version
     * overwrites the old config.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun replaceConfig(config: PluginConfigEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceConfigSync(config: PluginConfigEntity)
}
