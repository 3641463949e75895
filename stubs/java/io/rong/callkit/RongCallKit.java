// Stand-in for RongCloud CallKit's RongCallKit: opens the call screen for a call to another user.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;

import io.rong.calllib.RongCallClient;

public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        // Audio calls open the video screen too, unlike the real kit.
        Intent intent = new Intent(RongCallClient.ACTION_SINGLE_VIDEO).setPackage(context.getPackageName());
        intent.putExtra("targetId", targetId);
        intent.putExtra("mediaType", mediaType.name());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
