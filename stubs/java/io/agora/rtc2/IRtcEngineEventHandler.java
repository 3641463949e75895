// Stand-in for Agora RTC's event handler: the callbacks the stand-in engine makes, and their stats.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    public enum REMOTE_AUDIO_STATE {
        REMOTE_AUDIO_STATE_STOPPED, REMOTE_AUDIO_STATE_DECODING
    }

    public enum REMOTE_AUDIO_STATE_REASON {
        REMOTE_AUDIO_REASON_REMOTE_UNMUTED, REMOTE_AUDIO_REASON_REMOTE_OFFLINE
    }

    /**
     * Only these two counters exist in this stub. The SDK's RtcStats carries many more, such as
     * sent and received byte counts.
     */
    public static class RtcStats {
        /** Seconds since the join. */
        public int totalDuration;
        /** Users in the channel, this one included. */
        public int users;
    }

    public static class LocalVideoStats {
    }

    public static class LocalAudioStats {
    }

    /**
     * Only the uid and quality fields exist in this stub. The SDK's RemoteAudioStats also carries
     * delay, loss and bitrate figures.
     */
    public static class RemoteAudioStats {
        public int uid;
        /** 0 unknown, 1 excellent ... 6 down. */
        public int quality;
    }

    public static class RemoteVideoStats {
        public int uid;
    }

    public void onActiveSpeaker(int uid) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioMixingStateChanged(int state, int errorCode) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRemoteAudioStateChanged(int uid, REMOTE_AUDIO_STATE state, REMOTE_AUDIO_STATE_REASON reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onWarning(int warn) {
    }
}
