package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import cn.brisanix.AppTestBase;
import cn.brisanix.R;
import cn.brisanix.util.MD5Hash;

/** The account screens' tests: toasts, the stand-in's merchants, SMS codes. */
public abstract class AccountTestBase extends AppTestBase {
	static final String MOBILE = "13800138001";

	void waitToast(String msg) {
		waitFor(() -> msg.equals(toast()));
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
