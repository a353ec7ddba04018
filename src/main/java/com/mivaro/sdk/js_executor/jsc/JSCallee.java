package com.mivaro.sdk.js_executor.jsc;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.mivaro.sdk.js_executor.ExecuteCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The native module of an executor's bridge: JS answers each JSCaller.invoke here, under its call id. */
public class JSCallee extends BaseJavaModule {
    private final AtomicLong index = new AtomicLong();
    private final Map<String, ExecuteCallback> callbacks = new ConcurrentHashMap<>();

    @NonNull
    @Override
    public String getName() {
        return "JSCallee";
    }

    public String add(ExecuteCallback callback) {
        String id = String.valueOf(index.incrementAndGet());
        callbacks.put(id, callback);
        return id;
    }

    /** True when JS has already answered the call; otherwise the call is dropped. */
    public boolean checkInvokedAndRemove(String id) {
        return callbacks.remove(id) == null;
    }

    @ReactMethod
    public void invoke(String id, boolean success, String data) {
        ExecuteCallback callback = callbacks.remove(id);
        if (callback == null) {
            return;
        }
        if (success) {
            callback.executeSuccess(data);
        } else {
            callback.executeFail(data);
        }
    }
}
