/*
 * Callback for each change in a download's state; DownloadService implements it.
 */
package com.jalravex.utils.download;

public interface DownloadListener {

    /**
     * 状态改变时调用
     * @param downloadInfo
     */
    public void onProgress(DownloadInfo downloadInfo);

}
