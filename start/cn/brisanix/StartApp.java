package cn.brisanix;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.brisanix.activity.GuideActivity;
import cn.brisanix.server.StubServer;
import cn.brisanix.util.Constants;

/**
 * The start: runs the server stand-in on this machine (and on port 9999 for its pages) and the app as Android would (Robolectric builds the
 * application from the manifest and launches the launcher activity), follows the screens the app opens,
 * then prints the texts on the last screen and writes it to target/screen.png.
 * -Dstart.login=mobile/password logs in first, as a returning user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("start.port", 0));
		StubServer pages = StubServer.start(9999); // the manual, about and agreement pages, which the app opens at server_host_http:9999
		Constants.server_host = "http://127.0.0.1:" + server.port() + "/";
		System.out.println("server stand-in at " + Constants.server_host);
		String login = System.getProperty("start.login", "");
		if (login.contains("/")) {
			String[] l = login.split("/");
			String version = RuntimeEnvironment.getApplication().getPackageManager()
					.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
			RuntimeEnvironment.getApplication().getSharedPreferences("pos", Context.MODE_PRIVATE).edit().putString(version + "_first", "N")
					.putString("loginId", l[0]).putString("login_pwd", new cn.brisanix.util.MD5Hash().getMD5ofStr(l[1]))
					.commit();
		}
		Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		for (int step = 0; step < 20; step++) {
			for (int i = 0; i < 50; i++) {
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				break;
			}
			System.out.println("opens " + next.getComponent().getShortClassName());
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		System.out.println("screen: " + activity.getClass().getSimpleName());
		View root = activity.getWindow().getDecorView();
		print(root);
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screen.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("wrote target/screen.png");
		server.stop();
		pages.stop();
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
