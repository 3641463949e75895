// Stand-in for RongCloud IMLib's Conversation: the kinds of conversation a message belongs to.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE(1), GROUP(3), SYSTEM(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return PRIVATE;
        }
    }
}
