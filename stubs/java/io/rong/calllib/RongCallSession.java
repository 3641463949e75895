// Stand-in for RongCloud CallLib's RongCallSession: who called whom in the one call.
package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only three fields travel in the parcel; the real session also carries the media type, the
 * participants and more.
 */
public class RongCallSession implements Parcelable {
    private final String callId;
    private final String inviterUserId;
    private final String targetId;

    public RongCallSession(String callId, String inviterUserId, String targetId) {
        this.callId = callId;
        this.inviterUserId = inviterUserId;
        this.targetId = targetId;
    }

    public String getCallId() {
        return callId;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(inviterUserId);
        dest.writeString(targetId);
    }

    public static final Parcelable.Creator<RongCallSession> CREATOR = new Parcelable.Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel source) {
            return new RongCallSession(source.readString(), source.readString(), source.readString());
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };
}
