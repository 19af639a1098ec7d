/*
 * Keeps one game's listing and detail fields together with a DownloadInfo for its download, so
 * list rows and the detail page can read both from one object. Each setter stores exactly what it
 * is given and each getter returns it, with nothing computed or checked. The lists and the
 * DownloadInfo are kept by reference, so a caller that changes one after setting it changes what
 * every holder of this object sees.
 */
package com.gm88.game.bean;

import com.jalravex.utils.download.DownloadInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A game as shown in lists and on its detail page, with its download state.
 */
public class BnGameInfo implements Serializable {
    /**
     * Fixed so that objects written by Java serialization still read back after compatible field
     * changes. Serialization also writes bannerUrls and downloadInfo, so each must be serializable
     * when non-null, or writeObject throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored by reference: getBannerUrls returns the same list that was passed to setBannerUrls,
     * or null if none was set.
     */
    private List<String> bannerUrls;
    private String coverUrl;
    private String describe;
    private String downUrl;
    private String downloadCount;
    /**
     * Not copied: the setter keeps the caller's instance, so changes made to that instance
     * elsewhere show through getDownloadInfo.
     */
    private DownloadInfo downloadInfo;
    private String gameStatus;
    private String gameType;
    /**
     * A primitive boolean, so it is false unless setH5(true) is called.
     */
    private boolean h5;
    private String iconUrl;
    private String id;
    private String issue;
    private String name;
    private String packageName;
    private String promoteUrl;
    /**
     * A double that defaults to 0.0, so a game whose score was never set reads as 0.0 rather than
     * as absent.
     */
    private double score;
    /**
     * Size and download count are text as given; no unit conversion or parsing happens here.
     */
    private String size;
    private String tags;
    private String updateTime;
    /** 0 when the server gave none */
    private int versionCode;
    private String versionName;
    /**
     * False by default and changed only through setHasOreder.
     */
    private boolean hasOreder;

    public List<String> getBannerUrls() {
        return bannerUrls;
    }

    public void setBannerUrls(List<String> bannerUrls) {
        this.bannerUrls = bannerUrls;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public String getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(String gameStatus) {
        this.gameStatus = gameStatus;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public boolean getH5() {
        return h5;
    }

    public void setH5(boolean h5) {
        this.h5 = h5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public void setPromoteUrl(String promoteUrl) {
        this.promoteUrl = promoteUrl;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isHasOreder() {
        return hasOreder;
    }

    public void setHasOreder(boolean hasOreder) {
        this.hasOreder = hasOreder;
    }
}
