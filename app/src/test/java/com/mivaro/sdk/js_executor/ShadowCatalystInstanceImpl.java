/*
 * Replaces CatalystInstanceImpl's native methods so that JavaScript runs under Rhino.
 * initializeBridge keeps the two queues, lists each native module's @ReactMethod methods sorted by
 * name, and builds the global scope on the JS queue. Script loads evaluate on that queue and then
 * drain JS's flushed queue, and JS function calls drain it through callFunctionReturnFlushedQueue.
 * callNativeModules turns each queued entry, by index, into a module and method run on the module
 * queue. The load and call paths rely on the queues and global set by initializeBridge.
 */
package com.mivaro.sdk.js_executor;

import android.content.res.AssetManager;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.queue.MessageQueueThread;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * JSC's native core doesn't load on a desktop JVM: here Rhino plays it behind the bridge, as the
 * native JSIExecutor would (globals nativeModuleProxy and the JSON initial props, the bundle run on
 * the JS queue, JS's flushed queue of native calls run on the native modules queue).
 */
@Implements(CatalystInstanceImpl.class)
public class ShadowCatalystInstanceImpl {
    /**
     * The instance being shadowed; its registered native modules are read from it.
     */
    @RealObject
    private CatalystInstanceImpl realObject;
    private MessageQueueThread jsQueue;
    private MessageQueueThread moduleQueue;
    private final List<NativeModule> modules = new ArrayList<>();
    private final List<List<Method>> methods = new ArrayList<>();
    private ScriptableObject global;

    @Implementation
    protected static HybridData initHybrid() {
        // No native peer is created.
        return null;
    }

    @Implementation
    protected long getJavaScriptContext() {
        return 0;
    }

    @Implementation
    protected void initializeBridge(@ClassName("com.facebook.react.bridge.ReactCallback") Object callback, JavaScriptExecutor executor,
                                    MessageQueueThread jsQueue, MessageQueueThread moduleQueue, Collection<?> javaModules, Collection<ModuleHolder> cxxModules) {
        this.jsQueue = jsQueue;
        this.moduleQueue = moduleQueue;
        // Modules are taken from the real instance rather than the javaModules argument.
        for (NativeModule module : realObject.getNativeModules()) {
            List<Method> reactMethods = new ArrayList<>();
            for (Method method : module.getClass().getMethods()) {
                if (method.isAnnotationPresent(ReactMethod.class)) {
                    reactMethods.add(method);
                }
            }
            // Sorting by name fixes each method's ID, and NativeModuleProxy sends JS the names in
            // this same order; e.g. methods b and a get IDs a=0, b=1.
            reactMethods.sort(Comparator.comparing(Method::getName));
            modules.add(module);
            methods.add(reactMethods);
        }
        // Queued on the JS queue, so it runs before any load or call queued later.
        onJs(cx -> {
            global = cx.initStandardObjects();
            global.put("nativeModuleProxy", global, new NativeModuleProxy());
        });
    }

    @Implementation
    protected void jniLoadScriptFromAssets(AssetManager assets, String assetURL, boolean loadSynchronously) throws Exception {
        run(assets.open(assetURL.substring("assets://".length())), assetURL);
    }

    @Implementation
    protected void jniLoadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) throws Exception {
        run(new FileInputStream(fileName), sourceURL);
    }

    @Implementation
    protected void setGlobalVariable(String propName, String jsonValue) {
        // The reviver returns a[1], the value it is given, so every parsed value is kept as is,
        // and the result is bound under propName on the global scope.
        onJs(cx -> global.put(propName, global, NativeJSON.parse(cx, global, jsonValue, (c, s, t, a) -> a[1])));
    }

    @Implementation
    protected void jniCallJSFunction(String module, String method, NativeArray arguments) {
        // Only values pushed through ShadowWritableNativeArray, strings and nulls, arrive as
        // arguments.
        Object[] args = Shadow.<ShadowWritableNativeArray>extract(arguments).values.toArray();
        // callFunctionReturnFlushedQueue runs module.method in JS and returns the native calls it
        // queued, which are dispatched at once.
        onJs(cx -> callNativeModules(call(cx, "callFunctionReturnFlushedQueue", module, method, cx.newArray(global, args))));
    }

    private void run(InputStream in, String sourceURL) throws Exception {
        String script;
        // The whole script is read and the stream closed on the calling thread before evaluation
        // is queued.
        try (InputStream stream = in) {
            script = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
        onJs(cx -> {
            cx.evaluateString(global, script, sourceURL, 1, null);
            // Native calls queued while the bundle ran are dispatched right after it.
            callNativeModules(call(cx, "flushedQueue"));
        });
    }

    private Object call(Context cx, String name, Object... args) {
        // __fbBatchedBridge is looked up on each call, so a script must define it before any call;
        // the function runs with the bridge as this.
        Scriptable bridge = (Scriptable) global.get("__fbBatchedBridge", global);
        return ((Function) bridge.get(name, bridge)).call(cx, global, bridge, args);
    }

    /** JS's queue: [moduleIDs, methodIDs, params]. */
    private void callNativeModules(Object queue) {
        // Anything but a List, null included, dispatches nothing.
        if (!(queue instanceof List)) {
            return;
        }
        List<?> calls = (List<?>) queue;
        // The three lists run in parallel: call i is module calls[0][i], method calls[1][i] and
        // arguments calls[2][i]; e.g. [[0],[1],[["a"]]] calls module 0's second method, in name
        // order, with "a".
        for (int i = 0; i < ((List<?>) calls.get(0)).size(); i++) {
            NativeModule module = modules.get(((Number) ((List<?>) calls.get(0)).get(i)).intValue());
            // modules.indexOf(module) returns the same index the module was fetched by, because
            // modules and methods were filled in step.
            Method method = methods.get(modules.indexOf(module)).get(((Number) ((List<?>) calls.get(1)).get(i)).intValue());
            List<?> params = (List<?>) ((List<?>) calls.get(2)).get(i);
            Object[] args = new Object[params.size()];
            for (int p = 0; p < args.length; p++) {
                // Rhino converts each JS value to the declared Java parameter type, e.g. a JS
                // number to int or double.
                args[p] = Context.jsToJava(params.get(p), method.getParameterTypes()[p]);
            }
            // Arguments are converted on the JS thread; only the invocation moves to the module
            // queue.
            moduleQueue.runOnQueue(() -> {
                try {
                    method.invoke(module, args);
                } catch (Exception e) {
                    // Reflection failures, including an exception the method throws, are rethrown
                    // unchecked on the module queue.
                    throw new RuntimeException(e);
                }
            });
        }
    }

    private void onJs(Consumer<Context> job) {
        jsQueue.runOnQueue(() -> {
            // A Rhino Context is bound to the current thread, so each job enters one on the
            // queue's thread and always exits it.
            Context cx = Context.enter();
            try {
                // Scripts are parsed at Rhino's ES6 language level.
                cx.setLanguageVersion(Context.VERSION_ES6);
                job.accept(cx);
            } finally {
                Context.exit();
            }
        });
    }

    /** Each native module, made on first use by the JS side's __fbGenNativeModule. */
    private class NativeModuleProxy extends ScriptableObject {
        @Override
        public String getClassName() {
            return "NativeModuleProxy";
        }

        @Override
        public Object get(String name, Scriptable start) {
            for (int id = 0; id < modules.size(); id++) {
                if (modules.get(id).getName().equals(name)) {
                    // Reached from JS, so a Context is current on this thread.
                    Context cx = Context.getCurrentContext();
                    Object[] names = methods.get(id).stream().map(Method::getName).toArray();
                    // __fbGenNativeModule receives [name, null, methodNames], with the names in
                    // sorted order so that their positions are the method IDs.
                    Object config = cx.newArray(global, new Object[]{name, null, cx.newArray(global, names)});
                    Function gen = (Function) global.get("__fbGenNativeModule", global);
                    // Passing id makes calls through the generated object carry it back as the
                    // module ID.
                    Scriptable generated = (Scriptable) gen.call(cx, global, global, new Object[]{config, id});
                    // A new module object is generated on every lookup; nothing here caches it.
                    return generated.get("module", generated);
                }
            }
            // An unknown name gives NOT_FOUND, which JS reads as undefined.
            return NOT_FOUND;
        }
    }

    /** The bridge's native library doesn't load here. */
    @Implements(ReactBridge.class)
    public static class ShadowReactBridge {
        /**
         * Left empty so the bridge's static setup loads nothing.
         */
        @Implementation
        protected static void staticInit() {
        }
    }

    /** JSC's library doesn't load here. */
    @Implements(className = "com.facebook.react.jscexecutor.JSCExecutor$Companion")
    public static class ShadowJSCExecutor {
        /**
         * Loading nothing and returning no native peer lets the executor be constructed without
         * JSC.
         */
        @Implementation
        protected void loadLibrary() {
        }

        @Implementation
        protected HybridData initHybrid(ReadableNativeMap jscConfig) {
            return null;
        }
    }

    /** The arguments of a call into JS. */
    @Implements(WritableNativeArray.class)
    public static class ShadowWritableNativeArray {
        /**
         * Holds values in push order; jniCallJSFunction reads this list as the call's arguments.
         */
        final List<Object> values = new ArrayList<>();

        /**
         * Skips the native constructor.
         */
        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected void pushString(String value) {
            values.add(value);
        }

        @Implementation
        protected void pushNull() {
            values.add(null);
        }
    }
}
