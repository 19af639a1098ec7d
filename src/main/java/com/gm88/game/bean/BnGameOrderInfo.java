/*
 * Stores one upcoming game's id, image, time and count as text, each returned unchanged by its
 * getter.
 */
package com.gm88.game.bean;

/**
 * An upcoming game of the pre-order list (game.new_game).
 */
public class BnGameOrderInfo {
    /**
     * Text, not a number, so a caller that compares or sums counts must parse it first.
     */
    private String count;
    private String gameId;
    private String imgUrl;
    private String time;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
