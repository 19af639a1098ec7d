/*
 * Holds one coin bill row as strings set through setters. The values are stored as given, with no
 * parsing, so a caller that needs a number or a date converts the text itself.
 */
package com.gm88.game.bean;

/**
 * One row of the coin bill list (user.bills).
 */
public class BnBillsInfo {
    /**
     * A string, so a signed or decimal amount passes through as written, and no arithmetic is done
     * here.
     */
    private String coins;
    private String gameIcon;
    private String recordId;
    private String remark;
    private String time;
    private String title;
    private String type;

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
