// Stand-in for Agora RTC's engine: no media or cloud; it keeps who is in which channel and calls the app's event handler for join, remote users, stats and leave.
package io.agora.rtc2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static final int STATS_INTERVAL_MS = 2000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** The other side's members of each channel, uid to network quality, as the cloud would know them. */
    private static final Map<String, Map<Integer, Integer>> remoteMembers = new HashMap<>();
    private static RtcEngine engine;

    private final RtcEngineConfig config;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private VideoCanvas localCanvas;
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private int clientRole;
    private int audioProfile;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean localAudioMuted;
    private String audioMixingFile;
    private String channel;
    private int localUid;
    private long joinedAt;

    private final Runnable statsRunnable = new Runnable() {
        @Override
        public void run() {
            if (channel == null) {
                return;
            }
            Map<Integer, Integer> members = members(channel);
            config.mEventHandler.onRtcStats(stats());
            for (Map.Entry<Integer, Integer> member : members.entrySet()) {
                IRtcEngineEventHandler.RemoteAudioStats audioStats = new IRtcEngineEventHandler.RemoteAudioStats();
                audioStats.uid = member.getKey();
                audioStats.quality = member.getValue();
                config.mEventHandler.onRemoteAudioStats(audioStats);
                config.mEventHandler.onNetworkQuality(member.getKey(), member.getValue(), member.getValue());
            }
            handler.postDelayed(this, STATS_INTERVAL_MS);
        }
    };

    private RtcEngine(RtcEngineConfig config) {
        this.config = config;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config.mContext == null || config.mEventHandler == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs mContext and mEventHandler");
        }
        if (engine == null) {
            engine = new RtcEngine(config);
        }
        return engine;
    }

    public static synchronized void destroy() {
        if (engine != null) {
            engine.channel = null;
            handler.removeCallbacks(engine.statsRunnable);
            engine = null;
        }
    }

    /** The stand-in's own call that plays the other side joining channelName with uid. */
    public static synchronized void remoteUserJoined(String channelName, int uid) {
        members(channelName).put(uid, 1);
        if (engine != null && channelName.equals(engine.channel)) {
            engine.userJoined(uid);
        }
    }

    /** The stand-in's own call that plays the other side leaving channelName. */
    public static synchronized void remoteUserOffline(String channelName, int uid) {
        if (members(channelName).remove(uid) != null && engine != null && channelName.equals(engine.channel)) {
            final IRtcEngineEventHandler eventHandler = engine.config.mEventHandler;
            engine.remoteCanvases.remove(uid);
            handler.post(() -> {
                eventHandler.onRemoteAudioStateChanged(uid, IRtcEngineEventHandler.REMOTE_AUDIO_STATE.REMOTE_AUDIO_STATE_STOPPED,
                        IRtcEngineEventHandler.REMOTE_AUDIO_STATE_REASON.REMOTE_AUDIO_REASON_REMOTE_OFFLINE, 0);
                eventHandler.onUserOffline(uid, 0);
            });
        }
    }

    /** The stand-in's own call that plays the other side's network: 1 excellent ... 6 down, reported with the next stats. */
    public static synchronized void remoteNetworkQuality(String channelName, int uid, int quality) {
        Map<Integer, Integer> members = members(channelName);
        if (members.containsKey(uid)) {
            members.put(uid, quality);
        }
    }

    private static Map<Integer, Integer> members(String channelName) {
        Map<Integer, Integer> members = remoteMembers.get(channelName);
        if (members == null) {
            members = new LinkedHashMap<>();
            remoteMembers.put(channelName, members);
        }
        return members;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        videoEncoderConfiguration = configuration;
        return 0;
    }

    public int setAudioProfile(int profile) {
        audioProfile = profile;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    /**
     * Only the flag is set. No camera opens and no frame reaches the local canvas, which the real
     * engine would render.
     */
    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /**
     * Flips a flag only; the real engine switches the physical camera.
     */
    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        AudioManager audioManager = (AudioManager) config.mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(enabled);
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas.view == null ? null : canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    /** No audio engine: the file is noted as mixing until stopped. */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        audioMixingFile = filePath;
        return 0;
    }

    public int stopAudioMixing() {
        audioMixingFile = null;
        return 0;
    }

    /** Joins channelId (one channel at a time); uid 0 lets the engine pick one. Members already there are reported as joined. */
    public synchronized int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        // The token and options are never read. No server is reached, so a join the real engine
        // would refuse over a bad token succeeds here.
        if (channel != null) {
            return -17;
        }
        channel = channelId;
        localUid = uid != 0 ? uid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        joinedAt = SystemClock.elapsedRealtime();
        final String joined = channelId;
        final int joinedUid = localUid;
        handler.post(() -> config.mEventHandler.onJoinChannelSuccess(joined, joinedUid, 0));
        for (Integer member : members(channelId).keySet()) {
            userJoined(member);
        }
        handler.postDelayed(statsRunnable, STATS_INTERVAL_MS);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = stats();
        channel = null;
        remoteCanvases.clear();
        handler.removeCallbacks(statsRunnable);
        handler.post(() -> config.mEventHandler.onLeaveChannel(stats));
        return 0;
    }

    private void userJoined(final int uid) {
        final int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        handler.post(() -> {
            config.mEventHandler.onUserJoined(uid, elapsed);
            config.mEventHandler.onRemoteAudioStateChanged(uid, IRtcEngineEventHandler.REMOTE_AUDIO_STATE.REMOTE_AUDIO_STATE_DECODING,
                    IRtcEngineEventHandler.REMOTE_AUDIO_STATE_REASON.REMOTE_AUDIO_REASON_REMOTE_UNMUTED, elapsed);
        });
    }

    /**
     * Only totalDuration and users are filled. The byte counts, bitrates, CPU use and other
     * figures the real engine reports stay zero here.
     */
    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = channel == null ? 1 : members(channel).size() + 1;
        return stats;
    }
}
