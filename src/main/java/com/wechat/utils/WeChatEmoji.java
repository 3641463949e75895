package com.wechat.utils;

import android.content.Context;

import com.dornezo.kidsoclock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch chat's emoji table, loaded once from R.array.wechat_emoji. Each entry is a Unicode
 * emoji; its key is that text, which is what a chat message carries.
 */
public class WeChatEmoji {

    private static final List<EmojiInfo> emojiList = new ArrayList<>();

    public static void init(Context context) {
        emojiList.clear();
        for (String key : context.getResources().getStringArray(R.array.wechat_emoji)) {
            emojiList.add(new EmojiInfo(key));
        }
    }

    public static List<EmojiInfo> getEmojiList() {
        return emojiList;
    }

    public static class EmojiInfo {

        private final String key;

        public EmojiInfo(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
