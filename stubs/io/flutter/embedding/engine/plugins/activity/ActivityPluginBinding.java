// Stand-in for Flutter's engine (io.flutter, not served): what an ActivityAware plugin is handed:
// the Activity, and the listeners that it adds for the Activity's new intents.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
    Activity getActivity();

    void addOnNewIntentListener(PluginRegistry.NewIntentListener listener);

    void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener);
}
