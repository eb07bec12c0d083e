/*
 * Holds one block of an event's detail page, where type tells whether content or img with its size
 * applies.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * One block of an event's detail page: a text (type 1) or a picture (type 2, with its size).
 */
public class CommunityActContent implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Compare with TYPE_TEXT and TYPE_IMAGE; a value that is neither matches no block kind.
     */
    private int type;
    private String content;
    private String img;
    /**
     * Width and height give the picture's aspect ratio; an 800 by 400 picture is twice as wide as
     * tall, and both stay 0 for text blocks.
     */
    private int width;
    private int height;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
