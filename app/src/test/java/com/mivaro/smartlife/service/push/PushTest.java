/*
 * Checks that push tokens and messages travel from the push SDKs to the app's callbacks, with one
 * UmengPushHandler per test instance as the entry point. Delivery is posted to the main looper, so
 * each test runs idle() before it reads its lists. Several tests idle first, so the token from the
 * application's own start arrives before their callback is installed and stays out of what they
 * record. The token callback and message handler are read from MixPushClient and UmengPushAgent
 * singletons, so tests that replace them put the previous ones back in finally.
 */
package com.mivaro.smartlife.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.aaid.HmsInstanceId;
import com.meizu.cloud.pushsdk.PushManager;
import com.mivaro.mixpush.core.MixPushClient;
import com.mivaro.mixpush.core.OnNewPushTokenCallback;
import com.mivaro.mixpush.manufacturer.PushNotificationClickActivity;
import com.mivaro.mixpush.manufacturer.honor.MixHonorMessageService;
import com.mivaro.mixpush.manufacturer.huawei.HuaWeiPushProvider;
import com.mivaro.mixpush.manufacturer.huawei.PushMessageService;
import com.mivaro.mixpush.manufacturer.meizu.MeiZuPushProvider;
import com.mivaro.smartlife.common.IMessageHandler;
import com.mivaro.smartlife.common.IPushHandler;
import com.mivaro.smartlife.common.model.push.DeviceMessageBean;
import com.mivaro.smartlife.common.model.push.PushToken;
import com.mivaro.smartlife.service.push.umeng.UmengPushAgent;
import com.mivaro.smartlife.service.push.umeng.UmengPushHandler;
import com.mivaro.smartlife.ui.activity.SplashActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.message.UmengPushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/** Push started by LocalApplication, against the vendor push stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks set through this handler are read back from shared singletons, so the field alone
     * does not isolate one test from the next.
     */
    private final IPushHandler push = new UmengPushHandler();

    @Test
    public void pushStartsFromTheApplicationOnUmengWhenNoVendorPushFits() {
        List<PushToken> tokens = new ArrayList<>();
        // The callback gets the current token only once the posted work runs; without idle() below
        // the list would still be empty.
        push.getDevicePushToken(app, token -> {
            tokens.add(token);
            return Unit.INSTANCE;
        });
        idle();
        // The manifest's Umeng keys let the start register this device.
        String issued = PushAgent.getInstance(app).getRegistrationId();
        // A non-empty id keeps the equality below from passing on an empty registration.
        assertFalse(issued.isEmpty());
        // Exactly one UMENG token is expected: a repeated delivery or a vendor token would make
        // the list longer.
        assertEquals(Collections.singletonList(new PushToken("UMENG", issued)), tokens);
    }

    @Test
    public void hmsIssuesATokenForTheShippedAppIdOnAHuaweiDevice() throws Exception {
        // Reporting HUAWEI as the manufacturer is what makes isSupport true here.
        ShadowBuild.setManufacturer("HUAWEI");
        HuaWeiPushProvider hms = new HuaWeiPushProvider();
        assertTrue(hms.isSupport(app));
        List<String> tokens = new ArrayList<>();
        hms.getDeviceToken(app, token -> {
            tokens.add(token);
            return Unit.INSTANCE;
        });
        // The token comes back on another thread, so this polls up to 100 times, 20 ms apart
        // (about 2 s), running the main looper each round and stopping at the first token.
        for (int i = 0; i < 100 && tokens.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        // agconnect-services.json's client/app_id
        assertEquals(List.of(HmsInstanceId.getInstance(app).getToken("YOUR_AGC_APP_ID", "HCM")), tokens);
    }

    @Test
    public void umengTokenReachesTheApp() {
        idle(); // the start's own Umeng token
        List<PushToken> fresh = new ArrayList<>();
        // Set before initPush so the token that init reports is caught in fresh.
        push.setOnNewPushTokenCallBack(token -> {
            fresh.add(token);
            return Unit.INSTANCE;
        });
        // The final assertion expects initPush with no options to report the same single token
        // through the callback set above.
        push.initPush(app, Collections.emptyMap());
        idle();
        List<PushToken> tokens = new ArrayList<>();
        push.getDevicePushToken(app, token -> {
            tokens.add(token);
            return Unit.INSTANCE;
        });
        idle();

        String issued = PushAgent.getInstance(app).getRegistrationId();
        assertFalse(issued.isEmpty());
        assertEquals(Collections.singletonList(new PushToken("UMENG", issued)), tokens);
        // The token asked for and the token pushed as new must be the same single UMENG entry.
        assertEquals(tokens, fresh);
    }

    @Test
    public void newTokensOfEachVendorServiceReachTheApp() throws Exception {
        idle(); // the start's own Umeng token
        List<PushToken> fresh = new ArrayList<>();
        push.setOnNewPushTokenCallBack(token -> {
            fresh.add(token);
            return Unit.INSTANCE;
        });

        // Requesting a token starts a service intent; Robolectric only records started services,
        // so the next line runs that intent through PushMessageService by hand, and Honor's init
        // below is handled the same way.
        String huawei = HmsInstanceId.getInstance(app).getToken("10086", "HCM");
        Robolectric.buildService(PushMessageService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        HonorPushClient.getInstance().init(app, true);
        Robolectric.buildService(MixHonorMessageService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        new MeiZuPushProvider().register(app);
        idle();

        List<String> honor = new ArrayList<>();
        // honor is read straight after this call with no idling, so the test relies on onSuccess
        // having run by then; an onFailure leaves the list empty and honor.get(0) throws.
        HonorPushClient.getInstance().getPushToken(new com.hihonor.push.sdk.HonorPushCallback<String>() {
            @Override
            public void onSuccess(String result) {
                honor.add(result);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The order follows the order in which the services were driven: Huawei, Honor, Meizu.
        // There is no UMENG entry because the start's token was delivered before the callback
        // existed.
        assertEquals(List.of(new PushToken("HUAWEI", huawei), new PushToken("HONOR", honor.get(0)),
                new PushToken("MEIZU", PushManager.getPushId(app))), fresh);
    }

    @Test
    public void clickedNotificationOpensTheLauncherWithItsExtras() {
        // loadParams is itself a JSON string inside the JSON, hence the doubled escaping; the
        // assertions read paramTypes, page and the two device fields back out.
        Intent click = new Intent(app, PushNotificationClickActivity.class).putExtra("data",
                "{\"paramTypes\":\"DEVICE\",\"loadParams\":\"{\\\"deviceId\\\":\\\"r2216\\\",\\\"deviceName\\\":\\\"Robot\\\"}\",\"page\":\"map\"}");
        // Only create() is run: the activity forwards the click and finishes inside onCreate.
        ActivityController<PushNotificationClickActivity> trampoline =
                Robolectric.buildActivity(PushNotificationClickActivity.class, click).create();

        assertTrue(trampoline.get().isFinishing());
        Intent opened = shadowOf(trampoline.get()).getNextStartedActivity();
        // The started intent is resolved instead of compared by component, so any intent that
        // lands on SplashActivity passes.
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertTrue(opened.getBooleanExtra("fromMessage", false));
        assertEquals("DEVICE", opened.getStringExtra("messageType"));
        // page travels in paramBundle, while deviceId and deviceName are parsed out of the nested
        // loadParams into the DeviceMessageBean.
        Bundle params = opened.getBundleExtra("paramBundle");
        assertEquals("map", params.getString("page"));
        DeviceMessageBean device = (DeviceMessageBean) opened.getSerializableExtra("device_message");
        assertEquals("r2216", device.getDeviceId());
        assertEquals("Robot", device.getDeviceName());
    }

    @Test
    public void umengMessagesReachTheMessageHandler() {
        push.initPush(app, Collections.emptyMap());
        idle();
        String token = PushAgent.getInstance(app).getRegistrationId();
        List<String> got = new ArrayList<>();
        // Kept so finally can restore it; a recording handler left in place would catch messages
        // sent in later tests.
        IMessageHandler appHandler = UmengPushAgent.getInstance().getMessageHandler();
        push.setMessageHandler(new IMessageHandler() {
            @Override
            public void onNotificationMessageArrived(Context context, String title, String content, Map<String, String> payload) {
                got.add("arrived " + title + " " + content + " " + payload);
            }

            @Override
            public boolean onNotificationMessageClicked(Context context, String title, String content, Map<String, String> payload) {
                got.add("clicked " + title + " " + payload);
                return true;
            }

            @Override
            public void onPassThroughMessageArrived(Context context, String title, String content, Map<String, String> payload) {
                got.add("pass-through " + content);
            }
        });
        try {
            UMessage notice = new UMessage();
            notice.title = "Cleaning done";
            notice.text = "Robot is back on its dock";
            notice.extra.put("paramTypes", "DEVICE");
            UMessage data = new UMessage();
            data.custom = "{\"battery\":80}";
            // The last argument picks the delivery kind: false arrives as a notification and true
            // as pass-through, as the expected list shows.
            assertTrue(UmengPushServer.send(token, notice, false));
            idle();
            assertTrue(UmengPushServer.send(token, data, true));
            idle();
            // Simulates a tap on the notice sent above, which reaches
            // onNotificationMessageClicked.
            assertTrue(UmengPushServer.click(token, notice));
            idle();
        } finally {
            push.setMessageHandler(appHandler);
        }
        // One entry per server call, in call order; the payload map prints as {paramTypes=DEVICE}.
        assertEquals(List.of("arrived Cleaning done Robot is back on its dock {paramTypes=DEVICE}",
                "pass-through {\"battery\":80}", "clicked Cleaning done {paramTypes=DEVICE}"), got);
    }

    @Test
    public void aClearedTokenCallbackAndAClickWithoutAMessageAreIgnored() {
        idle(); // the start's own Umeng token
        // Saved because setting null through push clears MixPushClient's callback for every later
        // test.
        OnNewPushTokenCallback before = MixPushClient.INSTANCE.getOnNewPushTokenCallback();
        try {
            // With no token callback, initPush and its posted token delivery must still run
            // without throwing.
            push.setOnNewPushTokenCallBack(null);
            push.initPush(app, Collections.emptyMap());
            idle();
        } finally {
            MixPushClient.INSTANCE.setOnNewPushTokenCallback(before);
        }
        assertFalse(MixPushClient.INSTANCE.getMessageReceiver().onNotificationMessageClicked(app, null));
    }

    /**
     * Runs every task queued on the main looper up to the current clock; under Robolectric's
     * paused looper, posted work does not run on its own.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
