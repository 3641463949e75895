/*
 * Scans a string char by char and returns true at the first char, surrogate pair or keycap
 * sequence that falls in the fixed symbol ranges below; otherwise it returns false.
 */
package com.dornezo.kidsoclock.utils;

/**
 * 表情过滤器
 */
public class EmojiFilter {

    /**
     * 检测是否有emoji字符
     * @param source 原字符串
     * @return boolean,true-包含
     */
    public static boolean containsEmoji(String source) {
        // source must not be null; an empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if ('\ud800' <= codePoint && codePoint <= '\udbff') {
                // 高位代理：与下一个字符合成码点后判断
                if (i < source.length() - 1) {
                    int fullCodePoint = (codePoint - 0xD800) * 0x400 + (source.charAt(i + 1) - 0xDC00) + 0x10000;
                    if (0x1D000 <= fullCodePoint && fullCodePoint <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                // U+263B is the only char excluded from this range.
                if ('\u2100' <= codePoint && codePoint <= '\u27ff' && codePoint != '\u263b') {
                    return true;
                }
                if ('\u2b05' <= codePoint && codePoint <= '\u2b07') {
                    return true;
                }
                if ('\u2934' <= codePoint && codePoint <= '\u2935') {
                    return true;
                }
                if ('\u3297' <= codePoint && codePoint <= '\u3299') {
                    return true;
                }
                if (codePoint == '\u00a9' || codePoint == '\u00ae' || codePoint == '\u303d' || codePoint == '\u3030'
                        || codePoint == '\u2b55' || codePoint == '\u2b1c' || codePoint == '\u2b1b' || codePoint == '\u2b50'
                        || codePoint == '\u231a') {
                    return true;
                }
                // 键帽组合符
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == '\u20e3') {
                    return true;
                }
            }
        }
        return false;
    }
}
