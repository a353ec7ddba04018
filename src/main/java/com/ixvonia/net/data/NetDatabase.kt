/*
 * Room database holding DownloadBean rows in the Download table, exposed as one shared instance
 * stored in the database file database-net.
 */
package com.ixvonia.net.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixvonia.net.data.bean.DownloadBean
import com.ixvonia.net.data.dao.DownloadDao
import com.ixvonia.net.retrofit.retrofit.interceptor.Utils

@Database(entities = [DownloadBean::class], version = 1)
abstract class NetDatabase : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao
    companion object {
        val instance: NetDatabase = SingletonHolder.holder
    }
    object SingletonHolder {
        /**
         * Utils.context must be available before instance is first read, because the build runs
         * while the holder initializes.
         */
        val holder = Room.databaseBuilder(Utils.context,
                NetDatabase::class.java, "database-net").build()
    }
}
