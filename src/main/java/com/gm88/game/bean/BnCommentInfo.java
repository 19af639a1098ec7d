/*
 * Holds one comment as plain fields with getters and setters, including its replies as a list of
 * BnCommentReplyInfo. Because it is Serializable, the whole comment can be passed in an Intent or
 * Bundle. Serialization also walks into replys, so it succeeds only if that list and every reply
 * in it can be serialized too.
 */
package com.gm88.game.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A top-level game comment with its first replies (game.comment_list).
 */
public class BnCommentInfo implements Serializable {
    /**
     * The fixed id keeps the serialized form's identifier from following the compiler's computed
     * default when fields change.
     */
    private static final long serialVersionUID = 1L;

    private String avatar;
    private String comment;
    private String id;
    /**
     * Like replycnt, the count is a string, so any arithmetic on it needs parsing first and
     * writing back as text.
     */
    private String likecnt;
    /**
     * A primitive that is false until set; its getter is named getLiked, not isLiked.
     */
    private boolean liked;
    private String name;
    private String rate;
    private String replycnt;
    /**
     * Null until it is set; the setter stores the given list itself, so later changes made through
     * that list are visible here.
     */
    private List<BnCommentReplyInfo> replys;
    private String source;
    private String time;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLikecnt() {
        return likecnt;
    }

    public void setLikecnt(String likecnt) {
        this.likecnt = likecnt;
    }

    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getReplycnt() {
        return replycnt;
    }

    public void setReplycnt(String replycnt) {
        this.replycnt = replycnt;
    }

    public List<BnCommentReplyInfo> getReplys() {
        return replys;
    }

    public void setReplys(List<BnCommentReplyInfo> replys) {
        this.replys = replys;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
