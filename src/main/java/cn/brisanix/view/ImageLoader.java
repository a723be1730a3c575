/*
 * Provides a lazily created singleton whose one job is to clear Universal Image Loader's memory
 * and disk caches, so replaced images such as an avatar load fresh.
 */
package cn.brisanix.view;

import android.content.Context;

/** 图片缓存：头像等更换后清除缓存，重新加载时取到新图 */
public class ImageLoader {

	private static ImageLoader instance;

	private ImageLoader() {
	}

	/**
	 * synchronized keeps two threads calling at the same time from both creating an instance.
	 */
	public static synchronized ImageLoader getInstence(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void clearCache() {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}
}
