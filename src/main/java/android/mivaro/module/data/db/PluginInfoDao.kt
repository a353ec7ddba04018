/*
 * Declares Room operations on plugin_info rows, which are found by name with status or version, or
 * by id. Most operations come in a suspend form and a Sync form that blocks the calling thread.
 * The LiveData query delivers its row again after each change to the table.
 */
package android.mivaro.module.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface PluginInfoDao {
    @Insert
    suspend fun insert(entity: PluginInfoEntity)

    @Insert
    suspend fun insertAll(entityList: List<PluginInfoEntity>)

    @Insert
    fun insertSync(entity: PluginInfoEntity)

    /**
     * Finds the row by its primary key id and returns how many rows changed.
     */
    @Update
    suspend fun updatePluginInfo(entity: PluginInfoEntity): Int

    @Update
    fun updatePluginInfoSync(entity: PluginInfoEntity): Int

    /**
     * Deletes every row with this name and status and returns the number removed.
     */
    @Query("delete from plugin_info where name = ? and status = ?")
    suspend fun deletePluginInfo(moduleName: String, status: Int): Int

    @Query("delete from plugin_info where name = ? and status = ?")
    fun deletePluginInfoSync(moduleName: String, status: Int): Int

    @Query("delete from plugin_info where id =?")
    suspend fun deleteEventStatusById(id: Int): Int

    @Query("delete from plugin_info where status = ?")
    suspend fun deletePluginInfo(status: Int): Int

    @Query("delete from plugin_info where status = ?")
    fun deletePluginInfoSync(status: Int): Int

    @Query("update plugin_info set status=? where id = ?")
    suspend fun updatePluginInfo(id: Long, status: Int): Int

    @Query("update plugin_info set status=? where id = ?")
    fun updatePluginInfoSync(id: Long, status: Int): Int

    /**
     * Returns null when no row matches; if several rows match, Room returns the first.
     */
    @Query("select * from plugin_info where name = ? and status = ?")
    suspend fun queryPluginInfo(moduleName: String, status: Int): PluginInfoEntity?

    @Query("select * from plugin_info where name = ? and status = ?")
    fun queryPluginInfoSync(moduleName: String, status: Int): PluginInfoEntity?

    @Query("select * from plugin_info where name = ? and version = ?")
    suspend fun queryPluginInfoByVersion(moduleName: String, version: Int): PluginInfoEntity?

    @Query("select * from plugin_info where name = ? and version = ?")
    fun queryPluginInfoByVersionSync(moduleName: String, version: Int): PluginInfoEntity?

    @Query("select * from plugin_info where name = ? and version = ?")
    fun queryPluginInfoByVersionLiveData(moduleName: String, version: Int): LiveData<PluginInfoEntity>
}
