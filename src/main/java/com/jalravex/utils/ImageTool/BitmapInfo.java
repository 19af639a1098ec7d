package com.jalravex.utils.ImageTool;

import android.graphics.Bitmap;

/**
 * A decoded bitmap with the size of the image it came from. The bitmap's own size follows from
 * the bitmap.
 */
public class BitmapInfo {
    private Bitmap bitmap;
    /** size of the original image */
    private int imageWidth;
    private int imageHeight;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getBitmapHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /**
     * True when the bitmap has the original image's size.
     */
    public boolean isTrueSize() {
        return bitmap != null && getBitmapWidth() == imageWidth && getBitmapHeight() == imageHeight;
    }

    /**
     * True when the bitmap keeps the original image's aspect ratio, give or take the one pixel
     * that integer scaling may lose.
     */
    public boolean isTrueScale() {
        if (bitmap == null || imageWidth <= 0 || imageHeight <= 0) {
            return false;
        }
        long expectedHeight = (long) imageHeight * getBitmapWidth() / imageWidth;
        return Math.abs(expectedHeight - getBitmapHeight()) <= 1;
    }
}
