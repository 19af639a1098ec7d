package com.jalravex.utils.ImageTool;

import android.content.Context;

import com.jalravex.utils.UCommUtil;

import java.io.File;

/**
 * The disk cache of downloaded images: one file per URL in the app's cache folder.
 */
public class ImageFileCache {
    private static final String DIR_NAME = "image_cache";

    private final File mCacheDir;

    public ImageFileCache(Context context) {
        mCacheDir = new File(context.getCacheDir(), DIR_NAME);
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    /**
     * The cache file of the URL, named by the URL's MD5; it may not exist yet.
     */
    public File getFile(String url) {
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        return new File(mCacheDir, UCommUtil.md5(url));
    }
}
