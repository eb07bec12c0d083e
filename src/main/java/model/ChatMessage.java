/*
 * Plain data holder for one AI chat message. Its public fields are set directly, and isUser
 * compares against the two role constants.
 */
package model;

/**
 * One message of an AI chat: its id, role ("user" or "assistant"), content, time, state (0 done,
 * 1 answering, 2 failed) and, for an answer, the question it replies to.
 */
public class ChatMessage {
    public static final String ROLE_USER = "user";
    public static final String ROLE_ASSISTANT = "assistant";

    public String id;
    public String role;
    public String content;
    public String time;
    public int state;
    public String question;

    public ChatMessage() {
    }

    public ChatMessage(String role, String content) {
        this.role = role;
        this.content = content;
    }

    /**
     * The comparison starts from the constant, so a null role gives false instead of throwing.
     */
    public boolean isUser() {
        return ROLE_USER.equals(role);
    }
}
