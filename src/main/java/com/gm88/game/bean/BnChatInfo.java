/*
 * Holds one chat message, its text, sender id, message id, time and avatar, as fields with setters
 * and getters and no other logic.
 */
package com.gm88.game.bean;

/**
 * One message of the in-house customer-service chat (user.service).
 */
public class BnChatInfo {
    private String content;
    /**
     * An int, unlike the other fields, so a value that is never set reads as 0 rather than null.
     */
    private int fromId;
    private String msgId;
    private String time;
    private String userAvatar;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
