/*
 * Holds the signed-in user's account, profile, contact, identity, balance and VIP fields as they
 * are set, with one getter and one setter per field. Nothing is computed, checked or cleared here:
 * each getter returns what its setter last stored, including the token and password text. Coins,
 * coupon and point are text, while couponUnreceive, vipLevel and vipScore are ints.
 */
package com.gm88.game.bean;

/**
 * The signed-in user as the server describes it (user.info and login answers).
 */
public class BnUserInfo {
    private String account;
    private String address;
    private String avatar;
    private String birthday;
    private String coins;
    private String contactPerson;
    private String contactPhone;
    /**
     * Coupon is text and couponUnreceive is an int; the two are set separately and nothing here
     * keeps them in step.
     */
    private String coupon;
    /**
     * Defaults to 0, so a user built without setCouponUnreceive reads as having no unreceived
     * coupons.
     */
    private int couponUnreceive;
    private String describe;
    private String idName;
    private String idNumber;
    private String name;
    /**
     * Stored exactly as given by setPassw; nothing here transforms it.
     */
    private String passw;
    private String phoneMob;
    private String point;
    private String regions;
    private String sex;
    /**
     * Returned as stored, so an instance built without setToken has a null token.
     */
    private String token;
    private String uid;
    /**
     * vipLevel and vipScore are ints that default to 0, so a user without VIP data reads as level
     * 0 with score 0. Nothing here links the score to the level.
     */
    private int vipLevel;
    private int vipScore;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public int getCouponUnreceive() {
        return couponUnreceive;
    }

    public void setCouponUnreceive(int couponUnreceive) {
        this.couponUnreceive = couponUnreceive;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassw() {
        return passw;
    }

    public void setPassw(String passw) {
        this.passw = passw;
    }

    public String getPhoneMob() {
        return phoneMob;
    }

    public void setPhoneMob(String phoneMob) {
        this.phoneMob = phoneMob;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getRegions() {
        return regions;
    }

    public void setRegions(String regions) {
        this.regions = regions;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipScore() {
        return vipScore;
    }

    public void setVipScore(int vipScore) {
        this.vipScore = vipScore;
    }
}
