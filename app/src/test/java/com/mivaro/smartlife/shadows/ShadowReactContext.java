package com.mivaro.smartlife.shadows;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** No JS runs on a desktop JVM: a live bridge whose JS side is recorded, each call to a JS module as its method name and arguments. */
@Implements(ReactContext.class)
public class ShadowReactContext {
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

    /**
     * Robolectric binds anew only the classes whose own shadow changed: a test sharing its sandbox
     * with one that made a ReactApplicationContext unshadowed lists this too.
     */
    @Implements(ReactApplicationContext.class)
    public static class OfApplication extends ShadowReactContext {
    }
}
