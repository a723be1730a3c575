package cn.brisanix.activity;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import cn.brisanix.AppTestBase;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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

	/** The message of the latest alert dialog, null for none. */
	protected CharSequence alert() {
		return dialog() == null ? null : shadowOf(dialog()).getMessage();
	}

	/** Presses the dialog's positive button. */
	protected void press(AlertDialog d) {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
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

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** The refresh (true) or load-more gesture of a SmartRefreshLayout, as its listener gets it. */
	protected static void pull(Activity a, int id, boolean refresh) throws Exception {
		SmartRefreshLayout l = a.findViewById(id);
		Field f = SmartRefreshLayout.class.getDeclaredField(refresh ? "refreshListener" : "loadmoreListener");
		f.setAccessible(true);
		if (refresh) ((OnRefreshListener) f.get(l)).onRefresh((RefreshLayout) l);
		else ((OnLoadmoreListener) f.get(l)).onLoadmore((RefreshLayout) l);
	}
}
