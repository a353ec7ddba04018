package com.mivaro.sdk.alify;

import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** React Native's native maps don't load on a desktop JVM: a WritableNativeMap keeps its values here. */
@Implements(WritableNativeMap.class)
public class ShadowAliMap {
    public final Map<String, Object> values = new HashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void putString(String key, String value) {
        values.put(key, value);
    }

    @Implementation
    protected void putInt(String key, int value) {
        values.put(key, value);
    }

    @Implementation
    public String toString() {
        return values.toString();
    }

    /** NativeMap's static set-up loads React Native's native library. */
    @Implements(NativeMap.class)
    public static class ShadowNativeMap {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
