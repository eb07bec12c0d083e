package model;

/**
 * One message of an AI chat: a = id, b = role ("user" or "assistant"), c = content, d = time,
 * e = state (0 done, 1 answering, 2 failed), f = the question an answer replies to.
 */
public class ChatMessage {
    public static final String ROLE_USER = "user";
    public static final String ROLE_ASSISTANT = "assistant";

    public String a;
    public String b;
    public String c;
    public String d;
    public int e;
    public String f;

    public ChatMessage() {
    }

    public ChatMessage(String role, String content) {
        this.b = role;
        this.c = content;
    }

    public boolean isUser() {
        return ROLE_USER.equals(b);
    }
}
