// Stand-in for Tencent LiteAV's TXLivePlayConfig (settings kept, unused by the stand-in player).
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setEnableMessage(boolean enable) {
    }

    public void setAutoAdjustCacheTime(boolean enable) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setEnableAEC(boolean enable) {
    }
}
