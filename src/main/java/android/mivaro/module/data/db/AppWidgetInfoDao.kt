/*
 * Room access to the appwidget_info rows. Most queries and deletes are scoped to one user (uid)
 * and one domain, and the WithoutDomain variants filter by user only. Several methods share a name
 * and differ only in parameter types, so the arguments chosen decide which SQL runs. All but
 * queryWidgetInfoSync are suspend.
 */
package android.mivaro.module.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AppWidgetInfoDao {
    /**
     * REPLACE deletes any conflicting row before inserting, so re-adding a widget overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWidgetInfo(entity: AppWidgetInfoEntity)

    /**
     * Room inserts the list in one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWidgetInfo(entitys: List<AppWidgetInfoEntity>)

    /**
     * Matches by primary key and returns the number of rows changed, 0 when the row is absent.
     */
    @Update
    suspend fun updateAppWidgetInfo(entity: AppWidgetInfoEntity): Int

    /**
     * Rows that are not stored are skipped and are left out of the returned count.
     */
    @Update
    suspend fun updateAppWidgetInfo(entitys: List<AppWidgetInfoEntity>): Int

    /**
     * Positional parameters bind in declaration order: uid, then domain.
     */
    @Query("select * from appwidget_info where uid = ? and domain = ?")
    suspend fun queryWidgetInfo(uid: String, domain: String): List<AppWidgetInfoEntity>

    /**
     * All of a user's widgets across every domain.
     */
    @Query("select * from appwidget_info where uid = ?")
    suspend fun queryWidgetInfoWithoutDomain(uid: String): List<AppWidgetInfoEntity>

    /**
     * Named parameters bind by name, so the Kotlin order (uid, did, domain) need not match the SQL
     * order.
     */
    @Query("select * from appwidget_info where did = :did and uid = :uid and domain = :domain")
    suspend fun queryWidgetInfo(uid: String, did: String, domain: String): List<AppWidgetInfoEntity>

    /**
     * Ascending updateTime, so the least recently updated widget comes first.
     */
    @Query("select * from appwidget_info order by updateTime")
    suspend fun queryWidgetInfoList(): List<AppWidgetInfoEntity>

    /**
     * Counts every stored widget of every user.
     */
    @Query("select count(id) from appwidget_info")
    suspend fun queryWidgetInfoCount(): Int?

    @Query("select type from appwidget_info where widget_id = ?")
    suspend fun queryWidgetInfoType(appWidgetId: Int): Int?

    @Query("select * from appwidget_info where type = ? and uid = ? and domain = ?")
    suspend fun queryWidgetInfoByType(uid: String, appWidgetType: Int, domain: String): List<AppWidgetInfoEntity>

    /**
     * Named binding again. Returns null when no widget of this user and domain has that id.
     */
    @Query("select * from appwidget_info where widget_id = :appWidgetId and uid = :uid and domain = :domain")
    suspend fun queryWidgetInfo(uid: String, appWidgetId: Int, domain: String): AppWidgetInfoEntity?

    @Query("select * from appwidget_info where widget_id = ? and uid = ? and domain = ?")
    fun queryWidgetInfoSync(uid: String, appWidgetId: Int, domain: String): AppWidgetInfoEntity?

    @Query("delete from appwidget_info where widget_id= ?")
    suspend fun deleteAppWidget(widgetId: Int): Int

    /**
     * Returns the number of rows deleted, 0 when none matched.
     */
    @Query("delete from appwidget_info where widget_id= :widgetId and uid =:uid and domain = :domain")
    suspend fun deleteAppWidget(uid: String, widgetId: Int, domain: String): Int

    @Query("delete from appwidget_info where uid = ? and widget_id in (?) and domain = ?")
    suspend fun deleteAppWidget(uid: String, widgetIds: List<Int>, domain: String): Int

    /**
     * Removes all of a user's widgets in every domain.
     */
    @Query("delete from appwidget_info where uid =?")
    suspend fun deleteAppWidget(uid: String): Int

    /**
     * Deletes by the table's id column rather than by widget_id.
     */
    @Query("delete from appwidget_info where id in (?)")
    suspend fun deleteAppWidget(ids: List<Int>): Int

    @Query("select count(id) from appwidget_info where did = ? and uid = ? and domain = ?")
    suspend fun queryWidgetInfoCount(uid: String, did: String, domain: String): Int?

    @Query("select count(id) from appwidget_info where did = ? and uid = ?")
    suspend fun queryWidgetInfoCountWithoutDomain(uid: String, did: String): Int?

    @Query("select * from appwidget_info where uid = ? and widget_id in (?) and domain = ?")
    suspend fun queryWidgetInfoList(uid: String, widgetIds: List<Int>, domain: String): List<AppWidgetInfoEntity>

    @Query("select * from appwidget_info where did = ? and uid = ?")
    suspend fun queryWidgetInfoWithoutDomain(uid: String, did: String): List<AppWidgetInfoEntity>

    @Query("select * from appwidget_info where widget_id = ? and uid = ?")
    suspend fun queryWidgetInfoWithoutDomain(uid: String, widgetId: Int): AppWidgetInfoEntity?

    @Query("select * from appwidget_info where did = :did and uid = :uid and type = :appWidgetType and domain = :domain")
    suspend fun queryWidgetInfo(uid: String, did: String, appWidgetType: Int, domain: String): AppWidgetInfoEntity?
}
