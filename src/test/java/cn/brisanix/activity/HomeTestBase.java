package cn.brisanix.activity;

import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import cn.brisanix.AppTestBase;


/** The home tab's tests: merchant 100001 (level B, verified, isSimple Y) logged in; what its entries open. */
public abstract class HomeTestBase extends AppTestBase {
	/** The server's row of merchant 100001. */
	protected Map<String, String> mer;
	/** The intent last read by started(). */
	protected Intent it;

	@Before
	public void merchant() throws Exception {
		login("13800138001", "123456");
		mer = server.store().find("merchants", "merId", "100001");
	}

	/** Lets the screens' AsyncTasks (one serial queue) end within the test. */
	@After
	public void endTasks() {
		boolean[] done = {false};
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		waitFor(() -> done[0]);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What started, in name order. */
	protected String allStarted() {
		java.util.List<String> all = new java.util.ArrayList<>();
		for (String s; !(s = started()).isEmpty(); ) all.add(s);
		java.util.Collections.sort(all);
		return all.toString();
	}

	/** "Class title" of the next started activity (the action for an implicit one), "" for none. */
	protected String started() {
		Intent i = next();
		if (i == null) return "";
		it = i;
		String t = i.getStringExtra("title");
		return (i.getComponent() == null ? i.getAction() : i.getComponent().getClassName().replaceAll(".*\\.", ""))
				+ (t == null ? "" : " " + t);
	}

	/** Clicks the view and tells what it started. */
	protected String opens(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return started();
	}

	/** What each of the views under root started, each followed by ",". */
	protected String opens(View root, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) s.append(opens(root.findViewById(id))).append(',');
		return s.toString();
	}

	protected String opens(Activity a, int... ids) {
		return opens(a.getWindow().getDecorView(), ids);
	}

	protected static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

}
