/*
 * DisplayImage records which URL each ImageView wants in imageViews. It answers from memoryCache
 * at once when it can, and otherwise queues a PhotoLoader on a pool of five threads. The loader
 * fetches the picture through getBitmap, stores it in memoryCache and posts it to the main thread,
 * where the view is checked again before the picture is shown. DisplayImage sets images directly,
 * so it must be called on the main thread.
 */
package com.fenvato.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from URLs into ImageViews off the main thread. A picture is looked up in memory,
 * then in a file under the app's cache directory, and only then downloaded (saved to that file
 * with Utils.CopyStream). Rows of a list recycle their ImageView, so a loaded picture is shown
 * only if the view still asks for the same URL.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	// Pictures are decoded down to about this many pixels on their longer side.
	private static final int REQUIRED_SIZE = 256;

	/**
	 * Sized in kilobytes: one eighth of the heap limit, with each bitmap counted as its byte count
	 * / 1024. For example, a 256 MB limit gives 32768 KB.
	 */
	private final LruCache<String, Bitmap> memoryCache;
	private final File cacheDir;
	/**
	 * Weak keys let views that are no longer used drop out. The map is synchronized because loader
	 * threads read it while the main thread writes to it.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
		cacheDir = new File(context.getCacheDir(), "imageloader");
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView) {
		if (url == null || url.isEmpty()) {
			imageViews.remove(imageView);
			imageView.setImageDrawable(null);
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears the picture a recycled view was showing, so it does not show another row's image
		// while loading.
		imageView.setImageDrawable(null);
		executorService.submit(new PhotoLoader(url, imageView));
	}

	private boolean imageViewReused(String url, ImageView imageView) {
		// True when the view now wants a different URL or none at all, so the old result is
		// dropped.
		return !url.equals(imageViews.get(imageView));
	}

	private Bitmap getBitmap(String url) {
		// The cache file is named after the URL's hash code.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		// Each thread downloads into its own temporary name. The rename then puts a complete file
		// in place, so decodeFile never reads a half-written download.
		File tmp = new File(cacheDir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
		Bitmap cached = decodeFile(file);
		if (cached != null) {
			return cached;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(tmp);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			// When the rename fails, the temporary copy is deleted. decodeFile then returns null
			// if no cache file exists.
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
			return decodeFile(file);
		} catch (Exception e) {
			Log.e(TAG, "load " + url + ": " + e);
			tmp.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// Decodes with the largest power-of-two reduction that keeps REQUIRED_SIZE pixels.
	private Bitmap decodeFile(File file) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		int width = bounds.outWidth;
		int height = bounds.outHeight;
		int scale = 1;
		// Worked example for a 1200 x 900 picture: one halving gives 600 x 450 and scale 2. The
		// next would give 225 in height, which is below 256, so the loop stops and the picture is
		// decoded at 600 x 450. If the bounds could not be read, they are negative and scale stays
		// 1.
		while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// Skips the download when the view moved on while the task was waiting in the queue.
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			// Cached even when the view has moved on, so a later request for this URL is served
			// from memory.
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread, because the view may have been reused
					// during the download.
					if (!imageViewReused(url, imageView)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
