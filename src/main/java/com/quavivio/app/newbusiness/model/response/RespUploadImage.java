/*
 * Holds where the uploaded image ended up.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the image upload of UploadInfoActivity: data.url is where the server stored the image.
 */
public class RespUploadImage extends RespBase {
    private ImageInfo data;

    public ImageInfo getData() {
        return data;
    }

    public void setData(ImageInfo data) {
        this.data = data;
    }

    /**
     * Only the stored URL is read from the upload answer.
     */
    public static class ImageInfo {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
