// Stand-in for okhttputils' StringCallback (com.zhy.http.okhttp), which no registry serves: the answer
// of OkHttpUtils...execute() as text, or the failed request and its exception; both on the main thread.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {
	public abstract void onError(Request request, Exception e);

	public abstract void onResponse(String response);
}
