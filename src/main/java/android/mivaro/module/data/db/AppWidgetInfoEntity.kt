package android.mivaro.module.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A home-screen widget and the device it shows (table appwidget_info).
 */
@Entity(tableName = "appwidget_info")
data class AppWidgetInfoEntity(
    @ColumnInfo(name = "widget_id") val appWidgetId: Int,
    @ColumnInfo(name = "type") val appWidgetType: Int,
    val uid: String,
    val did: String,
    val domain: String,
    val host: String,
    @ColumnInfo(name = "device_name") val deviceName: String,
    @ColumnInfo(name = "device_share") val deviceShare: Int,
    @ColumnInfo(name = "device_online") val deviceOnline: Boolean,
    @ColumnInfo(name = "device_imagUrl") val deviceImagUrl: String,
    @ColumnInfo(name = "device_battery") val deviceBattery: Int,
    @ColumnInfo(name = "device_status") val deviceStatus: Int,
    @ColumnInfo(name = "support_video") val supportVideo: Boolean,
    @ColumnInfo(name = "video_task") val videoTask: Boolean,
    @ColumnInfo(name = "video_permission") val videoPermission: Boolean,
    @ColumnInfo(name = "support_fast_cmd") val supportFastCommand: Boolean,
    @ColumnInfo(name = "fast_cmd_list") val fastCommandListStr: String,
    @ColumnInfo(name = "clean_area") val cleanArea: Float,
    @ColumnInfo(name = "clean_time") val cleanTime: Int,
    val category: String,
    val model: String,
    val status: Int,
    val createTime: Long,
    val updateTime: Long,
    val remark: String,
    @PrimaryKey(autoGenerate = true) val id: Int = 0
)
