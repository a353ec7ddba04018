/*
 * Checks what EventPackHelper reports by reading Robolectric's log lines under the tag Countly.
 * One test covers a click on the splash page's skip view; the other covers a page start, which
 * must also add one to Umeng PushAgent's app-launch count.
 */
package com.mivaro.sdk.countly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mivaro.smartlife.R;
import com.mivaro.smartlife.ui.activity.SplashActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EventPackHelperTest {

    @Test
    public void viewClickIsReportedWithItsPageAndViewName() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The first argument is the JVM name of the click lambda, and the expected report takes
        // the page SplashActivity from it along with the view's id name ll_skip.
        EventPackHelper.onViewClick("com/mivaro/smartlife/ui/activity/SplashActivity$onCreate$1",
                activity.findViewById(R.id.ll_skip));

        assertTrue(countlyLogs().contains("click SplashActivity ll_skip"));
    }

    @Test
    public void pageStartsReportAppLaunchesToUmeng() {
        // The activity used here is built but not set up, so the count is read before this launch.
        int before = PushAgent.getInstance(Robolectric.buildActivity(SplashActivity.class).get()).getAppLaunches();

        // setup drives the lifecycle through onResume, which must log the life event and count one
        // launch.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(before + 1, PushAgent.getInstance(activity).getAppLaunches());
        assertTrue(countlyLogs().contains("life SplashActivity onResume"));
    }

    private static List<String> countlyLogs() {
        return ShadowLog.getLogsForTag("Countly").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
