/*
 * Holds one dialog, built on demand, whose text line shows the hold-to-talk state. showRecording
 * must run first, because the other text setters do nothing until it has built the view.
 */
package com.wechat.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dornezo.kidsoclock.R;

/**
 * The prompt shown while holding to talk: recording, release to cancel, or too short.
 */
public class WeChatRecordDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tipView;

    public WeChatRecordDialog(Context context) {
        this.context = context;
    }

    public void showRecording() {
        // The dialog is built on first use and reused afterwards, so later calls only reset the
        // text and show it again.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.wechat_dialog_record);
            tipView = dialog.findViewById(R.id.tvRecordTip);
        }
        tipView.setText(R.string.chat_voice_recording);
        dialog.show();
    }

    public void wantToCancel() {
        if (tipView != null) {
            tipView.setText(R.string.chat_voice_want_cancel);
        }
    }

    public void recording() {
        if (tipView != null) {
            tipView.setText(R.string.chat_voice_recording);
        }
    }

    public void tooShort() {
        if (tipView != null) {
            tipView.setText(R.string.chat_voice_too_short);
        }
    }

    public void dismiss() {
        // Does nothing if the dialog was never shown or is already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
