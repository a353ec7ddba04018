/*
 * Uses the database LocalApplication exposes and checks each DAO by writing rows, then reading,
 * updating and deleting them. io runs every test body with runBlocking on Dispatchers.IO, so
 * suspend and Sync DAO methods run off the test thread. plugin builds a complete PluginInfoEntity
 * from a name and status, so a stored row can be compared with a fresh copy. Generated ids are
 * handled by copying: either the expected row takes the stored id, or the stored rows are reset to
 * id 0.
 */
package android.mivaro.module.data.db

import android.dreame.module.LocalApplication
import android.dreame.module.data.db.PluginConfigEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's database, as LocalApplication builds it: each DAO writes and reads back its rows. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * The same database instance the application holds, so rows written here live in the app's own
     * tables.
     */
    private val db = (RuntimeEnvironment.getApplication() as LocalApplication).appDatabase

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun plugin(name: String, status: Int) = PluginInfoEntity(
        name, 10, "md5", 2, 3, "/p", "https://real", "res", 20, 4, "https://res", "rmd5", "/r", 5,
        status, 100, 200, "note"
    )

    @Test
    fun pluginInfoRoundTripsAndUpdatesStatus() = io {
        val dao = db.pluginInfoDao()
        dao.insert(plugin("cam", 0))
        val stored = dao.queryPluginInfo("cam", 0)!!
        // The inserted row had no id, so the expected copy takes the stored id before comparing.
        assertEquals(plugin("cam", 0).copy(id = stored.id), stored)
        // Updating by id returns 1 changed row; afterwards the query with 0 finds nothing and the
        // query with 3 returns status 1.
        assertEquals(1, dao.updatePluginInfoSync(stored.id, 1))
        assertNull(dao.queryPluginInfoSync("cam", 0))
        assertEquals(1, dao.queryPluginInfoByVersionSync("cam", 3)!!.status)
        assertEquals(1, dao.deletePluginInfoSync("cam", 1))
    }

    @Test
    fun pluginConfigReplacesByName() = io {
        val dao = db.pluginConfigDao()
        // The second write with the same name replaces the first, leaving one row with the
        // second's values.
        dao.replaceConfig(PluginConfigEntity("rn", 1, "/a", 1, "m1"))
        dao.replaceConfigSync(PluginConfigEntity("rn", 2, "/b", 2, "m2"))
        assertEquals(PluginConfigEntity("rn", 2, "/b", 2, "m2"), dao.queryConfig("rn"))
        // Removal returns the number of deleted rows, 1, and the next lookup is null.
        assertEquals(1, dao.removePluginConfig("rn"))
        assertNull(dao.queryConfigSync("rn"))
    }

    @Test
    fun eventRowsAreMarkedAndDeletedByStatus() = io {
        val dao = db.eventCommonPaeDao()
        val row = EventCommonEntity(3, 1, 1000, 480, 7, 0, null, "m", "u1", "en", 12, null,
            1, 2, 3, 4, 5, "s1", null, null, null, 0, 99, "")
        // Two rows that differ only in eventCode.
        dao.insertAll(listOf(row, row.copy(eventCode = 2)))
        val pending = dao.getEvents("u1", 0).first()
        // With ids reset to 0, the rows match the unsaved ones in insertion order.
        assertEquals(listOf(row, row.copy(eventCode = 2)), pending.map { it.copy(id = 0) })
        // Only the first row gets status 1, so the count for 0 drops to 1, and deleting status 1
        // leaves pending[1] alone.
        assertEquals(1, dao.updateEventStatus(listOf(pending[0].id), 1))
        assertEquals(1, dao.queryEventCommonCount("u1", 0))
        assertEquals(1, dao.deleteEventByStatus(1))
        assertEquals(listOf(pending[1]), dao.getEventsSync("u1", 0))
    }

    @Test
    fun connectPageEventsRoundTrip() = io {
        val dao = db.eventConnectPageDao()
        val row = EventConnectPageEntity(3, 1, 2, "e1", 4, "u1", "en", "1.2.0", "cn", "d1", "m",
            1, 1, 2, 3, 4, 5, "a", "b", "c", "raw", 0, 6, "r", 1000)
        dao.insert(row)
        // This DAO's getEvents returns a list directly, with no first() call.
        assertEquals(listOf(row), dao.getEvents("u1", 0).map { it.copy(id = 0) })
    }

    @Test
    fun widgetRowsRoundTripAndDeleteByIdList() = io {
        val dao = db.appWidgetInfoDao()
        val widget = AppWidgetInfoEntity(11, 2, "u1", "d1", "eu", "host", "Robot", 0, true, "img",
            80, 1, true, false, true, false, "[]", 12.5f, 30, "vacuum", "m", 0, 1, 2, "")
        // Two widgets that differ only in appWidgetId, 11 and 12.
        dao.insertWidgetInfo(listOf(widget, widget.copy(appWidgetId = 12)))
        // The row is found by user, widget id and region, and its id is reset before comparing.
        assertEquals(widget, dao.queryWidgetInfoSync("u1", 11, "eu")!!.copy(id = 0))
        assertEquals(2, dao.queryWidgetInfoType(12))
        // Deleting by id list removes both rows, so the count is then 0.
        assertEquals(2, dao.deleteAppWidget("u1", listOf(11, 12), "eu"))
        assertEquals(0, dao.queryWidgetInfoCount())
    }
}
