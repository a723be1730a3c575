// Stand-in for xUtils' BitmapUtils (com.lidroid.xutils 2.x), which no registry serves: loads an image over
// HTTP (with the served OkHttp 2.7.5) for a view. With a BitmapLoadCallBack the callback gets the bitmap
// (or the failure) on the main thread; without one an ImageView shows it, or the load-failed image.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class BitmapUtils {
	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Context context;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	/** Nothing to clear: the stand-in keeps no memory cache. */
	public void clearCache() {
	}

	/** Nothing to clear: the stand-in keeps no disk cache. */
	public void clearDiskCache() {
	}

	public void display(final ImageView view, String uri) {
		display(view, uri, new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				container.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
				if (drawable != null) {
					container.setImageDrawable(drawable);
				}
			}
		});
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		Request request;
		try {
			request = new Request.Builder().url(uri).build();
		} catch (RuntimeException e) {
			failed(container, uri, callBack);
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				failed(container, uri, callBack);
			}

			@Override
			public void onResponse(Response response) {
				byte[] bytes;
				try {
					bytes = response.body().bytes();
				} catch (IOException e) {
					// OkHttp only logs an exception thrown from here; the caller hears of it through onLoadFailed.
					bytes = new byte[0];
				}
				final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
				if (bitmap == null) {
					failed(container, uri, callBack);
				} else {
					mainHandler.post(() -> callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(),
							BitmapLoadFrom.URI));
				}
			}
		});
	}

	private <T extends View> void failed(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		mainHandler.post(() -> callBack.onLoadFailed(container, uri,
				loadFailedImage == 0 ? null : ContextCompat.getDrawable(context, loadFailedImage)));
	}
}
