package android.mivaro.module.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One event-tracking row (table event_page_common). status 0 means not yet reported.
 */
@Entity(tableName = "event_page_common")
data class EventCommonEntity(
    val modelCode: Int,
    val eventCode: Int,
    val time: Long,
    val offset: Int,
    val pageId: Int,
    val pluginVer: Int,
    val did: String?,
    val model: String?,
    val uid: String?,
    val lang: String?,
    val appVer: Long,
    val region: String?,
    val int1: Int,
    val int2: Int,
    val int3: Int,
    val int4: Int,
    val int5: Int,
    val str1: String?,
    val str2: String?,
    val str3: String?,
    val rawStr: String?,
    val status: Int,
    val remark1: Int,
    val remark2: String,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
