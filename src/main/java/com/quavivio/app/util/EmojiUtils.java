/*
 * Lookup table from the bracketed emoji names found in text to their drawable ids. It is filled
 * once when the class loads, and callers read it directly or through getImgByName.
 */
package com.quavivio.app.util;

import com.quavivio.app.car.R;

import java.util.LinkedHashMap;

/**
 * The community's emoji: each name as typed in a text ("[微笑]") and its picture, in the order of
 * the emoji panel.
 */
public class EmojiUtils {
    /**
     * A LinkedHashMap, so iteration follows the put order below, which is the panel order.
     */
    public static final LinkedHashMap<String, Integer> emojiMap = new LinkedHashMap<String, Integer>();

    static {
        emojiMap.put("[微笑]", R.drawable.emoji_smile);
        emojiMap.put("[大笑]", R.drawable.emoji_laugh);
        emojiMap.put("[害羞]", R.drawable.emoji_shy);
        emojiMap.put("[流泪]", R.drawable.emoji_cry);
        emojiMap.put("[生气]", R.drawable.emoji_angry);
        emojiMap.put("[惊讶]", R.drawable.emoji_surprise);
        emojiMap.put("[赞]", R.drawable.emoji_good);
        emojiMap.put("[握手]", R.drawable.emoji_shake);
        emojiMap.put("[爱心]", R.drawable.emoji_heart);
        emojiMap.put("[汽车]", R.drawable.emoji_car);
    }

    /** the picture of the emoji name (0 when it is none) */
    public static int getImgByName(String name) {
        Integer res = emojiMap.get(name);
        // Unboxing a missing entry would throw, so null becomes 0, which is never a valid resource
        // id.
        return res == null ? 0 : res;
    }
}
