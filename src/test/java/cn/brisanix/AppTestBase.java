package cn.brisanix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;
import cn.brisanix.activity.BaseActivity;
import cn.dialog.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.OkHttpUtils;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.server.StubServer;
import cn.brisanix.util.Constants;
import cn.brisanix.util.MD5Hash;

/** Each test gets a fresh server stand-in on a free port, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		Constants.server_host = "http://127.0.0.1:" + server.port() + "/";
		app = RuntimeEnvironment.getApplication();
		HttpRequest.httpClient.getCookieStore().clear();
		BaseActivity.allActivity.clear();
		// FileProvider keeps the roots of the first test's SD card in a static cache.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** The app's AsyncTasks and OkHttp calls of this test finish here, not in the next test. */
	@After
	public void stopServer() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Dispatcher[] http = new Dispatcher[2];
		Class<?>[] owners = {OkHttpUtils.class, BitmapUtils.class};
		for (int i = 0; i < 2; i++) {
			Field f = owners[i].getDeclaredField("client");
			f.setAccessible(true);
			http[i] = ((OkHttpClient) f.get(null)).getDispatcher();
		}
		BooleanSupplier idle = () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& http[0].getRunningCallCount() + http[0].getQueuedCallCount() + http[1].getRunningCallCount() + http[1].getQueuedCallCount() == 0;
		waitFor(idle);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(idle);
		server.stop();
	}

	/** Runs the main looper until the condition holds; the app's AsyncTasks work on real threads. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the AsyncTasks started so far have done their background work; their results wait on the main thread. */
	protected static void background() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
	}

	protected SharedPreferences pos() {
		return app.getSharedPreferences("pos", 0);
	}

	/** Logs in through the server and keeps what LoginActivity keeps in "pos". */
	protected JSONObject login(String loginId, String pwd) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("agentId", Constants.server_agent_id);
		p.put("loginId", loginId);
		p.put("loginPwd", new MD5Hash().getMD5ofStr(pwd));
		p.put("clientModel", "test");
		JSONObject r = new JSONObject(HttpRequest.getResponse(Constants.server_host + Constants.server_login_url, p));
		pos().edit().putString("loginId", loginId).putString("loginPwd", pwd).putString("merId", r.getString("merId"))
				.putString("merName", r.getString("merName")).putString("isAuthentication", r.getString("isAuthentication"))
				.putString("sessionId", r.getString("sessionId")).putString("login_mobile", loginId)
				.putString("login_pwd", new MD5Hash().getMD5ofStr(pwd)).commit();
		return r;
	}

	protected <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(app, c));
	}

	protected <T extends Activity> T start(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The next started activity of class c (others are skipped). */
	protected Intent started(Class<?> c) {
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = next()) != null && i[0].getComponent() != null
				&& i[0].getComponent().getClassName().equals(c.getName()));
		return i[0];
	}

	/** Waits for the showing dialog with this message and returns it. */
	protected AlertDialog alert(String msg) {
		waitFor(() -> dialog() != null && dialog().isShowing() && msg.equals(String.valueOf(shadowOf(dialog()).getMessage())));
		return dialog();
	}

	/** The latest dialog that is not a progress dialog, once there is one. */
	protected AlertDialog alert() {
		waitFor(() -> dialog() != null && !(dialog() instanceof ProgressDialogUtil));
		return dialog();
	}

	/** Presses a dialog's button (DialogInterface.BUTTON_*) and runs what it posts. */
	protected static void press(Dialog d, int which) {
		((d instanceof AlertDialog) ? ((AlertDialog) d).getButton(which) : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The refresh (true) or load-more gesture of a SmartRefreshLayout, as its listener gets it. */
	protected static void pull(Activity a, int id, boolean refresh) throws Exception {
		SmartRefreshLayout l = a.findViewById(id);
		Field f = SmartRefreshLayout.class.getDeclaredField(refresh ? "refreshListener" : "loadmoreListener");
		f.setAccessible(true);
		if (refresh) ((OnRefreshListener) f.get(l)).onRefresh((RefreshLayout) l);
		else ((OnLoadmoreListener) f.get(l)).onLoadmore((RefreshLayout) l);
	}

	/** The next activity the app started, or null. */
	protected Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}
}
