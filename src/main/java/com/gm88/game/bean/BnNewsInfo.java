/*
 * Stores one article's text fields, counts, list view type and preview image URLs for the news
 * lists. Each value is stored and returned unchanged, with no checks.
 */
package com.gm88.game.bean;

import java.util.List;

/**
 * A news article of the lists; type is the list view type, urls its preview images.
 */
public class BnNewsInfo {
    /**
     * The int counts default to 0, so an article whose counts were never set shows zero rather
     * than a missing value.
     */
    private int commentCount;
    private String id;
    private String previewContent;
    private int readCount;
    private String time;
    private String title;
    /**
     * An int that defaults to 0, so an article that never had setType called has type 0.
     */
    private int type;
    /**
     * Kept by reference and null until set, so callers share the list they passed in.
     */
    private List<String> urls;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreviewContent() {
        return previewContent;
    }

    public void setPreviewContent(String previewContent) {
        this.previewContent = previewContent;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
