/*
 * Robolectric shadows that make WritableNativeMap and WritableNativeArray usable on the JVM. Every
 * put or push lands in a plain Java collection on the shadow, and values(map) hands that map back
 * for assertions. The empty __staticInitializer__ and __constructor__ bodies replace the real
 * class and instance set-up, so no native handle is made. NativeMap_ and NativeArray_ blank out
 * the parents' static set-up in the same way.
 */
package com.mivaro.smartlife.shadows;

import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** React Native's native maps and arrays don't load on a desktop JVM: their values are kept here. */
public class ShadowNativeMaps {
    /**
     * Works only on a WritableNativeMap; an array's shadow is an Array_ and fails the cast to
     * Map_.
     */
    public static Map<String, Object> values(Object map) {
        return Shadow.<Map_>extract(map).values;
    }

    @Implements(WritableNativeMap.class)
    public static class Map_ {
        /**
         * Insertion order is kept, so toString prints keys in the order they were put; putting a
         * key again replaces its value in place.
         */
        public final Map<String, Object> values = new LinkedHashMap<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__() {
        }

        @Implementation protected void putBoolean(String k, boolean v) { values.put(k, v); }
        @Implementation protected void putDouble(String k, double v) { values.put(k, v); }
        @Implementation protected void putInt(String k, int v) { values.put(k, v); }
        /**
         * An explicit null entry: the key is present but its value is null.
         */
        @Implementation protected void putNull(String k) { values.put(k, null); }
        @Implementation protected void putString(String k, String v) { values.put(k, v); }
        /**
         * Nested maps and arrays are stored by reference, not copied.
         */
        @Implementation protected void putMap(String k, ReadableMap v) { values.put(k, v); }
        @Implementation protected void putArray(String k, ReadableArray v) { values.put(k, v); }

        @Implementation
        public String toString() {
            return values.toString();
        }

        @Implementation
        protected WritableMap copy() {
            WritableNativeMap copy = new WritableNativeMap();
            // The new map gets its own Map_, filled one level deep, so nested maps and arrays stay
            // shared with the original.
            values(copy).putAll(values);
            return copy;
        }
    }

    @Implements(WritableNativeArray.class)
    public static class Array_ {
        /**
         * Keeps push order and allows null elements.
         */
        public final List<Object> values = new ArrayList<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__() {
        }

        @Implementation protected void pushNull() { values.add(null); }
        @Implementation protected void pushBoolean(boolean v) { values.add(v); }
        @Implementation protected void pushDouble(double v) { values.add(v); }
        @Implementation protected void pushInt(int v) { values.add(v); }
        @Implementation protected void pushString(String v) { values.add(v); }
        @Implementation protected void pushArray(ReadableArray v) { values.add(v); }
        @Implementation protected void pushMap(ReadableMap v) { values.add(v); }
    }

    /** NativeMap's and NativeArray's static set-up loads React Native's native library. */
    @Implements(NativeMap.class)
    public static class NativeMap_ {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(NativeArray.class)
    public static class NativeArray_ {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }
}
