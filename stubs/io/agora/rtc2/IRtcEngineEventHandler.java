// Stand-in for Agora RTC's IRtcEngineEventHandler: the engine's callbacks, each empty until overridden.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel() {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioMixingStateChanged(int state, int reason) {
    }

    public void onAudioMixingPositionChanged(long position) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onError(int err) {
    }
}
