/*
 * Passes one banner's link, image, request id and type from the code that reads banners to the
 * code that shows them. Each field starts null and changes only through its setter.
 */
package com.gm88.game.bean;

/**
 * A banner of the home and activity pages.
 */
public class BnCommonBannerInfo {
    private String h5Url;
    private String image;
    private String requestId;
    /**
     * Free text; nothing here checks it against a fixed set of values.
     */
    private String type;
    private String title;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
