// Server stand-in: its state in memory, seeded from stubs/server/data.json at each start.
package cn.brisanix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {
	/** The seed's objects (agent, version, merTypes, newMerchant, ...). */
	public final Map<String, Map<String, String>> objects = new HashMap<>();
	/** The seed's arrays and what the calls add (merchants, messages, ...): rows of strings. */
	public final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	/** sessionId to merId; a new login keeps the earlier ones. */
	public final Map<String, String> sessions = new HashMap<>();
	/** The last SMS code sent to each mobile. */
	public final Map<String, String> sms = new HashMap<>();
	/** Stored uploads and images, by key. */
	public final Map<String, byte[]> files = new HashMap<>();
	public int seq;
	private final Random random = new Random();

	Store(File data) throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
			for (Map.Entry<String, JsonElement> e : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
				if (e.getValue().isJsonObject()) objects.put(e.getKey(), row(e.getValue().getAsJsonObject()));
				else if (e.getValue().isJsonArray())
					for (JsonElement r : e.getValue().getAsJsonArray()) table(e.getKey()).add(row(r.getAsJsonObject()));
			}
		}
		for (Map<String, String> m : table("merchants")) one("newMerchant").forEach(m::putIfAbsent);
	}

	/** A seed row; "@today" / "@today-N" become dates. */
	private static Map<String, String> row(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			String v = e.getValue().getAsString();
			m.put(e.getKey(), v.startsWith("@today") ? date(v.length() > 6 ? Integer.parseInt(v.substring(6)) : 0) : v);
		}
		return m;
	}

	public Map<String, String> one(String name) {
		return objects.computeIfAbsent(name, k -> new LinkedHashMap<>());
	}

	public List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row of a table whose key holds value; null for none or an empty value. */
	public Map<String, String> find(String table, String key, String value) {
		if (value == null || value.isEmpty()) return null;
		for (Map<String, String> row : table(table)) if (value.equals(row.get(key))) return row;
		return null;
	}

	public Map<String, String> merchant(String merId, String loginId) {
		Map<String, String> m = find("merchants", "merId", merId);
		return m != null ? m : find("merchants", "loginId", loginId);
	}

	/** The merchant of a session, null for an unknown one. */
	public Map<String, String> session(String sessionId) {
		return sessionId == null ? null : find("merchants", "merId", sessions.get(sessionId));
	}

	public String newSession(String merId) {
		String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(id, merId);
		return id;
	}

	/** Makes and keeps a 4-digit code for a mobile and prints it, the phone being a device. */
	public String newSms(String mobile) {
		String code = String.format("%04d", random.nextInt(10000));
		sms.put(mobile, code);
		System.out.println("[server stand-in] SMS code for " + mobile + ": " + code);
		return code;
	}

	public boolean smsOk(String mobile, String code) {
		return !code.isEmpty() && code.equals(sms.get(mobile));
	}

	/** One more than the largest number in a table's column. */
	public String nextId(String table, String key) {
		long max = 0;
		for (Map<String, String> row : table(table))
			try {
				max = Math.max(max, Long.parseLong(row.get(key)));
			} catch (NumberFormatException e) {
				// not a number
			}
		return String.valueOf(max + 1);
	}

	/** The merchants whose referrer (highMerId) is one of the given ones. */
	public List<Map<String, String>> referees(List<Map<String, String>> of) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> m : table("merchants"))
			for (Map<String, String> o : of) if (o.get("merId").equals(m.get("highMerId"))) out.add(m);
		return out;
	}

	/** Today plus addDays as yyyyMMdd. */
	public static String date(int addDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, addDays);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** Now as HHmmss. */
	public static String time() {
		return new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime());
	}
}
