/*
 * Keeps the id, image and type of the home feed's banner block as text; each is null until set and
 * is returned unchanged.
 */
package com.gm88.game.bean;

/**
 * The single-image banner block of the home feed.
 */
public class BnIndexBlockBannerInfo {
    private String id;
    private String image;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
