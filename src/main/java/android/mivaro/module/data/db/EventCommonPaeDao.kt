/*
 * Declares the Room queries over event_page_common. Rows are added by insert, insertAll or
 * insertData, read by uid, status, page or event codes, then given a new status or deleted. Flow
 * queries emit the current rows and emit again after each change to the table.
 */
package android.mivaro.module.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface EventCommonPaeDao {
    @Query("delete from event_page_common")
    suspend fun deleteEventAll()

    /**
     * Keeps only the rows whose modelCode equals the argument; for example, 5 keeps the modelCode
     * 5 rows and deletes all others.
     */
    @Query("delete from event_page_common where modelCode != ?")
    suspend fun deleteEventAllSkipModuleCode(deviceModuleCode: Int)

    @Query("delete from event_page_common where id = ?")
    suspend fun deleteEventById(id: Long): Int

    @Query("delete from event_page_common where id in (?)")
    suspend fun deleteEventByIds(ids: List<Long>): Int

    /**
     * This is neither suspend nor Flow, so it blocks the calling thread, and Room by default
     * throws if it runs on the main thread.
     */
    @Query("delete from event_page_common where status=?")
    fun deleteEventByStatus(status: Int): Int

    @Query("SELECT * FROM event_page_common where uid = ? and status=? ")
    fun getEvents(userId: String, status: Int): Flow<List<EventCommonEntity>>

    @Query("SELECT * FROM event_page_common where uid = ? and status=? ")
    fun getEventsSync(uid: String, status: Int): List<EventCommonEntity>

    /**
     * Status is fixed at 0 here, so only the user's unreported rows are returned.
     */
    @Query("SELECT * FROM event_page_common where status=0 and uid=?")
    fun getEventsByUid(uid: String): Flow<List<EventCommonEntity>>

    @Query("SELECT * FROM event_page_common where uid = ? and status=? limit ?")
    fun getEventsWithLimit(uid: String, status: Int, batchSize: Int): Flow<List<EventCommonEntity>>

    /**
     * minId is bound as the row offset, not an id: batchSize 50 with minId 100 skips 100 matching
     * rows and returns up to the next 50.
     */
    @Query("SELECT * FROM event_page_common where uid = ? and status=? limit ? offset ?")
    fun getEventsWithLimitSync(uid: String, status: Int, batchSize: Int, minId: Int): List<EventCommonEntity>

    /**
     * ABORT makes a clash on an existing id throw; an id of 0 counts as unset, so SQLite assigns a
     * new one.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(eventData: EventCommonEntity)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAll(eventCommons: List<EventCommonEntity>)

    /**
     * REPLACE overwrites a row that has the same id and returns the row id of the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertData(eventData: EventCommonEntity): Long

    @Query("select count(id) from event_page_common where uid = ? and status = ?")
    fun queryEventCommonCount(uid: String, status: Int): Int

    @Query("select * from event_page_common where uid = :uid and status = :status and modelCode = :deviceModuleCode and eventCode=:deviceEventCode")
    fun queryEventsByEvent(uid: String, deviceModuleCode: Int, deviceEventCode: Int, status: Int): Flow<List<EventCommonEntity>>

    /**
     * Returns the newest rows first: batchSize 20 with minId 40 gives the 41st to 60th newest
     * matches.
     */
    @Query("select * from event_page_common where uid = ? and modelCode = ? and eventCode=? order by id desc limit ? offset ?")
    fun queryEventsByEventIdWithLimit(uid: String, deviceModuleCode: Int, deviceEventCode: Int, batchSize: Int, minId: Int): Flow<List<EventCommonEntity>>

    @Query("select * from event_page_common where uid = ? and modelCode = ? and eventCode=? and pageId = ?")
    fun queryEventsByPageId(uid: String, deviceModuleCode: Int, deviceEventCode: Int, pageId: Int): Flow<EventCommonEntity>

    /**
     * Matches on the primary key id and returns how many rows changed, which is 0 when that id is
     * absent.
     */
    @Update
    suspend fun updateEventStatus(eventData: EventCommonEntity): Int

    @Query("SELECT * FROM event_page_common where status=:status and pageId = :pageId")
    fun getEvents(pageId: Int, status: Int): Flow<List<EventCommonEntity>>

    @Query("SELECT * FROM event_page_common where uid = ? and status=? and pageId = ? limit ?")
    fun getEventsWithLimit(uid: String, pageId: Int, status: Int, batchSize: Int): Flow<List<EventCommonEntity>>

    @Query("select count(id) from event_page_common ")
    fun queryEventCommonCount(): Flow<Int>

    @Query("select * from event_page_common where uid = ? and modelCode = ? and eventCode=?")
    fun queryEventsByEvent(uid: String, deviceModuleCode: Int, deviceEventCode: Int): Flow<List<EventCommonEntity>>

    @Query("select * from event_page_common where uid = ? and modelCode = ? and eventCode=? and model = ? order by id desc limit ? offset ?")
    fun queryEventsByEventIdWithLimit(uid: String, deviceModuleCode: Int, deviceEventCode: Int, device: String, batchSize: Int, minId: Int): Flow<List<EventCommonEntity>>

    @Query("update event_page_common set status=:status where id = :id")
    suspend fun updateEventStatus(id: Long, status: Int): Int

    @Query("update event_page_common set status=:status where id in (:ids)")
    suspend fun updateEventStatus(ids: List<Long>, status: Int): Int
}
