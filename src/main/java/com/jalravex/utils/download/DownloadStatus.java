/*
 * Lifecycle states of a download; DownloadService picks its notification, database and broadcast
 * handling by these.
 */
package com.jalravex.utils.download;

public enum DownloadStatus {
    /**
     * 等待下载
     */
    DOWNLOAD_BEFORE,

    DOWNLOAD_START,
    /**
     * 首次下载，并已开始
     */
    DOWNLOAD_FIRSTTIME,
    /**
     * 下载中
     */
    DOWNLOAD_ING,
    /**
     * 暂停下载
     */
    DOWNLOAD_PUSE,
    /**
     * 下载完成
     */
    DOWNLOAD_COMPLETE,
    /**
     * 下载失败
     */
    DOWNLOAD_FAILED;
}
