package com.quavivio.app.car.bean;

import java.io.Serializable;

/**
 * A picture picked for a post or a reply: local source path, or domain + path once uploaded.
 */
public class ImageInfo implements Serializable {
    /**
     * Changing this value stops objects serialized with the current value from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The public field and its accessor pair read and write the same flag.
     */
    public boolean isAddButton = false;
    public String source_image;
    private String domain;
    private String img_path;
    /**
     * Width and height each default to 540, so an item that is never given dimensions reports 540
     * x 540.
     */
    private int width = 540;
    private int height = 540;
    private boolean isNet = false;

    public boolean isAddButton() {
        return isAddButton;
    }

    public boolean isNet() {
        return isNet;
    }

    public void setAddButton(boolean addButton) {
        isAddButton = addButton;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    public String getDomain() {
        return domain;
    }

    public int getHeight() {
        return height;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getSource_image() {
        return source_image;
    }

    public int getWidth() {
        return width;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setSource_image(String source_image) {
        this.source_image = source_image;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
