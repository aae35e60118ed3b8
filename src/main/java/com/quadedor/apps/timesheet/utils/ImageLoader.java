package com.quadedor.apps.timesheet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads bitmaps from file URIs on a background task. They are cached in a hard LRU cache of 10
 * entries, backed by a soft-reference map the GC may clear. Both caches are cleared 10 s after the
 * last loadImage call.
 */
public class ImageLoader {
	
	private static final int HARD_CACHE_CAPACITY = 10;
	private static final int DELAY_BEFORE_PURGE = 10 * 1000; // in milliseconds
	
	// Hard cache with LRU policy, evicted entries move to the soft cache
	private final HashMap<String, Bitmap> sHardBitmapCache = 
			new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2, 0.75f, true) {
		
		private static final long serialVersionUID = 4581583196874069120L;
		
		@Override
		protected boolean removeEldestEntry(java.util.Map.Entry<String, Bitmap> eldest) {
			// When an 11th entry is added, the eldest entry moves to the soft cache instead of
			// being dropped.
			if (size() > HARD_CACHE_CAPACITY) {
				sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			} else {
				return false;
			}
		};
	};

	/**
	 * Static while the hard cache belongs to each instance, so every loader shares this map, and
	 * clearCache on any instance empties it.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = 
			new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_CAPACITY / 2);
	
	private final Handler purgeHandler = new Handler();
	
	private final Runnable purger = new Runnable() {
		@Override
		public void run() {
			clearCache();
		}
	};

	public void loadImage(String url, ImageView imageView) {
		// Each call pushes the purge back. It fires only after 10 s without a load.
		resetPurgeTimer();
		Bitmap bitmap = getBitmapFromCache(url);
		
		if (bitmap == null) {
			forceLoader(url, imageView);
		} else {
			// A cache hit still cancels a load for another URI running on this view, so a late
			// result cannot overwrite this bitmap.
			cancelPotentialLoader(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * Starts loading the image in the background unless a load for the same uri
	 * is already running. A null uri clears the image.
	 * 
	 * @param uri
	 * @param imageView
	 */
	private void forceLoader(String uri, ImageView imageView) {
		if (uri == null) {
			imageView.setImageDrawable(null);
			return;
		}
		
		// Returns false only if a load of this same URI is already running for this view, so no
		// duplicate task is started.
		if (cancelPotentialLoader(uri, imageView)) {
			BitmapLoaderTask task = new BitmapLoaderTask(imageView);
			LoadedDrawable loadedDrawable = new LoadedDrawable(task);
			// The gray placeholder carries the task, so later calls can find it and cancel it.
			imageView.setImageDrawable(loadedDrawable);
			task.execute(new String[] { uri });
		}
	}
	
	public Bitmap loadBitmap(String uri) {
		Bitmap bitmap = null;
		
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity = 0;
			// Decodes at 1/32 of the width and height, e.g. a 3200x2400 file gives a 100x75
			// bitmap. Returns null if the file cannot be decoded or the URI is malformed.
			options.inSampleSize = 32;
			bitmap = BitmapFactory.decodeFile(new URI(uri).getPath(), options);
			return bitmap;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	/**
	 * Returns false if a loader for the same uri is already associated with the
	 * ImageView, otherwise cancels any other loader and returns true
	 * 
	 * @param uri
	 * @param imageView
	 * @return
	 */
	private static boolean cancelPotentialLoader(String uri, ImageView imageView) {
		BitmapLoaderTask bitmapLoaderTask = getBitmapLoaderTask(imageView);
		
		if (bitmapLoaderTask != null) {
			String bitmapUri = bitmapLoaderTask.uri;
			// A different URI, or a null one from a task whose doInBackground has not yet set it,
			// cancels the old task.
			if ((bitmapUri == null) || (!bitmapUri.equals(uri))) {
				bitmapLoaderTask.cancel(true);
			} else {
				// Bitmap loading has been started and is equal
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * @param imageView
	 * @return retrieve the BitmapLoaderTask associated with the ImageView
	 */
	private static BitmapLoaderTask getBitmapLoaderTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof LoadedDrawable) {
				LoadedDrawable downloadedDrawable = (LoadedDrawable) drawable;
				return downloadedDrawable.getBitmapLoaderTask();
			}
		}
		
		return null;
	}
	
	/**
	 * Adds a loaded bitmap to the hard cache
	 */
	private void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (sHardBitmapCache) {
				sHardBitmapCache.put(url, bitmap);
			}
		}
	}
	
	/**
	 * Gets image from cache
	 */
	private Bitmap getBitmapFromCache(String uri) {
		if (uri == null) {
			return null;
		}
		
		synchronized (sHardBitmapCache) {
			final Bitmap bitmap = sHardBitmapCache.get(uri);
			if (bitmap != null) {
				// move to the front of the LRU order
				sHardBitmapCache.remove(uri);
				sHardBitmapCache.put(uri, bitmap);
				return bitmap;
			}
		}
		
		SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(uri);
		if (bitmapReference != null) {
			
			// An entry already cleared by the GC is removed from the map.
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				sSoftBitmapCache.remove(uri);
			}
		}
		
		return null;
	}
	
	/**
	 * Clears the image cache
	 */
	public void clearCache() {
		sHardBitmapCache.clear();
		sSoftBitmapCache.clear();
	}
	
	/**
	 * Restarts the delayed purge of the cache.
	 */
	private void resetPurgeTimer() {
		purgeHandler.removeCallbacks(purger);
		purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
	}
	
	/**
	 * Loads the bitmap in the background
	 */
	class BitmapLoaderTask extends AsyncTask<String, Void, Bitmap> {
		private String uri;
		/**
		 * A weak reference, so a running task does not keep a discarded view alive.
		 */
		private final WeakReference<ImageView> imageViewReference;
		
		public BitmapLoaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			uri = params[0];
			return loadBitmap(uri);
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task caches nothing and shows nothing. addBitmapToCache ignores null.
			if (isCancelled()) {
				bitmap = null;
			}
			
			addBitmapToCache(uri, bitmap);
			
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				BitmapLoaderTask bitmapDownloaderTask = getBitmapLoaderTask(imageView);
				// Only the task still attached to the view may set the bitmap, because a reused
				// view may be loading another URI. A collected view yields null here and is
				// skipped.
				if (this == bitmapDownloaderTask) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
	
	/**
	 * A custom Drawable that will be attached to the ImageView and keeps a
	 * reference to the BitmapLoaderTask
	 */
	static class LoadedDrawable extends ColorDrawable {
		
		/**
		 * A weak reference, so the placeholder does not keep a finished task alive.
		 */
		private final WeakReference<BitmapLoaderTask> bitmapLoaderTaskReference;
		
		public LoadedDrawable(BitmapLoaderTask bitmapLoaderTask) {
			super(Color.GRAY);
			bitmapLoaderTaskReference = new WeakReference<BitmapLoaderTask>(bitmapLoaderTask);
		}
		
		public BitmapLoaderTask getBitmapLoaderTask() {
			return bitmapLoaderTaskReference.get();
		}
	}
}
