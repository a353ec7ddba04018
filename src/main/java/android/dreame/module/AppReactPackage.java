/*
 * Tells React Native which native modules and view managers the app adds: eight modules, each
 * built with the React context it is handed, and four view managers built without one.
 * LocalApplication's host lists this package after MainReactPackage. The bridge tests build their
 * modules from it and pick each one by type.
 */
package android.dreame.module;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.mivaro.plugin.pay.mivaro_flutter_plugin_pay_pal.rn.PayPalModule;
import com.ralvelor.dental.DentalViewManager;
import com.ralvelor.smartlife.pet.bridge.pet.DMScreenshotModule;
import com.ralvelor.smartlife.pet.bridge.pet.DMShareModule;
import com.ralvelor.smartlife.pet.bridge.pet.DMUlifeModule;
import com.mivaro.sdk.alify.rn.AliVideoPlayerManager;
import com.mivaro.sdk.alify.rn.AliVideoPlayerModule;
import com.mivaro.sdk.js_executor.JsExecutorModule;
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.TXVideoPlayerManager;
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.TXVideoPlayerModule;
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.TXVodPlayerModule;
import com.mivaro.plugin.video.tx.mivaro_flutter_plugin_tx_video.rn.TXVodPlayerViewManager;

import java.util.ArrayList;
import java.util.List;

/** The app's React Native modules and view managers. */
public class AppReactPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext context) {
        // Each call builds a new list with new module instances bound to the given context. Each
        // module class appears once, which the tests' lookup by type relies on.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new PayPalModule(context));
        modules.add(new AliVideoPlayerModule(context));
        modules.add(new JsExecutorModule(context));
        modules.add(new TXVideoPlayerModule(context));
        modules.add(new TXVodPlayerModule(context));
        modules.add(new DMShareModule(context));
        modules.add(new DMScreenshotModule(context));
        modules.add(new DMUlifeModule(context));
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext context) {
        // View managers take no context, and this list is also rebuilt on every call.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new DentalViewManager());
        managers.add(new AliVideoPlayerManager());
        managers.add(new TXVideoPlayerManager());
        managers.add(new TXVodPlayerViewManager());
        return managers;
    }
}
