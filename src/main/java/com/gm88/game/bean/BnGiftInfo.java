/*
 * Mutable holder for one gift record that adds to BnBaseInfo its text, identifiers, image and link
 * values, the owning game's details, three count fields, a VIP flag, a received flag and a nested
 * list of BnGiftTaoInfo. All fields are plain storage: each setter assigns its argument unchanged
 * and each getter returns it, with no validation, parsing or copying. Values therefore stay
 * exactly as the caller supplied them, and every reference field is null until set.
 */
package com.gm88.game.bean;

import java.util.List;

public class BnGiftInfo extends BnBaseInfo {
    private String name;
    private String content;
    private String getway;
    private String gameId;
    private String type;
    private String lastDate;
    private String giftId;
    private String activeper;
    private String img;
    private String url;
    private String gameName;
    private String couponSn;
    /**
     * The counts are kept as Strings, so callers parse them and must handle null or non-numeric
     * text, because nothing here checks the value.
     */
    private String countTotal;
    private String countNew;
    private String countReceive;
    private String gamePackageName;
    private String gameUrl;
    /**
     * Also a String rather than a number, stored as given with no range check.
     */
    private String leftPrecent;
    /**
     * Primitive, so it reads false until setNeedVip(true) is called.
     */
    private boolean isNeedVip;
    /**
     * Null until setmTaoList is called; getTaoList returns that same reference rather than a copy,
     * so changes made through either side are shared.
     */
    private List<BnGiftTaoInfo> mTaoList;

    /**
     * Boxed Boolean that starts as false but can later hold null.
     */
    private Boolean isGameH5 = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the boxed value, which is null if setGameH5(null) was called, so callers unboxing it
     * to boolean must handle that case.
     */
    public Boolean isGameH5() {
        return isGameH5;
    }

    public void setGameH5(Boolean gameH5) {
        isGameH5 = gameH5;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    /**
     * Primitive flag declared among the accessors; false until setHasGet(true) is called.
     */
    private boolean hasGet;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getGetway() {
        return getway;
    }

    public void setGetway(String getway) {
        this.getway = getway;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setActiveper(String activeper) {
        this.activeper = activeper;
    }

    public String getActiveper() {
        return activeper;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getCouponSn() {
        return couponSn;
    }

    public void setCouponSn(String couponSn) {
        this.couponSn = couponSn;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasGet() {
        return hasGet;
    }

    public void setHasGet(boolean hasGet) {
        this.hasGet = hasGet;
    }

    public String getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(String countTotal) {
        this.countTotal = countTotal;
    }

    public String getCountReceive() {
        return countReceive;
    }

    public void setCountReceive(String countReceive) {
        this.countReceive = countReceive;
    }

    public String getCountNew() {
        return countNew;
    }

    public void setCountNew(String countNew) {
        this.countNew = countNew;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public String getLeftPrecent() {
        return leftPrecent;
    }

    public void setLeftPrecent(String leftPrecent) {
        this.leftPrecent = leftPrecent;
    }

    public boolean isNeedVip() {
        return isNeedVip;
    }

    public void setNeedVip(boolean needVip) {
        isNeedVip = needVip;
    }

    public List<BnGiftTaoInfo> getTaoList() {
        return mTaoList;
    }

    /**
     * Stores the caller's list reference as is; passing null clears the list.
     */
    public void setmTaoList(List<BnGiftTaoInfo> mTaoList) {
        this.mTaoList = mTaoList;
    }
}
