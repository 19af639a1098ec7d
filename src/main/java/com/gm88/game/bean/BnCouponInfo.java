/*
 * Stores one coupon's amount, date, limits, VIP fields, status and received flag as whoever builds
 * it sets them. The status uses the nested enum, the received flag is a boolean and every other
 * field is text. No field is checked or derived, and each getter returns what its setter last
 * stored.
 */
package com.gm88.game.bean;

/**
 * A coupon, or a VIP gift shown among the coupons.
 */
public class BnCouponInfo {

    /**
     * Where the coupon stands for the user (user.my_coupon type 1..4).
     */
    public enum COUPON_STATUS {
        /**
         * Declaration order fixes ordinal() at 0 to 3, so UNRECEIVE is 0 and OVERDUE is 3. Moving
         * a constant changes ordinal() and values() indexing for any code that uses them.
         */
        UNRECEIVE, UNUSE, USED, OVERDUE
    }

    private String amount;
    private String date;
    private String gameLimit;
    private String id;
    /**
     * Null until setStatus is called, so a switch on getStatus() throws NullPointerException for a
     * coupon whose status was never set.
     */
    private COUPON_STATUS status;
    private String title;
    private String useLimit;
    private String usetWay;
    private String vipLevel;
    private String vipType;
    private boolean hasReceive;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGameLimit() {
        return gameLimit;
    }

    public void setGameLimit(String gameLimit) {
        this.gameLimit = gameLimit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public COUPON_STATUS getStatus() {
        return status;
    }

    public void setStatus(COUPON_STATUS status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(String useLimit) {
        this.useLimit = useLimit;
    }

    public String getUsetWay() {
        return usetWay;
    }

    public void setUsetWay(String usetWay) {
        this.usetWay = usetWay;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public boolean isHasReceive() {
        return hasReceive;
    }

    public void setHasReceive(boolean hasReceive) {
        this.hasReceive = hasReceive;
    }
}
