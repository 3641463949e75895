package com.wechat.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * The voice recorder of the watch chat: one at a time, each recording an AMR file in dir named by
 * its start time.
 */
public class WeChatRecordManager {

    private static WeChatRecordManager instance;

    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;

    private WeChatRecordManager(String dir) {
        this.dir = dir;
    }

    public static synchronized WeChatRecordManager getInstance(String dir) {
        if (instance == null) {
            instance = new WeChatRecordManager(dir);
        }
        return instance;
    }

    /**
     * Starts a new recording; false when the recorder cannot start.
     */
    public boolean start() {
        release();
        try {
            File folder = new File(dir);
            folder.mkdirs();
            File file = new File(folder, System.currentTimeMillis() + ".amr");
            file.createNewFile();
            currentFilePath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            release();
            return false;
        }
    }

    /**
     * Ends the recording and keeps its file.
     */
    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Ends the recording and deletes its file.
     */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
