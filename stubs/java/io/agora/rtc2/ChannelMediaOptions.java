// Stand-in for Agora RTC's ChannelMediaOptions: what a channel member sends and receives.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
    public Boolean publishAudioTrack;
    public Boolean publishCameraTrack;
}
