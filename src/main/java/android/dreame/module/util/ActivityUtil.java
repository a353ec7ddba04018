/*
 * Holds the last resumed activity for code that has no activity of its own. It stays valid only
 * after the app registers the single instance for lifecycle callbacks.
 */
package android.dreame.module.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the resumed activity; the app registers it for its activities' lifecycle callbacks.
 */
public final class ActivityUtil implements Application.ActivityLifecycleCallbacks {
    private static final ActivityUtil INSTANCE = new ActivityUtil();

    /**
     * A weak reference, so tracking never keeps a finished activity in memory. It starts empty, so
     * reads before the first resume give null.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityUtil getInstance() {
        return INSTANCE;
    }

    /**
     * May be null before any resume, after the tracked activity is destroyed, or once it has been
     * collected.
     */
    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the tracked activity. Pausing does not clear it, so it may point to
        // a paused or stopped activity.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one. A previous screen finishing
        // after a new one resumed leaves the new one in place.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
