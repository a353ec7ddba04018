// Stand-in for Aliyun LinkVisual's LVLiveIntercomMode (not served).
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomMode {
    SingleTalk, DoubleTalk, DoubleTalkWithLive, HalfDuplexTalk, HalfDuplexTalkWithLive
}
