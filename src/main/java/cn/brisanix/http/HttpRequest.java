/*
 * Sends every server request as a POST through one shared DefaultHttpClient. It returns the
 * response body as a string, or NET_ERROR for any exception or non-200 status. Form requests use
 * the one-map getResponse and uploads use the two-map one; both build an HttpPost and hand it to
 * execute. Because Android forbids network access on the main thread, callers run these in
 * background tasks, as SmsTask does.
 */
package cn.brisanix.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 与服务端的通讯：表单 POST，或带附件的 multipart POST。
 * 所有请求共用一个 httpClient，会话 cookie 保存在它的 cookie store 中。
 */
public class HttpRequest {

	/** 网络异常时返回 */
	public static final String NET_ERROR = "999999";

	/**
	 * The client is static, so its cookie store, and with it the session, persists across
	 * requests; assigning a new client starts with empty cookies.
	 */
	public static DefaultHttpClient httpClient = new DefaultHttpClient();

	static {
		// Connecting gives up after 15 s and waiting for data after 30 s. Either timeout lands in
		// execute's catch and yields NET_ERROR.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
	}

	public static String getResponse(String url, Map<String, ?> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			// String.valueOf turns a null value into the text "null" and numbers into their
			// decimal text.
			pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
		}
		HttpPost post = new HttpPost(url);
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		} catch (Exception e) {
			// An encoding failure comes back as NET_ERROR, so callers cannot tell it from a
			// network error.
			return NET_ERROR;
		}
		return execute(post);
	}

	/** files 中的文件以其键名（如 attachPath）为字段名上送 */
	public static String getResponse(String url, Map<String, ?> params, Map<String, ?> files) {
		ContentType text = ContentType.create("text/plain", "UTF-8");
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			// Text parts are declared text/plain in UTF-8 so non-ASCII values arrive intact.
			builder.addTextBody(entry.getKey(), String.valueOf(entry.getValue()), text);
		}
		for (Map.Entry<String, ?> file : files.entrySet()) {
			// Every value in files must be a File; anything else throws ClassCastException here,
			// outside any catch.
			builder.addBinaryBody(file.getKey(), (File) file.getValue());
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		return execute(post);
	}

	/**
	 * synchronized makes requests from several background threads run one at a time on the shared
	 * client.
	 */
	private static synchronized String execute(HttpPost post) {
		try {
			HttpResponse response = httpClient.execute(post);
			// The body is read before the status check, so the entity is consumed and the
			// connection freed even when the status is rejected.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return NET_ERROR;
			}
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return NET_ERROR;
		}
	}
}
