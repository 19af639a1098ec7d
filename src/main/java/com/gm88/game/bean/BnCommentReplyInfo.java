/*
 * Carries one reply's fields as plain values, each stored and returned unchanged by its setter and
 * getter. Because the class is Serializable, an instance can be written with Java serialization,
 * for example as an Intent extra.
 */
package com.gm88.game.bean;

import java.io.Serializable;

/**
 * A reply to a game comment (game.comment_list replys, game.reply_list).
 */
public class BnCommentReplyInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances written before a field was added or removed
     * readable. Java serialization then skips fields the class no longer has and leaves fields
     * missing from the stream at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String avatar;
    private String comment;
    private String id;
    /**
     * The like count is kept as text exactly as given and nothing here parses it, so a caller that
     * adds to it must parse and format it itself.
     */
    private String likecnt;
    /**
     * A primitive boolean, so it is false until setLiked is called and a reply built without it
     * reads as not liked.
     */
    private boolean liked;
    private String name;
    private String replyUserName;
    private String time;
    private String uid;
    private String replyUserId;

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

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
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

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }
}
