// Stand-in for RongCloud Push's PushConfig: which push channels the app asks for.
package io.rong.push.pushconfig;

/**
 * Keeps only two flags, while the SDK's builder also offers vendor push channels.
 */
public class PushConfig {
    private final boolean fcm;
    private final boolean rongPush;

    private PushConfig(boolean fcm, boolean rongPush) {
        this.fcm = fcm;
        this.rongPush = rongPush;
    }

    public static class Builder {
        private boolean fcm;
        private boolean rongPush;

        public Builder enableFCM(boolean enable) {
            fcm = enable;
            return this;
        }

        public Builder enableRongPush(boolean enable) {
            rongPush = enable;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(fcm, rongPush);
        }
    }
}
