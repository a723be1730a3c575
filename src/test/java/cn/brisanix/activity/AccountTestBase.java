package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.brisanix.AppTestBase;
import cn.brisanix.R;
import cn.brisanix.util.MD5Hash;

/** The account screens' tests: finding started activities, dialogs, toasts, typing, SMS codes. */
public abstract class AccountTestBase extends AppTestBase {
	static final String MOBILE = "13800138001";

	/** The next started activity of class c (others are skipped). */
	Intent started(Class<?> c) {
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = next()) != null && i[0].getComponent() != null
				&& i[0].getComponent().getClassName().equals(c.getName()));
		return i[0];
	}

	/** Waits for the dialog with this message and returns it. */
	AlertDialog alert(String msg) {
		waitFor(() -> dialog() != null && dialog().isShowing() && msg.equals(String.valueOf(shadowOf(dialog()).getMessage())));
		return dialog();
	}

	void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitToast(String msg) {
		waitFor(() -> msg.equals(toast()));
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks and checks the toast. */
	void check(Activity a, int id, String msg) {
		ShadowToast.reset();
		click(a, id);
		assertEquals(msg, toast());
	}

	Map<String, String> mer(String loginId) {
		return server.store().find("merchants", "loginId", loginId);
	}

	static String md5(String s) {
		return new MD5Hash().getMD5ofStr(s);
	}

	/** Asks for the SMS code on a screen of the FindTransPwd1 shape and types it in. */
	String smsCode(Activity a, String mobile) {
		type(a, R.id.find_trans_pwd1_edit_mobile, mobile);
		click(a, R.id.find_trans_pwd1_btn_getSmsCode);
		waitFor(() -> server.store().sms.containsKey(mobile));
		String code = server.store().sms.get(mobile);
		type(a, R.id.find_trans_pwd1_edit_smsCode, code);
		return code;
	}
}
