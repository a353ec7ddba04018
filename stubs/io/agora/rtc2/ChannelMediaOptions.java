// Stand-in for Agora RTC's ChannelMediaOptions: the options of a channel join (kept, not acted on).
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
    public Boolean publishMicrophoneTrack;
    public Boolean autoSubscribeAudio;
}
