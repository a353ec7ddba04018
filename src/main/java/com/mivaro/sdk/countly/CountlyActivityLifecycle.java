package com.mivaro.sdk.countly;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Stack;

/**
 * Reports activity lifecycle events, including app start and exit, to the configured provider.
 *
 */
public class CountlyActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * One shared instance holds the activity stack for the whole process.
     */
    private static final CountlyActivityLifecycle INSTANCE = new CountlyActivityLifecycle();
    /**
     * Holds every created activity that has not yet been destroyed, as strong references.
     */
    private final Stack<Activity> activityStack = new Stack<>();
    /**
     * Set when the last activity is destroyed only to be recreated for a configuration change.
     */
    private boolean configurationChanging;

    private CountlyActivityLifecycle() {

    }

    public static CountlyActivityLifecycle getInstance() {
        return INSTANCE;
    }

    private String packEvent(String cls, String event) {
        return cls + "_" + event;
    }

    private void recordEvent(String cls, String event) {
        IConfigProvider configProvider = Countly.sharedInstance().getConfigProvider();
        if (configProvider != null) {
            configProvider.reportLifeEvent(cls, event);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // The first activity created while none are alive is reported as the app start instead of
        // onCreate, unless it replaces one recreated for a configuration change.
        if (activityStack.isEmpty() && !configurationChanging) {
            recordEvent("MainApplication", "AppStart");
        } else {
            recordEvent(activity.getClass().getSimpleName(), "onCreate");
        }
        configurationChanging = false;
        activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        recordEvent(activity.getClass().getSimpleName(), "onResume");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        recordEvent(activity.getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The activity is removed before the emptiness check, so the last one destroyed reports
        // the app exit instead of onDestroy, unless it is being recreated for a configuration change.
        activityStack.remove(activity);
        configurationChanging = activityStack.isEmpty() && activity.isChangingConfigurations();
        if (activityStack.isEmpty() && !configurationChanging) {
            recordEvent("MainApplication", "MainApplication_AppExit");
        } else {
            recordEvent(activity.getClass().getSimpleName(), "onDestroy");
        }

    }
}
