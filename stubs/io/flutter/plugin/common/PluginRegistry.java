// Stand-in for Flutter's engine (io.flutter, not served): the listener types that plugins add
// through their ActivityPluginBinding.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface NewIntentListener {
        /** True when the listener handled the intent. */
        boolean onNewIntent(Intent intent);
    }
}
