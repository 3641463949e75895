// Stand-in for RongCloud CallKit's one-to-one call screen: the peer, the call's state and its buttons; no video is carried.
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

public class SingleCallActivity extends Activity implements RongCallClient.CallListener {
    private FrameLayout largePreview;
    private FrameLayout smallPreview;
    private TextView remindInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_voip_activity_single_call);
        largePreview = findViewById(R.id.rc_voip_call_large_preview);
        smallPreview = findViewById(R.id.rc_voip_call_small_preview);
        remindInfo = findViewById(R.id.rc_voip_call_remind_info);
        RongCallClient client = RongCallClient.getInstance();
        client.setCallListener(this);
        findViewById(R.id.rc_voip_call_hang_up).setOnClickListener(this::onHangupBtnClick);
        findViewById(R.id.rc_voip_handfree_btn).setOnClickListener(v -> {
            client.setEnableSpeakerphone(!v.isSelected());
            v.setSelected(client.isSpeakerphoneEnabled());
        });
        findViewById(R.id.rc_voip_call_mute_btn).setOnClickListener(v -> {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMicrophoneMute(!v.isSelected());
            v.setSelected(audioManager.isMicrophoneMute());
        });
        // Only the button's selected state flips. No camera is turned off or on, as the real
        // screen does.
        findViewById(R.id.rc_voip_camera_btn).setOnClickListener(v -> v.setSelected(!v.isSelected()));
        findViewById(R.id.rc_voip_call_answer_btn).setOnClickListener(v -> client.acceptCall());

        RongCallSession incoming = getIntent().getParcelableExtra("callSession");
        TextView name = findViewById(R.id.rc_voip_user_name);
        if (incoming != null) {
            name.setText(incoming.getInviterUserId());
            remindInfo.setText(R.string.rc_voip_video_call_inviting);
            findViewById(R.id.rc_voip_call_answer_layout).setVisibility(View.VISIBLE);
        } else {
            String targetId = getIntent().getStringExtra("targetId");
            name.setText(targetId);
            client.startCall(targetId);
        }
        showVideoCallInformation();
        audioVideoConfig();
    }

    @Override
    public void onOutgoing(RongCallSession session) {
        // A new, empty SurfaceView is handed over as the local video; the real client passes the
        // camera's view.
        onCallOutgoing(session, new SurfaceView(this));
    }

    @Override
    public void onConnected(RongCallSession session) {
        onCallConnected(session, new SurfaceView(this));
    }

    @Override
    public void onDisconnected(RongCallSession session) {
        finish();
    }

    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
        largePreview.removeAllViews();
        largePreview.addView(localVideo);
        remindInfo.setText(R.string.rc_voip_call_waiting);
    }

    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
        findViewById(R.id.rc_voip_call_answer_layout).setVisibility(View.GONE);
        remindInfo.setText("");
        largePreview.removeAllViews();
        // A blank view fills the place of the peer's video, which the real screen draws here.
        largePreview.addView(new SurfaceView(this));
        smallPreview.removeAllViews();
        smallPreview.addView(localVideo);
    }

    /** Shows the controls of a video call. */
    public void showVideoCallInformation() {
        findViewById(R.id.rc_voip_camera_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.rc_voip_handfree_btn).setSelected(RongCallClient.getInstance().isSpeakerphoneEnabled());
    }

    /** No media engine here, so there is no audio or video profile to set. */
    public void audioVideoConfig() {
    }

    public void onHangupBtnClick(View view) {
        if (RongCallClient.getInstance().getCallSession() == null) {
            finish();
            return;
        }
        RongCallClient.getInstance().hangUpCall();
    }
}
