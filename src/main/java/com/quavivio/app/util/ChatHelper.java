/*
 * Shows a short toast instead of opening a chat: one message when the token is empty, and another
 * in every other case.
 */
package com.quavivio.app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Opens the human customer service. Its chat runs on the RongCloud IM SDK, which the build does not
 * have: without it the user is told that the service cannot be reached here.
 */
public class ChatHelper {
    public static void openRongYunChat(Activity activity, String token, boolean fromAi) {
        // A null or empty token shows the customer-service login failure message and stops there.
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(activity, "客服登录失败，请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "人工客服暂不可用，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
