/*
 * Stores a carousel entry's article id, title and image. It is Serializable with a fixed
 * serialVersionUID, so instances written earlier stay readable after compatible field changes.
 */
package com.gm88.game.bean;

import java.io.Serializable;

/**
 * A hot news entry of the home carousel.
 */
public class BnIndexHotCommendInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String articleId;
    private String title;
    private String image;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
