// Stand-in for vivo Push's client, playing the push server too: on vivo phones, turning push on after
// initialize issues the app a register id.
package com.vivo.push;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();
    private boolean initialized;
    private String regId;

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public synchronized void initialize() {
        initialized = true;
    }

    public synchronized void turnOnPush(IPushActionListener listener) {
        if (!initialized || !isSupport()) {
            listener.onStateChanged(101);
            return;
        }
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        listener.onStateChanged(0);
    }

    /** Null until push is turned on. */
    public synchronized String getRegId() {
        return regId;
    }
}
