package com.ralvelor.smartlife.pet.bridge.pet;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** React Native's UI manager on a desktop JVM: its view lookup (the bridge is com.mivaro.smartlife.shadows.ShadowReactContext). */
public class PetShadows {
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
