// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: the form POST chain the
// screens call, handed on to the served OkHttp 2.7.5, with the callbacks delivered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class OkHttpUtils {
	private static final OkHttpClient client = new OkHttpClient();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}

	/** OkHttpUtils.post().url(..).addParams(..)….build().execute(callback) */
	public static class PostFormBuilder {
		private String url;
		private final FormEncodingBuilder form = new FormEncodingBuilder();

		public PostFormBuilder url(String url) {
			this.url = url;
			return this;
		}

		public PostFormBuilder addParams(String key, String value) {
			form.add(key, value);
			return this;
		}

		public PostFormBuilder build() {
			return this;
		}

		/** Sends the form; a failure or a non-2xx answer goes to onError, a 2xx body to onResponse. */
		public void execute(final StringCallback callback) {
			final Request request = new Request.Builder().url(url).post(form.build()).build();
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Request req, final IOException e) {
					mainHandler.post(() -> callback.onError(request, e));
				}

				@Override
				public void onResponse(Response response) {
					try {
						if (!response.isSuccessful()) {
							response.body().close();
							throw new IOException("HTTP " + response.code());
						}
						final String body = response.body().string();
						mainHandler.post(() -> callback.onResponse(body));
					} catch (IOException e) {
						// OkHttp only logs an exception thrown from here; the caller hears of it through onError.
						onFailure(request, e);
					}
				}
			});
		}
	}
}
