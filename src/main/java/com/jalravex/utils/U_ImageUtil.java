package com.jalravex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Bitmap helpers: scaling to a size and cutting a round avatar.
 */
public class U_ImageUtil {

    /**
     * The bitmap scaled to exactly width x height; null when there is no bitmap or the size is
     * not positive.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A diameter x diameter bitmap with the source, scaled to fill it, cut to a circle; a
     * diameter of 0 or less takes the source's shorter side. Null when there is no bitmap.
     */
    public static Bitmap getCircleBitmap(int diameter, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (diameter <= 0) {
            diameter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // the centred square of the source fills the circle
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, diameter, diameter), paint);
        return output;
    }
}
