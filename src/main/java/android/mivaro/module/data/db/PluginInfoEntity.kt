package android.mivaro.module.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * An installed plugin (table plugin_info).
 */
@Entity(tableName = "plugin_info", indices = [Index(value = ["name", "status"]), Index(value = ["name"])])
data class PluginInfoEntity(
    @ColumnInfo(name = "name") val pluginName: String,
    @ColumnInfo(name = "length") val pluginLength: Long,
    @ColumnInfo(name = "md5") val pluginMd5: String,
    @ColumnInfo(name = "versionCode") val pluginVersionCode: Int,
    @ColumnInfo(name = "version") val pluginVersion: Int,
    @ColumnInfo(name = "path") val pluginPath: String,
    @ColumnInfo(name = "resPackage") val realUrl: String,
    @ColumnInfo(name = "res_id") val pluginResId: String,
    @ColumnInfo(name = "res_length") val pluginResLength: Long,
    @ColumnInfo(name = "res_version") val pluginResVersion: Int,
    @ColumnInfo(name = "res_url") val pluginResUrl: String,
    @ColumnInfo(name = "res_md5") val pluginResMd5: String,
    @ColumnInfo(name = "res_path") val pluginResPath: String,
    @ColumnInfo(name = "common_plugin_version") val commonPluginVer: Int,
    val status: Int,
    val createTime: Long,
    val updateTime: Long,
    val remark: String,
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
