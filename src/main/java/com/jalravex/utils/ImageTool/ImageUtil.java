package com.jalravex.utils.ImageTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jalravex.utils.U_ImageUtil;

/**
 * Scaling and corner rounding for the image loader.
 */
public class ImageUtil {

    /**
     * A new BitmapInfo with the bitmap scaled to width x height and the same original image size.
     * A side given as 0 follows the original aspect ratio; both 0 means the original size.
     */
    public static BitmapInfo createBitmapThumbnail(BitmapInfo info, int width, int height) {
        BitmapInfo result = new BitmapInfo();
        result.setImageWidth(info.getImageWidth());
        result.setImageHeight(info.getImageHeight());
        if (width <= 0 && height <= 0) {
            width = info.getImageWidth();
            height = info.getImageHeight();
        } else if (width <= 0 && info.getImageHeight() > 0) {
            width = info.getImageWidth() * height / info.getImageHeight();
        } else if (height <= 0 && info.getImageWidth() > 0) {
            height = info.getImageHeight() * width / info.getImageWidth();
        }
        Bitmap scaled = U_ImageUtil.createBitmapThumbnail(info.getBitmap(), width, height);
        // a size that cannot be made keeps the bitmap as it was
        result.setBitmap(scaled != null ? scaled : info.getBitmap());
        return result;
    }

    /**
     * A copy of the bitmap with its corners rounded to the radius in pixels.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
