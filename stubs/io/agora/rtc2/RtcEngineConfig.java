// Stand-in for Agora RTC's RtcEngineConfig: what RtcEngine.create needs (context, app id, event handler, log file).
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;

    public static class LogConfig {
        /** The engine's log file; none is written when null. */
        public String filePath;
    }
}
