/*
 * Runs a JavaScript bundle in a React Native bridge instance of its own, apart from the app's main
 * one, and lets Java call named methods inside it. createExecutor must run first. It registers a
 * single JSCallee native module and builds a CatalystInstanceImpl with its own JS and
 * native-module threads. It then loads a base script and the given bundle, and starts them.
 * executeMethod parks a callback in the JSCallee under a fresh id and asks the JS side, through
 * JSCaller, to invoke module.method with that id. close destroys the bridge, after which isReady
 * is false and calls fail.
 */
package com.mivaro.sdk.js_executor;

import android.os.Build;
import android.util.Log;

import com.mivaro.sdk.js_executor.jsc.JSCallee;
import com.mivaro.sdk.js_executor.jsc.JSCaller;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.jscexecutor.JSCExecutorFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class JSCImpl implements JSC {
    private static final String TAG = JSCImpl.class.getName();
    /**
     * Shared by all instances so each executor gets a distinct id; the counter starts at 100, so
     * the first instance is "jsc_101" and the next "jsc_102".
     */
    private final static AtomicLong AtomicIndex = new AtomicLong(100);

    /**
     * Native modules exposed to this bridge's JS, keyed by module name and handed to the
     * NativeModuleRegistry below.
     */
    private final Map<String, ModuleHolder> moduleHolderMap = new HashMap<>();
    private JSCallee jsCallee = null;
    private CatalystInstanceImpl catalystInstance = null;
    private final String id;

    public JSCImpl() {
        id = "jsc_" + AtomicIndex.incrementAndGet();
    }

    @Override
    public final void createExecutor(final ReactApplicationContext reactApplicationContext, final String bundlePath, final String initProps, JavaScriptExecutorFactory factory) throws Exception {
        // Without a supplied factory, a JSC executor is built from the package name and the device
        // model and brand joined with no separator.
        JavaScriptExecutor javaScriptExecutor = factory == null ?  new JSCExecutorFactory(reactApplicationContext.getPackageName(), Build.MODEL + Build.BRAND).create() : factory.create();
        jsCallee = new JSCallee();

        // The callee's module name is the key under which it is registered and found.
        String root = jsCallee.getName();
        Class<? extends NativeModule> clz = jsCallee.getClass();
        // check the duplication
        if (moduleHolderMap.containsKey(root)) {
            // A name clash with an existing holder is tolerated only when that holder allows
            // overriding; otherwise creation fails here, before any bridge is built.
            ModuleHolder oldHolder = moduleHolderMap.get(root);
            if (!oldHolder.getCanOverrideExistingModule()) {
                throw new IllegalStateException(
                        "Native module " + clz.getSimpleName() +
                                " tried to override " + oldHolder.getClassName() + " for module name " + root +
                                ". If this was your intention, set canOverrideExistingModule=true");
            }
            moduleHolderMap.remove(oldHolder);
        }

        // add the module to the map
        ModuleHolder moduleHolder = new ModuleHolder(jsCallee);
        moduleHolderMap.put(root, moduleHolder);

        NativeModuleRegistry registry = new NativeModuleRegistry(reactApplicationContext, moduleHolderMap);
        CatalystInstanceImpl.Builder catalystInstanceBuilder = new CatalystInstanceImpl.Builder();
        catalystInstanceBuilder.setJSBundleLoader(new JSBundleLoader() {
            @Override
            public String loadScript(JSBundleLoaderDelegate delegate) {
                JSBundleLoader.createAssetLoader(reactApplicationContext, "assets://plugin/RNExecutorBase.jx", false).loadScript(delegate);
                if(bundlePath.startsWith("assets://")){
                    return JSBundleLoader.createAssetLoader(reactApplicationContext, bundlePath, false).loadScript(delegate);
                }else {
                    return JSBundleLoader.createFileLoader(bundlePath, bundlePath,false).loadScript(delegate);
                }
            }
        });

        // JS exceptions from the bridge are only logged at debug level here.
        catalystInstanceBuilder.setJSExceptionHandler(e -> Log.d(TAG, "handleException: " + e.toString()));
        // Thread names come from the id, e.g. "jsc_101" for native modules and "jsc_101_js" for
        // the JS queue, so each executor gets its own pair of background threads.
        String name = getId();
        MessageQueueThreadSpec nativeThreadSpec = MessageQueueThreadSpec.newBackgroundThreadSpec(name);
        catalystInstanceBuilder.setReactQueueConfigurationSpec(ReactQueueConfigurationSpec.builder()
                .setJSQueueThreadSpec(MessageQueueThreadSpec.newBackgroundThreadSpec(name + "_js"))
                .setNativeModulesQueueThreadSpec(nativeThreadSpec)
                .build());
        catalystInstanceBuilder.setJSExecutor(javaScriptExecutor);
        catalystInstanceBuilder.setRegistry(registry);
        catalystInstance = catalystInstanceBuilder.build();

        // Set before runJSBundle so the value is in place when the bundle starts running.
        catalystInstance.setGlobalVariable("initialProps", initProps);
        catalystInstance.runJSBundle();
    }

    @Override
    public final void executeMethod(String module, String method, ExecuteCallback callback) {
        Log.d(TAG, "executeMethod: " + method);
        // Calls are refused before createExecutor has built the bridge, before the bundle has run,
        // and after close.
        boolean success = jsCallee != null && isReady();
        if (success) {

            // The callback is parked in the callee under the returned id, which is passed to JS
            // together with the module and method names.
            String id = jsCallee.add(callback);
            try {
                catalystInstance.getJSModule(JSCaller.class).invoke(id, module, method);
            } catch (Exception e) {
                // The callback is failed here only when checkInvokedAndRemove returns false for
                // this id, which keeps it from being reported twice.
                if (!jsCallee.checkInvokedAndRemove(id)) {
                    callback.executeFail(e.getMessage());
                }
            }
        } else {
            callback.executeFail("jsc is not ready");
        }
    }

    @Override
    public final boolean isReady() {
        // Ready means built, bundle run and not destroyed; the null instance left by close also
        // yields false.
        return catalystInstance != null && catalystInstance.hasRunJSBundle() && !catalystInstance.isDestroyed();

    }

    @Override
    public void close() {
        // Works on a local copy so a concurrent close that nulls the field cannot cause a null
        // dereference here.
        CatalystInstanceImpl instance = catalystInstance;
        if (instance != null) {
            if (instance.isDestroyed()){
                catalystInstance = null;
                return;
            }

            // The check is repeated under the lock so two threads closing at once destroy the
            // instance only once.
            synchronized (this){
                if (!instance.isDestroyed()){
                    instance.destroy();
                }
            }
            catalystInstance = null;
        }
    }

    @Override
    public final String getId() {
        return id;
    }

}
