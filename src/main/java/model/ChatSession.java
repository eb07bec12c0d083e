/*
 * Holds one AI chat session. updatedAt is private and only the three-argument constructor sets it,
 * so it stays 0 for instances made with the empty one.
 */
package model;

/**
 * One AI chat session: its id, title and the time of its last message.
 */
public class ChatSession {
    public String id;
    public String title;
    private long updatedAt;

    public ChatSession() {
    }

    public ChatSession(String id, String title, long updatedAt) {
        this.id = id;
        this.title = title;
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
