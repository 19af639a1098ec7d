/*
 * Static helpers for DownloadService: the local file size that gives the resume offset, a remote
 * size probe, and an id taken from System.nanoTime.
 */
package com.jalravex.utils.download;

import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private static final String TAG = DownloadUtil.class.getName();

    public static long getDownloadId() {
        return System.nanoTime();
    }

    /**
     * Returns 0 for an empty path or a missing file, which makes the Range header start at byte 0.
     */
    public static long getFileSize(String filePath) {
        long result = 0;
        if (UCommUtil.isStrEmpty(filePath)) {
            GMLog.d(TAG, "filePath is null or empty !!!");
            return result;
        }
        File file = new File(filePath);

        if (file.exists()) {
            result = file.length();
        }
        return result;
    }

    /**
     * Performs a full GET, reads only the declared length and closes the response without reading
     * the body. Returns -1 for an unsuccessful status, -1 (DOWNLOAD_INCORRECT_ID) for a zero
     * length, and otherwise OkHttp's value, which is -1 when the server sends no length. Network
     * errors propagate as IOException.
     */
    public static long getContentLength(OkHttpClient okHttpClient,String downloadUrl) throws IOException {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        long contentLength = -1;
        Response response = okHttpClient.newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            contentLength = response.body().contentLength();
            contentLength = (contentLength == 0 ? DownloadPre.DOWNLOAD_INCORRECT_ID : contentLength);
        }
        if (response != null) {
            response.close();
        }
        return contentLength;
    }
}
