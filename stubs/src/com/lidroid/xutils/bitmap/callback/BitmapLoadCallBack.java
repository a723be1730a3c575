// Stand-in for xUtils' BitmapLoadCallBack (com.lidroid.xutils 2.x), which no registry serves: told on the
// main thread when BitmapUtils.display has loaded the image for a view, or failed to.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {
	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	/** drawable: the image set by configDefaultLoadFailedImage, or null. */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
