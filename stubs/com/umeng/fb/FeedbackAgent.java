// Stands in for com.umeng.fb.FeedbackAgent (Umeng feedback, discontinued, not served): one in-memory
// conversation per process; nothing reaches Umeng's servers, so no developer replies arrive.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private static final Conversation DEFAULT_CONVERSATION = new Conversation();

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return DEFAULT_CONVERSATION;
    }

    public void sync() {
        DEFAULT_CONVERSATION.sync(null);
    }
}
