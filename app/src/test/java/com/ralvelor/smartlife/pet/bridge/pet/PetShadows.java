package com.ralvelor.smartlife.pet.bridge.pet;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** React Native's boundaries on a desktop JVM: a live bridge whose JS side is recorded, and the UI manager's view lookup. */
public class PetShadows {
    @Implements(ReactContext.class)
    public static class ShadowReactContext {
        /** Each call to a JS module: its method name and arguments. */
        public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected boolean hasActiveCatalystInstance() {
            return true;
        }

        @Implementation
        @SuppressWarnings("unchecked")
        protected <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
            return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> {
                List<Object> call = new ArrayList<>();
                call.add(method.getName());
                if (args != null) call.addAll(Arrays.asList(args));
                calls.add(call);
                return null;
            });
        }

        @Implementation
        @SuppressWarnings("unchecked")
        protected <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
            return moduleInterface == UIManagerModule.class ? (T) Shadow.newInstanceOf(UIManagerModule.class) : null;
        }
    }

    /** The legacy UI manager runs each UI block on the main thread against the views registered here. */
    @Implements(UIManagerModule.class)
    public static class ShadowUIManagerModule {
        public static final Map<Integer, View> views = new HashMap<>();

        @Implementation
        protected void addUIBlock(UIBlock block) {
            new Handler(Looper.getMainLooper()).post(() -> block.execute(Shadow.newInstanceOf(NativeViewHierarchyManager.class)));
        }
    }

    @Implements(NativeViewHierarchyManager.class)
    public static class ShadowNativeViewHierarchyManager {
        @Implementation
        protected View resolveView(int tag) {
            return ShadowUIManagerModule.views.get(tag);
        }
    }
}
