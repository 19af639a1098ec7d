package com.gm88.game.bean;

/**
 * A gift code handed out before ("tao"), with how many times it was given (gift.tao).
 */
public class BnGiftTaoInfo {
    private String count;
    private String coupon;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
