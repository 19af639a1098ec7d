/*
 * Carries a topic or daily pick's id, image, tag and title as text. Each is null until its setter
 * runs and is returned unchanged.
 */
package com.gm88.game.bean;

/**
 * A topic or daily-pick entry.
 */
public class BnRecommendInfo {
    private String id;
    private String image;
    private String tag;
    private String title;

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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
