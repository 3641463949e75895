// Stand-in for Agora RTC's Constants: the profile, role and audio scenario the app picks.
package io.agora.rtc2;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CLIENT_ROLE_BROADCASTER = 1;

    public enum AudioScenario {
        DEFAULT(0), HIGH_DEFINITION(6);

        private final int value;

        AudioScenario(int value) {
            this.value = value;
        }

        public static int getValue(AudioScenario scenario) {
            return scenario.value;
        }
    }
}
