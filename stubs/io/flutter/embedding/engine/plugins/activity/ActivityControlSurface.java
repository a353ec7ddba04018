// Stand-in for Flutter's engine (io.flutter, not served): how the Activity that shows an engine
// (a FlutterActivity in an app) attaches to it and hands on its new intents.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();

    void onNewIntent(Intent intent);
}
