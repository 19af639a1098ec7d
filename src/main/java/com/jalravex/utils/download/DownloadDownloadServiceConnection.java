/*
 * Service connection that can also hold downloads requested before the service is bound.
 */
package com.jalravex.utils.download;

import android.content.ServiceConnection;

public interface DownloadDownloadServiceConnection extends ServiceConnection{

    public void addUnstartDownload(DownloadInfo downloadInfo);

}
