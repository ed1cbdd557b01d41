/*
 * Sets up process-wide services when the Android application starts. The shared DataAccess gets an
 * AndroidHttpAccess, and the application context is kept in a static field for code that has no
 * Context of its own. The Universal Image Loader singleton is then configured with a memory cache
 * and a disk cache.
 */
package com.sv.travel;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.accessandroid.AndroidHttpAccess;
import com.sv.travel.tools.PublicTools;

import java.io.File;

public class MyApplication extends Application {
	/**
	 * Null until onCreate runs, so getContext called before then returns null.
	 */
	private static Context context = null;

	@Override
	public void onCreate() {
		super.onCreate();
		DataAccess.getInstance().initAccess(new AndroidHttpAccess());
		context = getApplicationContext();
		initImageLoader(context);
	}

	public static Context getContext() {
		return context;
	}

	public static void initImageLoader(Context context) {
		// The thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3. LIFO loads the most
		// recently requested image first. Weak references let the garbage collector free cached
		// bitmaps. Disk files are named by the MD5 of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.memoryCache(new WeakMemoryCache())
				.diskCache(
						new LruDiscCache(getCache(), new Md5FileNameGenerator(),
								0, 0)).build();
		ImageLoader.getInstance().init(config);
	}

	private static File getCache() {
		String uriCacheDir = PublicTools.getImageCachePath();
		File cacheDir = new File(uriCacheDir);
		if (cacheDir != null && cacheDir.exists()) {
			return cacheDir;
		}
		return null;
	}

}
