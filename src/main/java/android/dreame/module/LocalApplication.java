/*
 * Sets up the process in onCreate, in order. It stores itself as the static instance, initialises
 * native loading and logging, registers activity lifecycle callbacks and starts push with its
 * message handler. It then builds the Room database and initialises networking, routing,
 * permissions, the SDK log with the base URL manager, and sharing. Finally it caches one Flutter
 * engine per FlutterEngineId and hands the MAIN one to the Flutter bridge service. Its React
 * Native host serves the index module with the main and app packages. getInstance, getPushHandler
 * and getAppDatabase return null before onCreate.
 */
package android.dreame.module;

import android.app.Application;
import android.util.Log;
import android.dreame.module.flutter.FlutterBridgeService;
import android.dreame.module.task.LogModuleInitTask;
import android.dreame.module.util.ActivityUtil;
import android.mivaro.module.data.db.AppDatabase;

import androidx.room.Room;
import android.dreame.module.base.permission.PermissionInterceptor;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.mivaro.sdk.countly.Countly;
import com.hjq.permissions.XXPermissions;
import com.ixvonia.log.LogClient;
import com.ixvonia.sdk.core.domain.BaseURLManager;
import com.ixvonia.sdk.core.domain.constants.Constants;
import com.mivaro.sdk.countly.CountlyActivityLifecycle;
import com.mivaro.android.netlibrary.NetworkListener;
import com.mivaro.module.service.app.flutter.IFlutterBridgeService;
import com.mivaro.sdk.share.ShareSdk;
import com.mivaro.base.open_setting.mivaro_flutter_plugin_open_setting.MivaroFlutterPluginOpenSettingPlugin;
import com.mivaro.smartlife.common.BehaviorAnalyzeLifecycle;
import com.mivaro.smartlife.common.CountlyConfigProvider;
import com.mivaro.smartlife.common.IPushHandler;
import com.mivaro.event_tracker.EventTrackerPlugin;
import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.flutter.MivaroFlutterPluginPayPalPlugin;
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.flutter.MivaroFlutterPluginTxVideoPlugin;
import com.miverio.flutter_ali_auth.FlutterAliAuthPlugin;
import com.mivaro.smartlife.flutter.engine.FlutterEngineId;
import com.mivaro.smartlife.service.AppServiceProviders;
import com.mivaro.smartlife.service.push.PushMessageHandler;
import com.mivaro.smartlife.service.push.umeng.UmengBehaviorAnalyzeHandler;
import com.mivaro.smartlife.service.push.umeng.UmengPushHandler;
import com.therouter.TheRouter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The app: the React Native host of the app's package, and the Flutter engines that FlutterEngineId
 * names, each with the app's plugins.
 */
public class LocalApplication extends Application implements ReactApplication {
    public static boolean isLogHttpBODY = false;

    private static LocalApplication instance;

    private AppDatabase appDatabase;

    private IPushHandler pushHandler;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, the host loads the JavaScript bundle shipped in the app
            // rather than asking a packager.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Core React Native modules come from MainReactPackage; the app's own modules and view
            // managers are added after it.
            return Arrays.asList(new MainReactPackage(), new AppReactPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    /**
     * Null until onCreate has stored the Application; there is one Application object per process.
     */
    public static LocalApplication getInstance() {
        return instance;
    }

    /** The app's push, started in onCreate. */
    public IPushHandler getPushHandler() {
        return pushHandler;
    }

    /** The app's database, built once in onCreate. */
    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SoLoader must be initialised before any React Native or other native library is loaded.
        SoLoader.init(this, false);
        new LogModuleInitTask().run(this);
        Countly.sharedInstance().setConfigProvider(new CountlyConfigProvider());
        registerActivityLifecycleCallbacks(CountlyActivityLifecycle.getInstance());
        registerActivityLifecycleCallbacks(new BehaviorAnalyzeLifecycle(UmengBehaviorAnalyzeHandler.getInstance()));
        // The message handler is set before prePush and initPush, so it is in place when push
        // starts; both calls get an empty option map.
        pushHandler = new UmengPushHandler();
        pushHandler.setMessageHandler(new PushMessageHandler(this));
        pushHandler.prePush(this, Collections.emptyMap());
        pushHandler.initPush(this, Collections.emptyMap());
        registerActivityLifecycleCallbacks(ActivityUtil.getInstance());
        // Room only opens the app_database file on first use, so this build is cheap, and every
        // caller shares this one instance through getAppDatabase.
        appDatabase = Room.databaseBuilder(this, AppDatabase.class, "app_database").build();
        NetworkListener.getInstance().init(this);
        TheRouter.init(this);
        TheRouter.getRouterInject().addInterceptor(new AppServiceProviders());
        XXPermissions.setInterceptor(new PermissionInterceptor());
        // A failure in either SDK call is logged, and start-up carries on with the steps after it.
        try {
            // The SDKs' log (ULog) and the domain failover that every net client picks up; a key
            // given later through BaseURLManager.updateCurrentKey starts the config download.
            LogClient.Companion.getInstance().build(this);
            BaseURLManager.INSTANCE.init(this, null, Constants.DEFAULT_ENV);
        } catch (Exception e) {
            Log.e("LocalApplication", "sdk init failed", e);
        }
        ShareSdk.INSTANCE.initSdk(this);
        // Creates one engine per FlutterEngineId value at start-up, each with the same five
        // plugins, and caches it under its id string so it can be fetched by id.
        for (FlutterEngineId id : FlutterEngineId.values()) {
            FlutterEngine engine = new FlutterEngine(this);
            engine.getPlugins().add(new MivaroFlutterPluginOpenSettingPlugin());
            engine.getPlugins().add(new EventTrackerPlugin());
            engine.getPlugins().add(new FlutterAliAuthPlugin());
            engine.getPlugins().add(new MivaroFlutterPluginPayPalPlugin());
            engine.getPlugins().add(new MivaroFlutterPluginTxVideoPlugin());
            FlutterEngineCache.getInstance().put(id.getId(), engine);
        }
        // The MAIN engine is fetched from the cache that the loop above filled, so this
        // registration has to stay after the loop.
        RouteServiceProvider.register(IFlutterBridgeService.class,
                new FlutterBridgeService(FlutterEngineCache.getInstance().get(FlutterEngineId.MAIN.getId())));
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
