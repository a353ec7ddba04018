/*
 * Holds one process-wide Countly instance that carries an optional IConfigProvider. The provider
 * is null until setConfigProvider is called, so every reader must check for null before reporting
 * through it.
 */
package com.mivaro.sdk.countly;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

public class Countly {

    private IConfigProvider configProvider;

    private Countly() {

    }

    /**
     * The instance is built when sharedInstance first touches this holder, and class
     * initialization makes that creation happen once across threads.
     */
    public static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public static final Countly instance = new Countly();

        private SingletonHolder() {
        }
    }

    public static Countly sharedInstance() {
        return SingletonHolder.instance;
    }

    @Nullable
    public IConfigProvider getConfigProvider() {
        return configProvider;
    }

    public void setConfigProvider(IConfigProvider configProvider) {
        this.configProvider = configProvider;
    }
}
