/*
 * Carries the text fields of the home feed's today-recommend block: an id, a title, content, a
 * source, a time, a comment count and two image slots. Every value is stored and returned as
 * given, with no parsing or checking.
 */
package com.gm88.game.bean;

/**
 * The home feed's today-recommend block.
 */
public class BnIndexTodayRecommendInfo {
    private String commentCnt;
    private String content;
    /**
     * These are two separate image fields rather than a list, so the block holds at most two
     * images and a caller reads each slot by name.
     */
    private String image1;
    private String image2;
    private String recommendId;
    private String source;
    private String time;
    private String title;

    public String getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
}
