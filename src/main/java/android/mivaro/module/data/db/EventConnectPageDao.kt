/*
 * Room interface for connect-page event rows: a single insert and a one-shot read by uid and
 * status.
 */
package android.mivaro.module.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EventConnectPageDao {
    @Insert
    suspend fun insert(eventData: EventConnectPageEntity)

    @Query("SELECT * FROM event_page_connect where uid = ? and status=?")
    suspend fun getEvents(uid: String, status: Int): List<EventConnectPageEntity>
}
