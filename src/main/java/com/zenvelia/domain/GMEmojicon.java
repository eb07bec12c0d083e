/*
 * Emoji entry that holds either a Unicode code point with its text, or an image given by resource
 * id or URL, tagged NORMAL or BIG_EXPRESSION. The two-argument constructor defaults the type to
 * NORMAL, while the no-argument one leaves it null. getCode, getIconRes and getIconPath just
 * delegate to the matching plain getters.
 */
package com.zenvelia.domain;

public class GMEmojicon {

    private int resourceId;

    private Type type;

    private String text;

    private String emoji;

    private int codePoint;
    private String imageUrl;

    private String name;

    private String tag;

    public static enum Type {
        NORMAL, BIG_EXPRESSION;
    }

    /**
     * A code point in the Basic Multilingual Plane has charCount 1 and becomes a single char, for
     * example 0x263A gives one char. One from 0x10000 up has charCount 2 and becomes a surrogate
     * pair, for example 0x1F600 gives two chars. Character.toChars throws IllegalArgumentException
     * for values beyond the Unicode range.
     */
    public static final String codePointToString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public String getText() {
        return this.text;
    }

    public String getEmoji() {
        return this.emoji;
    }

    public int getCodePoint() {
        return this.codePoint;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getTag() {
        return this.tag;
    }

    public Type getType() {
        return this.type;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setCodePoint(int codePoint) {
        this.codePoint = codePoint;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Unlike the other constructors, this leaves type null.
     */
    public GMEmojicon() {
    }

    public GMEmojicon(int codePoint, String emoji) {
        this.codePoint = codePoint;
        this.emoji = emoji;
        this.type = Type.NORMAL;
    }

    /**
     * The caller chooses the type here; passing null leaves it unset.
     */
    public GMEmojicon(int codePoint, String emoji, Type type) {
        this.codePoint = codePoint;
        this.emoji = emoji;
        this.type = type;
    }

    /** the emoji text (ExpressionAdapter's name for getEmoji) */
    public String getCode() {
        return getEmoji();
    }

    /** ExpressionAdapter's name for getResourceId */
    public int getIconRes() {
        return getResourceId();
    }

    /** ExpressionAdapter's name for getImageUrl */
    public String getIconPath() {
        return getImageUrl();
    }
}
