package android.dreame.module.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The cached configuration of one plugin (table plugin_config), keyed by name.
 */
@Entity(tableName = "plugin_config", indices = [Index(value = ["name"])])
data class PluginConfigEntity(
    @PrimaryKey @ColumnInfo(name = "name") val pluginName: String,
    @ColumnInfo(name = "version") val pluginVersion: Int,
    @ColumnInfo(name = "path") val pluginPath: String,
    @ColumnInfo(name = "length") val pluginLength: Long,
    @ColumnInfo(name = "md5") val pluginMd5: String
)
