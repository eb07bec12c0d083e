/*
 * Serializable holder for a picture url, its thumbnail url, and its width and height.
 */
package com.quavivio.app.newbusiness.model.response;

import java.io.Serializable;

/**
 * A picture of a topic or reply: its url, its size and the url of its thumbnail.
 */
public class Picture implements Serializable {
    private static final long serialVersionUID = 1L;

    private String picture;
    /**
     * Exposed as getThumbnailUrl/setThumbnailUrl, while the field itself keeps the name thumbnail.
     */
    private String thumbnail;
    /**
     * Width and height stay 0 when never set, so code that derives an aspect ratio must guard
     * against dividing by zero.
     */
    private int width;
    private int height;

    public String getPicture() { return picture; }
    public void setPicture(String picture) { this.picture = picture; }
    public String getThumbnailUrl() { return thumbnail; }
    public void setThumbnailUrl(String thumbnail) { this.thumbnail = thumbnail; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
