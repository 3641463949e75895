/*
 * Turns a press-and-hold into a voice recording. A long click starts the shared recorder and shows
 * the prompt. onTouchEvent then follows the finger, switching the prompt as it leaves or re-enters
 * a zone around the button. Lifting the finger, or a cancelled gesture, ends in finishRecording,
 * which either keeps the file and reports it to the listener or deletes it. The recording flag
 * links these steps, so moves and lifts with no started recording do nothing.
 */
package com.wechat.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.dornezo.kidsoclock.utils.CWConstant;
import com.wechat.utils.WeChatRecordDialog;
import com.wechat.utils.WeChatRecordManager;

import io.rong.callkit.R;

/**
 * Hold to talk: a long press starts recording, sliding off the button and releasing cancels it,
 * releasing on the button hands the recording (at least one second long) to the listener.
 */
public class AudioRecorderButton extends AppCompatButton {

    /**
     * Recordings shorter than this, measured from the long click, are dropped rather than sent.
     */
    private static final long MIN_RECORD_MILLIS = 1000;

    public interface AudioFinishRecorderListener {
        void onStart();

        /**
         * seconds is the hold time: 2500 ms gives 2.5.
         */
        void onFinish(float seconds, String filePath);
    }

    private AudioFinishRecorderListener listener;
    private final WeChatRecordManager recordManager;
    private final WeChatRecordDialog recordDialog;
    private boolean recording;
    private boolean wantCancel;
    /**
     * Taken from elapsedRealtime, which does not jump when the wall clock is changed.
     */
    private long startTime;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        recordManager = WeChatRecordManager.getInstance(CWConstant.RECORD_DIR);
        recordDialog = new WeChatRecordDialog(context);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // If the recorder cannot start, no state changes and later touches are ignored,
                // yet the long click is still consumed.
                if (recordManager.start()) {
                    recording = true;
                    wantCancel = false;
                    startTime = SystemClock.elapsedRealtime();
                    setText(R.string.rc_voice_release_to_send);
                    setBackgroundResource(io.rong.imkit.R.drawable.rc_ext_voice_btn_hover);
                    recordDialog.showRecording();
                    if (listener != null) {
                        listener.onStart();
                    }
                }
                return true;
            }
        });
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // The cancel zone is anything outside the button's width, or more than one
                    // height above or below it. For a button 100 pixels tall, y from -100 to 200
                    // keeps recording.
                    wantCancel = x < 0 || x > getWidth() || y < -getHeight() || y > getHeight() * 2;
                    if (wantCancel) {
                        recordDialog.wantToCancel();
                    } else {
                        recordDialog.recording();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    // A gesture cancelled by the system never sends, even inside the button.
                    finishRecording(event.getAction() == MotionEvent.ACTION_UP && !wantCancel);
                }
                break;
        }
        // Every event still reaches the button's own handling, which is what detects the long
        // press.
        return super.onTouchEvent(event);
    }

    private void finishRecording(boolean send) {
        recording = false;
        setText(R.string.rc_voice_press_to_input);
        setBackgroundResource(io.rong.imkit.R.drawable.rc_ext_voice_btn_normal);
        long millis = SystemClock.elapsedRealtime() - startTime;
        // The length check applies only to recordings that would be sent.
        if (send && millis < MIN_RECORD_MILLIS) {
            recordDialog.tooShort();
            send = false;
        }
        recordDialog.dismiss();
        if (send) {
            // Stopping first finishes the file. The path stays readable because release, unlike
            // cancel, does not clear it.
            recordManager.release();
            if (listener != null) {
                listener.onFinish(millis / 1000f, recordManager.getCurrentFilePath());
            }
        } else {
            recordManager.cancel();
        }
    }
}
