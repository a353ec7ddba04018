package android.dreame.module;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.mivaro.sdk.countly.CountlyActivityLifecycle;
import com.mivaro.sdk.share.ShareSdk;
import com.mivaro.base.open_setting.mivaro_flutter_plugin_open_setting.MivaroFlutterPluginOpenSettingPlugin;
import com.mivaro.smartlife.flutter.engine.FlutterEngineId;

import java.util.Arrays;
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

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new MainReactPackage(), new AppReactPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    public static LocalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SoLoader.init(this, false);
        registerActivityLifecycleCallbacks(CountlyActivityLifecycle.getInstance());
        ShareSdk.INSTANCE.initSdk(this);
        for (FlutterEngineId id : FlutterEngineId.values()) {
            FlutterEngine engine = new FlutterEngine(this);
            engine.getPlugins().add(new MivaroFlutterPluginOpenSettingPlugin());
            FlutterEngineCache.getInstance().put(id.getId(), engine);
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
