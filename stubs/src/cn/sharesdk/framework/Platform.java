// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves: a share target
// (WeChat friends or Moments). There is no WeChat client on this machine, so share() answers on the main
// thread through the listener's onError, as the SDK does when the client is missing.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, ACTION_SHARE,
					new IllegalStateException(name + ": WeChat client not installed")));
		}
	}

	/** What is shared: a web page with title, text, link and thumbnail. Nothing is sent, so nothing is kept. */
	public static class ShareParams {
		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setUrl(String url) {
		}

		public void setImageData(Bitmap imageData) {
		}
	}
}
