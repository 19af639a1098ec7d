/*
 * Keeps one notice's id, title, content and time as text, plus a boolean read flag, each stored
 * and returned unchanged.
 */
package com.gm88.game.bean;

/**
 * A notice of the message list; prompt is whether it was read.
 */
public class BnMessageInfo {
    private String content;
    private String msgId;
    /**
     * A primitive boolean, so it is false until setPrompt is called; a message built without it
     * therefore reads as unread.
     */
    private boolean prompt;
    private String time;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean getPrompt() {
        return prompt;
    }

    public void setPrompt(boolean prompt) {
        this.prompt = prompt;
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
