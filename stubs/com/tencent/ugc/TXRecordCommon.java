// Stand-in for Tencent LiteAV's TXRecordCommon (record listener and result).
package com.tencent.ugc;

import android.os.Bundle;

/**
 * Only the record listener's three callbacks and the result's four fields.
 */
public class TXRecordCommon {
    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }
}
