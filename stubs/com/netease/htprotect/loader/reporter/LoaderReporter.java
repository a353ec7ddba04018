// Stand-in for NetEase HTProtect (not served): the loader's reporter. No service is reached; the
// report is written to logcat.
package com.netease.htprotect.loader.reporter;

import android.content.Context;
import android.util.Log;

public final class LoaderReporter {
    private LoaderReporter() {
    }

    public static void send(Context context, String event, Object data, Object extra) {
        Log.w("HTProtect", "loader report: " + event);
    }
}
