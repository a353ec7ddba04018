package com.ixvonia.net.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.ixvonia.net.data.bean.DownloadBean

/**
 * The stored state of each resumable download, one row per url.
 */
@Dao
interface DownloadDao {
    @Query("SELECT * FROM Download WHERE url = :url LIMIT 1")
    fun query(url: String): DownloadBean?

    @Insert
    fun insert(downloadBean: DownloadBean)

    @Delete
    fun delete(downloadBean: DownloadBean)
}
