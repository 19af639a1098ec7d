package com.jalravex.utils.download;

import java.io.Serializable;
import java.util.Locale;

/**
 * One download: the game it belongs to, the file, its progress and state. It travels in the
 * download broadcast and is stored by DBUtil.
 */
public class DownloadInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String gameId;
    private String gameName;
    private String gameIconUrl;
    private String gamePackagename;
    private String url;
    private String fileName;
    private String filePath;
    private long totalSize;
    private long currentSize;
    /** last measured speed in MB/s */
    private double speed;
    /** why the download failed */
    private String mark;
    private DownloadStatus downloadStatus = DownloadStatus.DOWNLOAD_BEFORE;
    /** one of DownloadPre.GAME_STATUE_* */
    private int gameStatus = DownloadPre.GAME_STATUE_UNDONE;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public String getGamePackagename() {
        return gamePackagename;
    }

    public void setGamePackagename(String gamePackagename) {
        this.gamePackagename = gamePackagename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    /**
     * Downloaded share in percent, 0 to 100: currentSize * 100 / totalSize, 0 while the total
     * is unknown.
     */
    public double getDownloadPercent() {
        if (totalSize <= 0) {
            return 0;
        }
        double percent = currentSize * 100.0 / totalSize;
        return Math.max(0, Math.min(100, percent));
    }

    /**
     * The percent as whole-number text, e.g. "45%".
     */
    public String getDownloadPercentShow() {
        return (int) getDownloadPercent() + "%";
    }

    /**
     * @param speed MB per second
     */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * The speed as text: "1.25M/s" from 1 MB/s up, whole KB below, e.g. "512K/s".
     */
    public String getSpeed() {
        if (speed >= 1) {
            return String.format(Locale.US, "%.2fM/s", speed);
        }
        return (int) (speed * 1024) + "K/s";
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }
}
