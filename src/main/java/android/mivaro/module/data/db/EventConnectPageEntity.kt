package android.mivaro.module.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One connect-page event row (table event_page_connect).
 */
@Entity(tableName = "event_page_connect")
data class EventConnectPageEntity(
    val modelCode: Int,
    val eventCode: Int,
    val pageId: Int,
    val eventId: String,
    val stepId: Int,
    val uid: String,
    val lang: String,
    val appVer: String,
    val region: String,
    val did: String,
    val model: String,
    val scType: Int,
    val int1: Int,
    val int2: Int,
    val int3: Int,
    val int4: Int,
    val int5: Int,
    val str1: String,
    val str2: String,
    val str3: String,
    val rawStr: String,
    val status: Int,
    val remark1: Int,
    val remark2: String,
    val time: Long,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
