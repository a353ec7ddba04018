// Stand-in for Tencent LiteAV's TXLiveBase: the licence server is not reachable from here, so
// every licence set is refused (result -1), reported on the main thread to the listener set then.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private static TXLiveBaseListener listener;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public static void setListener(TXLiveBaseListener l) {
        listener = l;
    }

    public static void setLogLevel(int level) {
    }

    /** Always false: no licence is ever granted. */
    public static boolean isLicenceValid() {
        return false;
    }

    public void setLicence(Context context, String url, String key) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLicenceLoaded(-1, "licence refused: " + url);
        });
    }
}
