/*
 * Room row for one download: source url, final and temporary paths, lastModified value and
 * contentLength.
 */
package com.ixvonia.net.data.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Download")
data class DownloadBean constructor(
        @PrimaryKey(autoGenerate = true)
        var id: Int? = null,
        val url: String,
        val targetPath: String,
        val tempPath: String,
        val lastModified: String,
        val contentLength: Long)
