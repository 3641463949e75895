package com.dornezo.kidsoclock.utils;

import android.content.Context;

import java.security.SecureRandom;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Text helpers: random channel suffixes and the one-line summary of an IM message.
 */
public class StringUtils {

    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return builder.toString();
    }

    /**
     * Text gives its content; any other message gives an empty summary.
     */
    public static CharSequence getMessageSummary(Context context, Message message) {
        if (message == null || message.getContent() == null) {
            return "";
        }
        if (message.getContent() instanceof TextMessage) {
            String content = ((TextMessage) message.getContent()).getContent();
            return content == null ? "" : content;
        }
        return "";
    }
}
