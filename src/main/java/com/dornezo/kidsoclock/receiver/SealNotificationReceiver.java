package com.dornezo.kidsoclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornezo.kidsoclock.bean.PostMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the push channel's state. When HMS Core reports that it must be updated, the flag is
 * set and MainActivity is told (PostMessage 112), which lets the user resolve it.
 */
public class SealNotificationReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_STATE = "io.rong.push.intent.THIRD_PARTY_PUSH_STATE";

    public static boolean hmsUpdatePending = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_STATE.equals(intent.getAction())
                && "HMS".equals(intent.getStringExtra("pushType"))
                && intent.getBooleanExtra("updateRequired", false)) {
            hmsUpdatePending = true;
            EventBus.getDefault().post(new PostMessage(112));
        }
    }
}
