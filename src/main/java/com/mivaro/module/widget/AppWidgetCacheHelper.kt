/*
 * Wraps AppWidgetInfoDao with suspend calls, looking the DAO up from the application's database on
 * each access. Lookups go by user id and domain, optionally narrowed by device id or widget id.
 * The bulk delete and update calls skip the DAO when given an empty list.
 */
package com.mivaro.module.widget

import android.dreame.module.LocalApplication
import android.mivaro.module.data.db.AppWidgetInfoDao
import android.mivaro.module.data.db.AppWidgetInfoEntity

/** The cached widget rows (table appwidget_info) of the app database. */
object AppWidgetCacheHelper {
    /**
     * A getter, not a stored value, so each call asks LocalApplication for the DAO again.
     */
    private val dao: AppWidgetInfoDao
        get() = LocalApplication.getInstance().appDatabase.appWidgetInfoDao()

    suspend fun queryWidgetInfo(uid: String, domain: String): List<AppWidgetInfoEntity> =
        dao.queryWidgetInfo(uid, domain)

    suspend fun queryWidgetInfo(uid: String, did: String, domain: String): List<AppWidgetInfoEntity> =
        dao.queryWidgetInfo(uid, did, domain)

    /** The cached row of this widget, if any. */
    suspend fun queryWidgetInfo(uid: String, appWidgetId: Int, domain: String): AppWidgetInfoEntity? =
        dao.queryWidgetInfo(uid, appWidgetId, domain)

    suspend fun deleteAppWidgetId(appWidgetIds: List<Int>) {
        if (appWidgetIds.isNotEmpty()) dao.deleteAppWidget(appWidgetIds)
    }

    suspend fun updateAppWidgetInfo(list: List<AppWidgetInfoEntity>) {
        if (list.isNotEmpty()) dao.updateAppWidgetInfo(list)
    }

    /** Replaces whatever the widget showed before with this entity. */
    suspend fun saveAppWidgetInfoAndClear(entity: AppWidgetInfoEntity) {
        // Deletes by the entity's widget id first and then inserts, so the new row takes the place
        // of the old one.
        dao.deleteAppWidget(entity.appWidgetId)
        dao.insertWidgetInfo(entity)
    }

    suspend fun removeInfo(uid: String, appWidgetIds: List<Int>, domain: String) {
        if (appWidgetIds.isNotEmpty()) dao.deleteAppWidget(uid, appWidgetIds, domain)
    }
}
