/*
 * Customizes the one-to-one call screen: outgoing calls are forced onto speakerphone, a
 * five-minute countdown starts the first time the call connects, and the call is hung up when the
 * countdown ends or when certain event-bus messages arrive. onCreate fills in the caller's
 * portrait and name by matching the inviter ID against the app's device list and looking up its
 * portrait record. When that lookup fails, it falls back to a default image chosen by the stored
 * device type. The timer's ticks write into the prompt view found in onCreate, and onDestroy
 * unregisters from the event bus and cancels the timer.
 */
package com.belretix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xuexiang.xui.utils.StatusBarUtils;
import com.dornezo.kidsoclock.MainApplication;
import com.dornezo.kidsoclock.R;
import com.dornezo.kidsoclock.bean.PostMessage;
import com.dornezo.kidsoclock.dbflow.DeviceModel;
import com.dornezo.kidsoclock.dbflow.PortraitModel;
import com.dornezo.kidsoclock.utils.ImageLoadUtils;
import com.dornezo.kidsoclock.utils.PortraitUtils;
import com.dornezo.kidsoclock.utils.SettingSPUtils;

import io.rong.callkit.SingleCallActivity;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySingleCallActivity extends SingleCallActivity {
    /**
     * Guards the timer so it starts on the first connect only; calling start() on a running
     * CountDownTimer resets it to the full five minutes, so a repeated connect callback would
     * otherwise lengthen the call.
     */
    private boolean callStarted;

    /**
     * Found in onCreate; stays null if the layout has no tvPrompt, in which case the timer shows
     * no prompts.
     */
    private TextView promptView;

    @Override
    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
        super.onCallConnected(callSession, localVideo);
        if (!callStarted) {
            callStarted = true;
            callTimer.start();
        }
        // Re-applies the speakerphone state the client already reports, so connecting keeps
        // whatever the outgoing setup or the user's toggle chose.
        RongCallClient.getInstance().setEnableSpeakerphone(RongCallClient.getInstance().isSpeakerphoneEnabled());
    }

    @Override
    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
        super.onCallOutgoing(callSession, localVideo);
        // Outgoing calls always start on speakerphone, and the hands-free button's selected state
        // is synced to match.
        RongCallClient.getInstance().setEnableSpeakerphone(true);
        findViewById(R.id.rc_voip_handfree_btn).setSelected(RongCallClient.getInstance().isSpeakerphoneEnabled());
    }

    // Calls are limited to five minutes; a prompt is shown when two and one minute remain.
    private CountDownTimer callTimer = new CountDownTimer(5 * 60 * 1000, 1 * 60 * 1000) {

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onTick(long millisUntilFinished) {
            // Converts the remaining time to whole minutes with rounding, so a tick that arrives
            // slightly late still matches: 119,950 ms / 60,000 = 1.999, which rounds to 2 and
            // shows the two-minute prompt.
            int count = Math.round(millisUntilFinished / (60 * 1000f));
            if (count == 1 && promptView != null) {
                promptView.setText(getString(R.string.video_time_prompt, 1));
                promptView.setVisibility(View.VISIBLE);
                // The prompt is hidden again ten seconds later through a handler on the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promptView.setVisibility(View.GONE);
                    }
                }, 10000);
            } else if (count == 2 && promptView != null) {
                promptView.setText(getString(R.string.video_time_prompt, 2));
                promptView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promptView.setVisibility(View.GONE);
                    }
                }, 10000);
            }
        }

        @Override
        public void onFinish() {
            // When five minutes run out, the call is ended through the same hang-up handler the
            // button uses, passing no view.
            onHangupBtnClick(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucent(this);
        StatusBarUtils.setNavigationBarColor(this, Color.parseColor("#389CD7"));
        // The check avoids registering twice, since EventBus throws when a subscriber that is
        // already registered is registered again.
        if (!EventBus.getDefault().isRegistered(MySingleCallActivity.this)) {
            EventBus.getDefault().register(MySingleCallActivity.this);
        }
        promptView = findViewById(R.id.tvPrompt);
        Intent intent = getIntent();
        // Each missing piece (intent, session, inviter ID or portrait view) ends setup early and
        // leaves the layout's default portrait and name.
        if (intent == null || intent.getParcelableExtra("callSession") == null) {
            return;
        }
        RongCallSession session = intent.getParcelableExtra("callSession");
        if (session == null) {
            return;
        }
        String inviter = session.getInviterUserId();
        if (TextUtils.isEmpty(inviter)) {
            return;
        }
        ImageView portraitImageView = findViewById(R.id.rc_voip_user_portrait);
        if (portraitImageView == null) {
            return;
        }
        TextView nameTV = findViewById(R.id.rc_voip_user_name);
        MainApplication application = MainApplication.getInstance();
        int deviceType = SettingSPUtils.getInstance().getInt("device_type", 0);
        // A stored device type of 0 or 4 picks the device portrait as the fallback; any other
        // value, including a missing one read as 0's alternative, picks the generic default image.
        int defaultImageId = deviceType == 0 || deviceType == 4 ? R.mipmap.ic_device_portrait : R.mipmap.ic_name_type_tenth;
        if (application == null) {
            portraitImageView.setImageResource(defaultImageId);
            if (nameTV != null) {
                nameTV.setText("");
            }
            return;
        }
        DeviceModel deviceModel = null;
        // The loop does not stop at a match, so if several devices share the inviter's IMEI the
        // last one wins; with no match, deviceModel stays null and is passed on to the portrait
        // lookup as is.
        for (DeviceModel model : application.getDeviceModels()) {
            if (model.getImei().equals(inviter)) {
                deviceModel = model;
            }
        }
        PortraitModel portraitModel = PortraitUtils.getInstance().getPortrait(deviceModel, inviter);
        if (portraitModel == null) {
            portraitImageView.setImageResource(defaultImageId);
            if (nameTV != null) {
                nameTV.setText("");
            }
            return;
        }
        // A portrait record with no URL still supplies the name, but the default image is shown.
        if (TextUtils.isEmpty(portraitModel.getUrl())) {
            portraitImageView.setImageResource(defaultImageId);
        } else {
            ImageLoadUtils.loadDeviceAvatar(this, deviceModel, portraitModel.getUrl(), defaultImageId, portraitImageView);
        }
        if (nameTV != null) {
            nameTV.setText(portraitModel.getName());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling keeps a pending onFinish from hanging up after the screen is gone.
        callTimer.cancel();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMessage(PostMessage postMessage) {
        // Message types 100 and 102 end the call; the handler runs on the main thread, so it can
        // touch the call UI directly.
        if (100 == postMessage.getType() || 102 == postMessage.getType()) {
            onHangupBtnClick(null);
        }
    }

    @Override
    public void showVideoCallInformation() {
        super.showVideoCallInformation();
        // Video calls show the hands-free toggle, selected to match the speaker state, and hide
        // the audio-switch and minimize buttons.
        findViewById(R.id.rc_voip_handfree).setVisibility(View.VISIBLE);
        findViewById(R.id.rc_voip_handfree_btn).setSelected(RongCallClient.getInstance().isSpeakerphoneEnabled());
        findViewById(R.id.rc_voip_audio_chat).setVisibility(View.GONE);
        findViewById(R.id.rc_voip_call_minimize).setVisibility(View.GONE);
    }

    @Override
    public void audioVideoConfig() {
        super.audioVideoConfig();
    }

}
