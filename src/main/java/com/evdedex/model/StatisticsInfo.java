/*
 * Holds the latest copy of each kind of statistics the call engine reports. Each setter replaces
 * the previous value, so only the newest report of each kind is kept.
 */
package com.evdedex.model;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * The latest statistics the call engine reported; the call page reads the remote audio quality
 * to warn of a poor connection.
 */
public class StatisticsInfo {

    /**
     * Public so the call page can read it directly. The other four have setters and no getters in
     * this class.
     */
    public IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats;
    private IRtcEngineEventHandler.LocalVideoStats localVideoStats;
    private IRtcEngineEventHandler.LocalAudioStats localAudioStats;
    private IRtcEngineEventHandler.RtcStats rtcStats;
    private IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats;

    public void setLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats) {
        this.localVideoStats = localVideoStats;
    }

    public void setLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats localAudioStats) {
        this.localAudioStats = localAudioStats;
    }

    public void setRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
        this.rtcStats = rtcStats;
    }

    public void setRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
        this.remoteAudioStats = remoteAudioStats;
    }

    public void setRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
        this.remoteVideoStats = remoteVideoStats;
    }
}
