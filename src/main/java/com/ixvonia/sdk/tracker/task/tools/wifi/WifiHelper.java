/*
 * Holds the application context and the system WifiManager for WifiSearchService, which reads both
 * through the package-private getters. Until init runs both are null, so isWifiEnabled is false
 * and no search starts.
 */
package com.ixvonia.sdk.tracker.task.tools.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi, set up once with the application context.
 */
public class WifiHelper {
    private static final WifiHelper INSTANCE = new WifiHelper();

    private Context context;
    private WifiManager wifiManager;

    public static WifiHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // The application context is preferred, so a passed Activity is not kept.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    Context getContext() {
        return context;
    }

    WifiManager getWifiManager() {
        return wifiManager;
    }
}
