/*
 * Sets the signed-in user in AccountStore, then inserts one event through each overload of
 * eventCommonPageInsert and waits for the jobs they return. It reads the rows back from the app
 * database with getEventsSync for "u7". The rows are sorted by id so they line up with the insert
 * order.
 */
package android.dreame.module.trace

import android.dreame.module.LocalApplication
import android.dreame.module.data.entry.UserInfo
import android.dreame.module.data.store.AccountStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Event tracking: both insert forms write pending rows for the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class EventCommonHelperTest {
    @Test
    fun insertsPendingRowsForTheSignedInUser() {
        val app = RuntimeEnvironment.getApplication() as LocalApplication
        // The user must be set before the inserts, since the rows are then read under its id "u7".
        AccountStore.userInfo = UserInfo("u7", "eu")
        runBlocking {
            // Each call returns a Job, and join waits for the write, so the query sees both rows.
            EventCommonHelper.eventCommonPageInsert(
                ModuleCode.PairNetNew.code, PairNetEventCode.EnterPage.code, 42, "", "",
                12, 0, 0, 0, 0, "session", PairNetPageId.QRScanPage.code, null, null
            ).join()
            EventCommonHelper.eventCommonPageInsert(7, 27, 43).join()
        }
        // The DAO read runs on Dispatchers.IO; sorting by id puts the full-form row first.
        val rows = runBlocking(Dispatchers.IO) { app.appDatabase.eventCommonPaeDao().getEventsSync("u7", 0) }.sortedBy { it.id }
        assertEquals(listOf(ModuleCode.PairNetNew.code, 7), rows.map { it.modelCode })
        assertEquals(listOf(42, 43), rows.map { it.remark1 })
        assertEquals(PairNetPageId.QRScanPage.code, rows[0].pageId)
        assertEquals(12, rows[0].int1)
        assertEquals("session", rows[0].str1)
        // The short form gets its region from AccountStore's user, "eu".
        assertEquals("eu", rows[1].region)
    }
}
