// Server stand-in: the app's server, a small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver).
package cn.brisanix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
	/** The areas of the app's calls, one line each. */
	private static final Api[] APIS = {
			new AccountApi(),
			new AuthApi(),
			new PayApi(),
			new HomeApi(),
			new ShareApi(),
	};
	/** The seed, read at each start. */
	public static File data = new File("stubs/server/data.json");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final Map<String, Api.Handler> routes = new HashMap<>();
	private Store store;
	private HttpServer http;

	/** Starts a server with fresh state from the seed; port 0 takes a free port. */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.store = new Store(data);
		for (Api api : APIS) api.register(s);
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		return s;
	}

	public void route(String name, Api.Handler h) {
		routes.put(name, h);
	}

	/** The state, also for tests (e.g. store().sms.get(mobile)). */
	public Store store() {
		return store;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange x) throws IOException {
		Object answer;
		Request r = null;
		int status = 200;
		try {
			r = new Request(x, this);
			Api.Handler h = routes.get(x.getRequestURI().getPath().substring(1));
			String agentId = r.params.get("agentId");
			if (h == null) {
				status = 404;
				answer = Request.fail("404", "接口不存在");
			} else if (agentId != null && !agentId.equals(store.one("agent").get("agentId"))) {
				answer = Request.fail("001", "机构号错误");
			} else synchronized (store) {
				answer = h.handle(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = Request.fail("096", "系统错误");
		}
		byte[] body;
		String type = "application/json; charset=utf-8";
		if (answer instanceof Request.Raw) {
			body = ((Request.Raw) answer).body;
			type = ((Request.Raw) answer).type;
		} else body = GSON.toJson(tree(answer)).getBytes(StandardCharsets.UTF_8);
		if (r != null && r.setCookie != null) x.getResponseHeaders().add("Set-Cookie", r.setCookie);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	/** Maps and lists as JSON objects and arrays, everything else as a string ("" for null). */
	private static JsonElement tree(Object o) {
		if (o instanceof Map) {
			JsonObject j = new JsonObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(String.valueOf(e.getKey()), tree(e.getValue()));
			return j;
		}
		if (o instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object v : (Collection<?>) o) a.add(tree(v));
			return a;
		}
		return new JsonPrimitive(o == null ? "" : String.valueOf(o));
	}
}
