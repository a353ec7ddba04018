/*
 * Builds an event-tracking row from the call's arguments plus the signed-in user, time, time zone,
 * locale and app version. The row is inserted on a background scope, and the returned Job lets
 * callers wait for the write.
 */
package android.dreame.module.trace

import android.dreame.module.LocalApplication
import android.dreame.module.data.store.AccountStore
import android.mivaro.module.data.db.EventCommonEntity
import android.mivaro.module.util.AppUtils
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Writes event-tracking rows (table event_page_common) with status 0, for the uploader to send.
 * The caller's key (e.g. a page's hashCode, pairing its enter and leave events) goes in remark1.
 */
object EventCommonHelper {
    /**
     * SupervisorJob keeps one failed insert from cancelling the scope, so later inserts still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Short form for page events: empty strings and zeros for the extra fields, nulls for str2 and
     * str3, and page 0.
     */
    fun eventCommonPageInsert(modelCode: Int, eventCode: Int, hashCode: Int): Job =
        eventCommonPageInsert(modelCode, eventCode, hashCode, "", "", 0, 0, 0, 0, 0, "", 0, null, null)

    fun eventCommonPageInsert(
        modelCode: Int, eventCode: Int, hashCode: Int, did: String?, model: String?,
        int1: Int, int2: Int, int3: Int, int4: Int, int5: Int,
        str1: String?, pageId: Int, str2: String?, str3: String?
    ): Job {
        // The user, time and other values are read on the caller's thread at call time, so the
        // timestamp is that of the call, not of the write.
        val app = LocalApplication.getInstance()
        val user = AccountStore.userInfo
        val time = System.currentTimeMillis()
        // The offset is taken in minutes at that instant, including daylight time. UTC+8 gives
        // 28,800,000 ms / 60000 = 480.
        val entity = EventCommonEntity(
            modelCode, eventCode, time, TimeZone.getDefault().getOffset(time) / 60000, pageId, 0,
            did, model, user?.uid, Locale.getDefault().toLanguageTag(), AppUtils.getVersionCode(app),
            user?.region, int1, int2, int3, int4, int5, str1, str2, str3, null, 0, hashCode, ""
        )
        // The insert runs on the IO dispatcher; the Job completes when the row is written or the
        // insert fails.
        return scope.launch { app.appDatabase.eventCommonPaeDao().insert(entity) }
    }
}
