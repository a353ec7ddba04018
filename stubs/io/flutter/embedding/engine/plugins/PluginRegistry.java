// Stand-in for Flutter's engine (io.flutter, not served): the plugins added to one engine, and
// the Activity that shows it (handed on to the plugins that are ActivityAware).
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Intent;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plugins attach in the order they were added; changing Activity runs onDetachedFromActivity then
 * onAttachedToActivity, never the config-change callbacks that Flutter uses when an Activity is
 * recreated.
 */
public class PluginRegistry implements ActivityControlSurface {
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private ActivityBinding activityBinding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        if (!has(plugin.getClass())) {
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding);
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public boolean has(Class<? extends FlutterPlugin> type) {
        return plugins.containsKey(type);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> type) {
        return plugins.get(type);
    }

    public Collection<FlutterPlugin> all() {
        return plugins.values();
    }

    /**
     * Unlike Flutter's registry, this offers no way to remove a single plugin; only all of them
     * can be cleared.
     */
    public void removeAll() {
        detachFromActivity();
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }

    @Override
    public void attachToActivity(Activity activity) {
        detachFromActivity();
        activityBinding = new ActivityBinding(activity);
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    @Override
    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (activityBinding != null) {
            for (NewIntentListener listener : new ArrayList<>(activityBinding.newIntentListeners)) {
                listener.onNewIntent(intent);
            }
        }
    }

    private static final class ActivityBinding implements ActivityPluginBinding {
        private final Activity activity;
        private final List<NewIntentListener> newIntentListeners = new ArrayList<>();

        ActivityBinding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addOnNewIntentListener(NewIntentListener listener) {
            newIntentListeners.add(listener);
        }

        @Override
        public void removeOnNewIntentListener(NewIntentListener listener) {
            newIntentListeners.remove(listener);
        }
    }
}
