// Stand-in for RongCloud CallLib's client: no media engine or cloud; it keeps the state of the one call, tells the call screen, and switches the speaker.
package io.rong.calllib;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import io.rong.imlib.RongIMClient;

public class RongCallClient {

    /** The call screen: told when the call goes out, connects and ends. */
    public interface CallListener {
        void onOutgoing(RongCallSession session);

        void onConnected(RongCallSession session);

        void onDisconnected(RongCallSession session);
    }

    public static final String ACTION_SINGLE_VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";

    private static final RongCallClient instance = new RongCallClient();
    private static Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RongCallSession session;
    private CallListener listener;

    public static void init(Context context) {
        RongCallClient.context = context.getApplicationContext();
    }

    public static RongCallClient getInstance() {
        return instance;
    }

    public void setEnableSpeakerphone(boolean enable) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(enable);
    }

    public boolean isSpeakerphoneEnabled() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isSpeakerphoneOn();
    }

    public void setCallListener(CallListener listener) {
        this.listener = listener;
    }

    public RongCallSession getCallSession() {
        return session;
    }

    /** The current user calls targetId. */
    public RongCallSession startCall(String targetId) {
        session = new RongCallSession(UUID.randomUUID().toString(), RongIMClient.getInstance().getCurrentUserId(), targetId);
        notify(session, 0);
        return session;
    }

    /** The current user answers the incoming call. */
    public void acceptCall() {
        notify(session, 1);
    }

    public void hangUpCall() {
        notify(session, 2);
    }

    /** The stand-in's own call that plays the other side: callerUserId calls the current user, and the call screen opens. */
    public RongCallSession receiveCall(String callerUserId) {
        session = new RongCallSession(UUID.randomUUID().toString(), callerUserId, RongIMClient.getInstance().getCurrentUserId());
        Intent intent = new Intent(ACTION_SINGLE_VIDEO).setPackage(context.getPackageName());
        intent.putExtra("callSession", session);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return session;
    }

    /** The stand-in's own call that plays the other side answering the current user's call. */
    public void remoteAccept() {
        notify(session, 1);
    }

    /** The stand-in's own call that plays the other side hanging up. */
    public void remoteHangUp() {
        notify(session, 2);
    }

    private void notify(final RongCallSession call, final int state) {
        if (call == null) {
            return;
        }
        mainHandler.post(() -> {
            if (call != session || listener == null) {
                return;
            }
            if (state == 0) {
                listener.onOutgoing(call);
            } else if (state == 1) {
                listener.onConnected(call);
            } else {
                CallListener ended = listener;
                session = null;
                listener = null;
                ended.onDisconnected(call);
            }
        });
    }
}
