/*
 * Sets up the process-wide image loader before any screen runs: onCreate initializes the
 * ImageLoader singleton with its default configuration.
 */
package cn.brisanix;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** 程序启动时初始化图片加载器 */
public class PosApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
