/*
 * Carries the stored image's location and size after an upload, wrapped in the common errcode and
 * msg.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of an image upload: where the server keeps the image (domain + img_path) and its size.
 */
public class RespCommunityImageInfo extends RespBase {
    private CommunityImageInfo data;

    public CommunityImageInfo getData() {
        return data;
    }

    public void setData(CommunityImageInfo data) {
        this.data = data;
    }
}
