package model;

/**
 * One AI chat session: a = id, d = title; the time of its last message.
 */
public class ChatSession {
    public String a;
    public String d;
    private long updatedAt;

    public ChatSession() {
    }

    public ChatSession(String id, String title, long updatedAt) {
        this.a = id;
        this.d = title;
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
