/*
 * Loads images from URLs into ImageViews through a memory cache, a file cache and a five-thread
 * download pool. Every public display method delegates to the six-argument displayImageWithCorner.
 * That method tags the view with the URL and serves a memory hit on the calling thread, rescaling
 * it first if needed. On a miss it fetches on the pool via getBitmap, caches the result and posts
 * it back to the view. The tag is rechecked before each step, so a view reused for another URL is
 * not overwritten by a stale load.
 */
package com.jalravex.utils.ImageTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalravex.utils.GMLog;
import com.jalravex.utils.UCommUtil;
import com.jalravex.utils.U_ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static final String TAG = ImageLoader.class.getName();

    private Context mContext;
	private ImageMemoryCache mMemoryCache;
	private ImageFileCache mFileCache;
	private ExecutorService mExecutorService;
	
	public ImageLoader(Context context) {
        mMemoryCache = new ImageMemoryCache();
        mContext = context;

        mFileCache = new ImageFileCache(context);
		// At most five downloads or decodes run at once; further requests wait in the queue.
		mExecutorService = Executors.newFixedThreadPool(5);
	}
	
	/**
	 * 显示图片,不指定尺寸
	 * @param url
	 * @param imageView
	 */
	public void displayImage(String url, ImageView imageView) {
		// A width and height of 0 mean no target size.
		displayImage(url, imageView, 0, 0);
	}
	
	/**
	 * 显示图片,指定尺寸可用于普通图片缩放、使用图片缩放和填充的9-Patch图片
	 * @param url
	 * @param imageView
	 * @param imageWidth
	 * @param imageHeight
	 */
	public void displayImage(String url, ImageView imageView, int imageWidth, int imageHeight) {
		displayImageWithCorner(url, imageView, imageWidth, imageHeight, 0);
	}
	
	/**
	 * 显示图片,指定尺寸和圆角
	 * @param url
	 * @param imageView
	 * @param imageWidth
	 * @param imageHeight
	 * @param radius	- 圆角半径（圆形则半径为宽度1/2）
	 */
	public void displayImageWithCorner(String url, ImageView imageView, int imageWidth, int imageHeight, int radius) {
		displayImageWithCorner(url, imageView, imageWidth, imageHeight, radius, true);
	}
	
	/**
	 * 显示图片作为背景,不指定尺寸
	 * @param url
	 * @param imageView
	 */
	public void displayImageBackground(String url, ImageView imageView) {
		displayImageBackground(url, imageView, 0, 0);
	}
	
	/**
	 * 显示图片作为背景,指定像素(dp仅用于指定拉伸区域)
	 * @param url
	 * @param imageView
	 * @param imageWidth
	 * @param imageHeight
	 */
	public void displayImageBackground(String url, ImageView imageView, int imageWidth, int imageHeight) {
		displayImageWithCorner(url, imageView, imageWidth, imageHeight, 0, false);
	}
	
	/**
	 * 显示图片,指定尺寸、圆角和是否为前景,使用图片缩放和填充的9-Patch图片可以使用拉伸
	 * @param url
	 * @param imageView
	 * @param imageWidth
	 * @param imageHeight
	 * @param radius
	 * @param isSrc	- true 前景图, false 背景图
	 */
	public void displayImageWithCorner(final String url, final ImageView imageView, final int imageWidth, final int imageHeight, final int radius, final boolean isSrc) {
		if(UCommUtil.isStrEmpty(url)) {
			GMLog.w(TAG, "url is null or emtpy !!!");
			return;
		}
		// The URL tag marks which request currently owns the view; isImageResused compares against
		// it.
		imageView.setTag(url);
		BitmapInfo bitmapInfo = mMemoryCache.get(url);
		// Memory hits are handled synchronously. A rescale replaces the bitmap inside the cached
		// BitmapInfo, so later hits for the same URL see the new size.
		if(bitmapInfo != null && bitmapInfo.getBitmap() != null) {
			/* 都不指定尺寸直接显示 */
			if(imageWidth == 0 && imageHeight == 0) {
                if(bitmapInfo.isTrueSize()) {
					setImageView(imageView, bitmapInfo.getBitmap(), radius, isSrc);
                } else {
                    bitmapInfo.setBitmap(ImageUtil.createBitmapThumbnail(bitmapInfo, 0, 0).getBitmap());
                    setImageView(imageView, bitmapInfo.getBitmap(), radius, isSrc);
                }
			/* 若指定高度则获取不变形的真实比例图像 */
			} else if(imageWidth == 0 && imageHeight != 0) {
                if(imageHeight == bitmapInfo.getBitmapHeight() && bitmapInfo.isTrueScale()) {
					setImageView(imageView, bitmapInfo.getBitmap(), radius, isSrc);
				} else {
					// A missing width keeps the source aspect ratio: a 400x200 source asked for
					// height 100 gets width 400*100/200 = 200.
					int width = bitmapInfo.getImageWidth() * imageHeight / bitmapInfo.getImageHeight();
					bitmapInfo.setBitmap(ImageUtil.createBitmapThumbnail(bitmapInfo, width, imageHeight).getBitmap());
					setImageView(imageView, bitmapInfo.getBitmap(), radius, isSrc);
				}
			/* 若指定宽度则获取不变形的真实比例图像 */
			} else if(imageWidth != 0 && imageHeight == 0) {
                if(imageWidth == bitmapInfo.getBitmapWidth() && bitmapInfo.isTrueScale()) {
					setImageView(imageView, bitmapInfo.getBitmap(), radius, isSrc);
				} else {
					// The same rule applies the other way: a 400x200 source asked for width 100
					// gets height 200*100/400 = 50.
					int height = bitmapInfo.getImageHeight() * imageWidth / bitmapInfo.getImageWidth();
					bitmapInfo.setBitmap(ImageUtil.createBitmapThumbnail(bitmapInfo, imageWidth, height).getBitmap());
					setImageView(imageView, bitmapInfo.getBitmap(), radius, isSrc);
				}
			/* 若同时指定宽高则按指定尺寸缩放 */
			} else if(imageWidth != 0 && imageHeight != 0) {
                // With both sizes given, the cached bitmap is reused only when it already has
                // exactly that size; the aspect ratio is not preserved.
                if(imageWidth == bitmapInfo.getBitmapWidth() && imageHeight == bitmapInfo.getBitmapHeight()) {
					setImageView(imageView, bitmapInfo.getBitmap(), radius, isSrc);
				} else {
                    bitmapInfo.setBitmap(ImageUtil.createBitmapThumbnail(bitmapInfo, imageWidth, imageHeight).getBitmap());
					setImageView(imageView, bitmapInfo.getBitmap(), radius, isSrc);
				}

			}
		} else {
			mExecutorService.submit(new Runnable() {
				@Override
				public void run() {
					// This first check skips the whole fetch if the view was rebound while the
					// task waited in the queue.
					if(!isImageResused(url, imageView)) {
						final BitmapInfo bitmapInfo = getBitmap(url, imageWidth, imageHeight);
						if(bitmapInfo != null && bitmapInfo.getBitmap() != null) {
							mMemoryCache.put(url, bitmapInfo);
							// The view is checked again before posting and once more on the UI
							// thread, because it may be rebound during the download or before the
							// posted runnable runs.
							if(!isImageResused(url, imageView)) {
								imageView.post(new Runnable() {
									@Override
									public void run() {
										if(!isImageResused(url, imageView)) {
											setImageView(imageView, bitmapInfo.getBitmap(), radius, isSrc);
										}
									}
								});
							}
						}
					}
				}
			});
		}
	}
	
	private boolean isImageResused(String url, ImageView imageView) {
		// Reused means the view now carries another URL or none; in that case the result is
		// discarded.
		if(imageView.getTag() == null || !url.equals(imageView.getTag())) {
			GMLog.d(TAG, "image has been resused...!!!");
			return true;
		} else {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	private void setImageView(ImageView imageView, Bitmap bitmap, int radius, boolean isSrc) {
		if(isSrc) {
            // As a foreground image the bitmap is rounded when radius > 0 and the background is
            // set to transparent; as a background the radius is ignored.
            imageView.setImageBitmap(radius > 0 ? ImageUtil.getRoundedCornerBitmap(bitmap, radius):bitmap);
            imageView.setBackgroundColor(0);
		} else {
            BitmapDrawable bd= new BitmapDrawable(mContext.getResources(), bitmap);
            imageView.setBackgroundDrawable(bd);
		}
		
	}
	
	private BitmapInfo getBitmap(String url, int imageWidth, int imageHeight) {
		// A finished download is moved onto the cache file, so a decodable file skips the network.
		File file = mFileCache.getFile(url);
		BitmapInfo bitmapInfo = decodeBitmapFromFile(file, imageWidth, imageHeight);
		// The method returns null if both the file decode and the download fail; the caller then
		// leaves the view unchanged.
		if(bitmapInfo == null) {
			File tmpFile = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				URL imageUrl = new URL(url);
				conn = (HttpURLConnection) imageUrl.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				is = conn.getInputStream();
				// The download is written to a temporary file, moved over the cache file and then
				// decoded from it, so the next load comes from disk.
				tmpFile = File.createTempFile("img", ".tmp", file.getParentFile());
				os = new FileOutputStream(tmpFile);
				// CopyStream rethrows read or write errors as RuntimeException, which the catch
				// below logs like any other failure.
				CopyStream(is, os);
				os.close();
				os = null;
				if(tmpFile.renameTo(file)) {
					bitmapInfo = decodeBitmapFromFile(file, imageWidth, imageHeight);
				}
			} catch (Exception e) {
				GMLog.e(TAG, "[getBitmap] error,", e);
			} finally {
				UCommUtil.closeQuietly(os);
				UCommUtil.closeQuietly(is);
				if(conn != null) {
					conn.disconnect();
				}
				// Deletes the temporary file when the download failed or the rename did not
				// succeed; after a successful rename the file no longer exists under its temporary
				// name.
				if(tmpFile != null && tmpFile.exists()) {
					tmpFile.delete();
				}
			}
		}
		return bitmapInfo;
	}
	
	private BitmapInfo decodeBitmapFromFile(File file, int imageWidth, int imageHeight) {
		BitmapInfo bitmapInfo = null;
		// A missing cache file yields null, which makes getBitmap download the image.
		if(!file.exists()) {
		} else {
			try {
				bitmapInfo = new BitmapInfo();
				// With no target size, the file is decoded at full size and the image size equals
				// the bitmap size.
				if(imageWidth <= 0 && imageHeight <= 0) {
                    bitmapInfo.setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					bitmapInfo.setImageWidth(bitmapInfo.getBitmapWidth());
					bitmapInfo.setImageHeight(bitmapInfo.getBitmapHeight());
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A bounds-only decode reads the source size without allocating pixels. That
					// size is stored as the image size so later rescales keep the original ratio.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					bitmapInfo.setImageWidth(options.outWidth);
					bitmapInfo.setImageHeight(options.outHeight);
					
					// Fills in the missing dimension from the source ratio: an 800x600 file asked
					// for width 400 gets height 600*400/800 = 300.
					if(imageWidth > 0 && imageHeight == 0) {
						imageHeight = options.outHeight * imageWidth / options.outWidth;
					} else if(imageWidth == 0 && imageHeight > 0) {
						imageWidth = options.outWidth * imageHeight / options.outHeight;
					}
					
					options.inJustDecodeBounds = false;
					// Decodes at full resolution, then scales the result to the target size.
					bitmapInfo.setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
                    bitmapInfo.setBitmap(U_ImageUtil.createBitmapThumbnail(bitmapInfo.getBitmap(), imageWidth, imageHeight));
				}
			} catch (Exception e) {
				// Any decode failure returns null rather than a partly filled BitmapInfo.
				GMLog.e(TAG, "[decodeBitmapFromFile] error,", e);
				bitmapInfo = null;
			}
		}
		return bitmapInfo;
	}

	private void CopyStream(InputStream is, OutputStream os) {
		// Copies in 1 KB chunks until read returns -1 at the end of the stream.
		final int BUFFER_SIZE = 1024;
		try {
			byte[] bytes = new byte[BUFFER_SIZE];
			while (true) {
				int count = is.read(bytes, 0, BUFFER_SIZE);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
