// Server stand-in: one call's parameters, files and session, and the helpers that make its answer.
package cn.brisanix.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
	/** Query-string and body fields (urlencoded or multipart text parts). */
	public final Map<String, String> params = new HashMap<>();
	/** Multipart file parts by field name. */
	public final Map<String, byte[]> files = new HashMap<>();
	public final Store store;
	/** "http://127.0.0.1:PORT/": the prefix of the URLs the server hands out. */
	public final String base;
	/** The JSESSIONID cookie sent, or null. */
	public final String cookie;
	String setCookie;
	private boolean bySession;

	Request(HttpExchange x, StubServer s) throws IOException {
		store = s.store();
		base = "http://127.0.0.1:" + s.port() + "/";
		form(x.getRequestURI().getRawQuery());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		InputStream in = x.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) multipart(b.toByteArray(), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
		else form(new String(b.toByteArray(), StandardCharsets.UTF_8));
		Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
		cookie = m.find() ? m.group(1) : null;
	}

	private void form(String s) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private void multipart(byte[] body, String boundary) {
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int i = part.indexOf("\r\n\r\n");
			String name = i < 0 ? null : attr(part.substring(0, i), "name");
			if (name == null) continue;
			byte[] data = part.substring(i + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
			if (attr(part.substring(0, i), "filename") != null) files.put(name, data);
			else params.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** A field's value, "" when not sent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** The call's merchant: by the sessionId field if sent, else by merId / loginId unless a JSESSIONID cookie of an ended session comes with them, else by that cookie; null if none. */
	public Map<String, String> mer() {
		bySession = params.containsKey("sessionId") || cookie != null && store.session(cookie) == null || p("merId").isEmpty() && p("loginId").isEmpty();
		if (!bySession) return store.merchant(p("merId"), p("loginId"));
		return store.session(params.containsKey("sessionId") ? p("sessionId") : cookie);
	}

	/** The answer when mer() found none: "008" for an unknown session, else "001". */
	public Map<String, Object> noMer() {
		return bySession ? fail("008", "登录已失效，请重新登录") : fail("001", "商户不存在");
	}

	/** Whether a yyyyMMdd date lies within the beginDate / endDate fields (an empty field is open). */
	public boolean inDates(String date) {
		return (p("beginDate").isEmpty() || p("beginDate").compareTo(date) <= 0) && (p("endDate").isEmpty() || p("endDate").compareTo(date) >= 0);
	}

	/** ok() with totalNum (all rows) and ordersInfo (the page that pageNum / pageSize ask for; all rows without pageSize). */
	public Map<String, Object> list(List<? extends Map<String, String>> rows) {
		int size = num("pageSize", rows.size()), from = Math.min(rows.size(), Math.max(0, (num("pageNum", 1) - 1) * size));
		Map<String, Object> a = ok();
		a.put("totalNum", rows.size());
		a.put("ordersInfo", rows.subList(from, Math.min(rows.size(), from + size)));
		return a;
	}

	public int num(String name, int otherwise) {
		try {
			return Integer.parseInt(p(name));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Sets a cookie on the answer. */
	public void setCookie(String name, String value) {
		setCookie = name + "=" + value + "; Path=/";
	}

	public static Map<String, Object> ok() {
		return fail("000", "成功");
	}

	public static Map<String, Object> ok(String desc) {
		return fail("000", desc);
	}

	public static Map<String, Object> fail(String code, String desc) {
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("respCode", code);
		a.put("respDesc", desc);
		return a;
	}

	public static Raw page(String html) {
		return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** An image answer: image/png, or image/jpeg for JPEG bytes. */
	public static Raw image(byte[] bytes) {
		return new Raw(bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? "image/jpeg" : "image/png", bytes);
	}

	public static final class Raw {
		final String type;
		final byte[] body;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}
}
