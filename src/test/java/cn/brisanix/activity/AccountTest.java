/*
 * Drives the account screens under Robolectric against the stub server. The tests type into
 * fields, click buttons and wait for toasts, dialogs or started intents. They then check both the
 * "pos" preferences and the server's store. The tests rely on a seeded merchant MOBILE with id
 * 100001, login password 123456 and trade password 111111, as the successful logins and password
 * changes show. Started screens are not followed automatically. After started(X) confirms the
 * intent, the test starts X itself, passing that intent along when its extras matter.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import cn.brisanix.R;
import cn.brisanix.server.Request;
import cn.brisanix.util.Constants;

/** Start, login, registration, the passwords and the phone, through the screens against the server stand-in. */
public class AccountTest extends AccountTestBase {
	@Test
	public void firstLaunchShowsTheGuideThenLogin() {
		// On a first launch GuideActivity writes "N" to "1.0_first"; the next test shows that this
		// makes later starts skip the guide pages.
		Activity g = start(GuideActivity.class);
		assertEquals("N", pos().getString("1.0_first", ""));
		started(GuideFirstActivity.class);
		assertTrue(g.isFinishing());
		GuideFirstActivity f = start(GuideFirstActivity.class);
		ViewPager vp = f.findViewById(R.id.guide_pager);
		assertEquals(3, vp.getAdapter().getCount());
		// Jumps to the last of the three pages without animation, and the idle lets the pager lay
		// out its children.
		vp.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Every pager child is cast to TextView, so a page of another view type would break this
		// loop; only the child showing the start label is clicked.
		for (int i = 0; i < vp.getChildCount(); i++)
			if ("立即体验".equals(((TextView) vp.getChildAt(i)).getText())) vp.getChildAt(i).performClick();
		started(LoginActivity.class);
		assertTrue(f.isFinishing());
	}

	@Test
	public void laterLaunchLogsInWhenStoredElseOpensLogin() throws Exception {
		pos().edit().putString("1.0_first", "N").commit();
		assertTrue(start(GuideActivity.class).isFinishing());
		started(LoginActivity.class);
		login(MOBILE, "123456");
		String session = pos().getString("sessionId", "");
		// With a login now stored, the guide logs in again through the server: the session id
		// changes, and MainAct opens with the server's isAuthentication value.
		Activity g = start(GuideActivity.class);
		assertEquals("S", started(MainAct.class).getStringExtra("isAuthentication"));
		assertNotEquals(session, pos().getString("sessionId", ""));
		assertTrue(g.isFinishing());
		// A stored login_pwd that no longer matches the server sends the guide back to the login
		// screen.
		pos().edit().putString("login_pwd", md5("654321")).commit();
		g = start(GuideActivity.class);
		started(LoginActivity.class);
		assertTrue(g.isFinishing());
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheServersMessage() {
		LoginActivity a = start(LoginActivity.class);
		// Each check runs against the fields typed so far. First comes an empty number, then an
		// eleven-digit number that is still refused, then a missing password.
		check(a, R.id.login_btn_login, "手机号错误！");
		type(a, R.id.login_edit_user_name, "12800138001");
		check(a, R.id.login_btn_login, "手机号错误！");
		type(a, R.id.login_edit_user_name, MOBILE);
		check(a, R.id.login_btn_login, "请输入登录密码！");
		type(a, R.id.login_edit_user_pwd, "654321");
		click(a, R.id.login_btn_login);
		// This message comes back from the server, so the test waits for the toast instead of
		// using check.
		waitToast("手机号或密码错误");
		click(a, R.id.login_btn_reg);
		started(Reg1Activity.class);
		click(a, R.id.login_find_pwd);
		started(FindLoginPwd1Activity.class);
	}

	@Test
	public void loginStoresTheMerchantOpensMainAndRemembers() {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.login_edit_user_name, MOBILE);
		type(a, R.id.login_edit_user_pwd, "123456");
		// Ticking checkBox1 makes the login screen refill both fields on its next start, as the
		// lines below confirm.
		click(a, R.id.checkBox1);
		click(a, R.id.login_btn_login);
		assertEquals("S", started(MainAct.class).getStringExtra("isAuthentication"));
		assertEquals(MOBILE, pos().getString("loginId", ""));
		assertEquals("100001", pos().getString("merId", ""));
		// Digests are compared ignoring case, so a hex digest in either case passes.
		assertTrue(md5("123456").equalsIgnoreCase(pos().getString("login_pwd", "")));
		assertEquals(pos().getString("sessionId", ""), Constants.cookie);
		assertTrue(server.store().sessions.containsKey(Constants.cookie));
		a = start(LoginActivity.class);
		assertTrue(((CheckBox) a.findViewById(R.id.checkBox1)).isChecked());
		assertEquals(MOBILE, text(a, R.id.login_edit_user_name));
		assertEquals("123456", text(a, R.id.login_edit_user_pwd));
		// Unticking the box writes ISCHECK false at once, before any new login. The next start
		// then leaves the password empty, and loginPwd is stored blank.
		click(a, R.id.checkBox1);
		assertFalse(pos().getBoolean("ISCHECK", true));
		a = start(LoginActivity.class);
		assertEquals("", text(a, R.id.login_edit_user_pwd));
		type(a, R.id.login_edit_user_pwd, "123456");
		click(a, R.id.login_btn_login);
		started(MainAct.class);
		assertEquals("", pos().getString("loginPwd", ""));
	}

	@Test
	public void loginOffersANewVersion() {
		server.store().one("version").put("versionId", "2.0");
		start(LoginActivity.class);
		press(alert("存在最新的版本，是否更新！"), DialogInterface.BUTTON_POSITIVE);
		// next() is used instead of started() because this ACTION_VIEW intent for the apk has no
		// component, and started() matches on the component class.
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Constants.server_host + "app.apk", i.getDataString());
	}

	@Test
	public void reloginFinishesBackOrOpensTheLoginScreen() throws Exception {
		assertTrue(start(LoginAct.class).isFinishing());
		started(LoginActivity.class);
		login(MOBILE, "123456");
		// With a stale session id, LoginAct logs in again using the stored credentials, replaces
		// the id, and finishes without starting any screen.
		pos().edit().putString("sessionId", "old").commit();
		LoginAct a = start(LoginAct.class);
		waitFor(a::isFinishing);
		assertNotEquals("old", pos().getString("sessionId", ""));
		assertNull(next());
	}

	@Test
	public void registerInTwoStepsThenLogIn() throws Exception {
		Reg1Activity r1 = start(Reg1Activity.class);
		type(r1, R.id.find_trans_pwd1_edit_mobile, "1390000000");
		check(r1, R.id.find_trans_pwd1_btn_getSmsCode, "手机号错误！");
		String code = smsCode(r1, "13900000001");
		Button get = r1.findViewById(R.id.find_trans_pwd1_btn_getSmsCode);
		// Once a code is sent, the button counts down from 60 seconds and ignores clicks.
		// Advancing the main looper's clock by 61 seconds restores its label.
		assertEquals("60秒", get.getText().toString());
		assertFalse(get.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", get.getText().toString());
		type(r1, R.id.find_trans_pwd1_edit_smsCode, "12");
		check(r1, R.id.find_trans_pwd1_btn_next, "请输入正确的验证码！");
		// A well-formed code that is sure to differ from the real one, whatever the server sent,
		// so the server refuses it.
		type(r1, R.id.find_trans_pwd1_edit_smsCode, code.equals("0000") ? "1111" : "0000");
		click(r1, R.id.find_trans_pwd1_btn_next);
		waitToast("验证码输入错误！！");
		type(r1, R.id.find_trans_pwd1_edit_smsCode, code);
		click(r1, R.id.find_trans_pwd1_btn_next);
		Intent i = started(Reg2Activity.class);
		assertEquals("13900000001", i.getStringExtra("mobile"));
		assertEquals(code, i.getStringExtra("smsCode"));

		// Reg2Activity needs the mobile and smsCode extras from step one, so it is started with
		// that same intent.
		Reg2Activity r2 = start(Reg2Activity.class, i);
		check(r2, R.id.reg2_btn_confirm, "请输入真实姓名");
		type(r2, R.id.reg2_edit_real_name, "Tom");
		check(r2, R.id.reg2_btn_confirm, "真实姓名必须全为中文");
		type(r2, R.id.reg2_edit_real_name, "赵六");
		check(r2, R.id.reg2_btn_confirm, "登录密码不能为空");
		type(r2, R.id.reg2_edit_login_pwd, "abc");
		check(r2, R.id.reg2_btn_confirm, "您输入的登录密码格式不正确！");
		type(r2, R.id.reg2_edit_login_pwd, "abc123");
		type(r2, R.id.reg2_edit_trans_pwd, "12345");
		check(r2, R.id.reg2_btn_confirm, "交易密码的长度必须为6位");
		type(r2, R.id.reg2_edit_trans_pwd, "abc123");
		check(r2, R.id.reg2_btn_confirm, "登录密码和交易密码不能相等");
		type(r2, R.id.reg2_edit_trans_pwd, "112233");
		// The invitation code is an existing merchant id, and the store records it as the new
		// merchant's highMerId.
		type(r2, R.id.ed_yaoqingma, "100002");
		click(r2, R.id.reg2_btn_confirm);
		press(alert("注册成功,系统跳转至登录界面!"), DialogInterface.BUTTON_POSITIVE);
		started(LoginActivity.class);
		Map<String, String> m = mer("13900000001");
		assertEquals("赵六", m.get("merName"));
		assertEquals("100002", m.get("highMerId"));
		assertTrue(md5("112233").equalsIgnoreCase(m.get("transPwd")));
		assertEquals("000", login("13900000001", "abc123").getString("respCode"));
	}

	@Test
	public void recoverTheTradePasswordBySmsAndId() throws Exception {
		login(MOBILE, "123456");
		FindTransPwd1Activity f1 = start(FindTransPwd1Activity.class);
		assertEquals(MOBILE, text(f1, R.id.find_trans_pwd1_edit_mobile));
		String code = smsCode(f1, MOBILE);
		click(f1, R.id.find_trans_pwd1_btn_next);
		Intent i = started(FindTransPwd2Activity.class);
		assertEquals(code, i.getStringExtra("smsCode"));
		FindTransPwd2Activity f2 = start(FindTransPwd2Activity.class, i);
		check(f2, R.id.find_trans_pwd2_btn_submit, "新密码不能为空");
		type(f2, R.id.find_trans_pwd2_edit_new_pwd, "12345");
		check(f2, R.id.find_trans_pwd2_btn_submit, "交易密码的长度必须为6位");
		type(f2, R.id.find_trans_pwd2_edit_new_pwd, "654321");
		check(f2, R.id.find_trans_pwd2_btn_submit, "密码二次输入不一致");
		type(f2, R.id.find_trans_pwd2_edit_new_pwd_again, "654321");
		check(f2, R.id.find_trans_pwd2_btn_submit, "身份证不能为空");
		// An id number that does not match the merchant's real-name data is refused by the server.
		// The number typed next is the one the store accepts.
		type(f2, R.id.find_trans_pwd2_edit_new_card, "110101199003070000");
		click(f2, R.id.find_trans_pwd2_btn_submit);
		waitToast("身份证号与实名信息不符");
		type(f2, R.id.find_trans_pwd2_edit_new_card, "110101199003071234");
		click(f2, R.id.find_trans_pwd2_btn_submit);
		press(alert("交易密码更改成功！"), DialogInterface.BUTTON_POSITIVE);
		started(MainAct.class);
		assertTrue(md5("654321").equalsIgnoreCase(mer(MOBILE).get("transPwd")));
	}

	@Test
	public void anSmsFillsItsCodeAndAShortOneIsIgnored() throws Exception {
		login(MOBILE, "123456");
		for (Activity a : new Activity[] {start(FindTransPwd1Activity.class), start(UpdatePhoneActivity.class)}) {
			// Both screens receive the broadcast and put the code into the same field id.
			sms("验证码为 1234");
			assertEquals("1234", text(a, R.id.find_trans_pwd1_edit_smsCode));
			// A two-digit code is ignored, so the field keeps the earlier 1234.
			sms("验证码:12");
			assertEquals("1234", text(a, R.id.find_trans_pwd1_edit_smsCode));
		}
	}

	/** An SMS_RECEIVED broadcast of one UCS-2 message from 10690000. */
	void sms(String body) throws Exception {
		// UTF-16BE gives two bytes per character, so "验证码为 1234" (nine characters) makes 18 bytes.
		byte[] ud = body.getBytes("UTF-16BE");
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The header's last byte is ud.length, so a body must stay under 128 characters to fit in
		// one byte.
		pdu.write(new byte[] {0, 4, 8, (byte) 0x81, 1, (byte) 0x96, 0, 0, 0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) ud.length});
		pdu.write(ud);
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu.toByteArray()}));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void changeTheTradePassword() throws Exception {
		login(MOBILE, "123456");
		ModifyTransPwdActivity a = start(ModifyTransPwdActivity.class);
		assertEquals("交易密码更改", text(a, R.id.tv_title));
		check(a, R.id.modify_trans_pwd_btn_submit, "原密码不能为空");
		type(a, R.id.modify_trans_pwd_now_pwd, "000000");
		type(a, R.id.modify_trans_pwd_new_pwd, "654321");
		type(a, R.id.modify_trans_pwd_again_pwd, "65432");
		check(a, R.id.modify_trans_pwd_btn_submit, "确认密码的长度最少为6位");
		type(a, R.id.modify_trans_pwd_again_pwd, "654320");
		check(a, R.id.modify_trans_pwd_btn_submit, "密码二次输入不一致");
		type(a, R.id.modify_trans_pwd_again_pwd, "654321");
		click(a, R.id.modify_trans_pwd_btn_submit);
		waitToast("原交易密码错误");
		// 111111 is the seeded trade password, as the success dialog that follows shows.
		type(a, R.id.modify_trans_pwd_now_pwd, "111111");
		click(a, R.id.modify_trans_pwd_btn_submit);
		press(alert("交易密码更改成功！"), DialogInterface.BUTTON_POSITIVE);
		started(MainAct.class);
		assertTrue(md5("654321").equalsIgnoreCase(mer(MOBILE).get("transPwd")));
	}

	@Test
	public void recoverTheLoginPasswordBySmsThenLogIn() throws Exception {
		FindLoginPwd1Activity a = start(FindLoginPwd1Activity.class);
		String code = smsCode(a, MOBILE);
		type(a, R.id.find_trans_pwd2_edit_new_pwd, "abc");
		check(a, R.id.find_trans_pwd1_btn_next, "您输入的登录密码格式不正确！");
		type(a, R.id.find_trans_pwd2_edit_new_pwd, "abc123");
		check(a, R.id.find_trans_pwd1_btn_next, "密码二次输入不一致");
		type(a, R.id.find_trans_pwd2_edit_new_pwd_again, "abc123");
		type(a, R.id.find_trans_pwd1_edit_smsCode, code + "1");
		click(a, R.id.find_trans_pwd1_btn_next);
		waitToast("验证码错误");
		type(a, R.id.find_trans_pwd1_edit_smsCode, code);
		click(a, R.id.find_trans_pwd1_btn_next);
		press(alert("登录密码更改成功！"), DialogInterface.BUTTON_POSITIVE);
		started(LoginActivity.class);
		assertTrue(md5("abc123").equalsIgnoreCase(mer(MOBILE).get("loginPwd")));
		assertEquals("000", login(MOBILE, "abc123").getString("respCode"));
	}

	@Test
	public void changeThePhoneThenLogInWithTheNewNumber() throws Exception {
		login(MOBILE, "123456");
		UpdatePhoneActivity a = start(UpdatePhoneActivity.class);
		assertEquals(MOBILE, text(a, R.id.find_trans_pwd1_edit_mobile));
		String code = smsCode(a, "13900000009");
		type(a, R.id.find_trans_pwd1_edit_smsCode, code + "1");
		check(a, R.id.find_trans_pwd1_btn_next, "请输入正确的验证码！");
		type(a, R.id.find_trans_pwd1_edit_smsCode, code);
		click(a, R.id.find_trans_pwd1_btn_next);
		Intent i = started(UpdatePhoneSuccessActivity.class);
		assertEquals("13900000009", i.getStringExtra("mobile"));
		// UpdatePhoneSuccessActivity makes the change itself when it starts and reports the
		// outcome in its text view, so the test polls that text.
		UpdatePhoneSuccessActivity s = start(UpdatePhoneSuccessActivity.class, i);
		waitFor(() -> "手机号已更换为13900000009".equals(text(s, R.id.update_phone_success_text)));
		assertEquals("100001", mer("13900000009").get("merId"));
		assertEquals("13900000009", pos().getString("login_mobile", ""));
		// A silent relogin with the new number succeeds: LoginAct finishes and starts nothing.
		LoginAct l = start(LoginAct.class);
		waitFor(l::isFinishing);
		assertNull(next());
		click(s, R.id.update_phone_success_btn);
		assertTrue((started(MainAct.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(s.isFinishing());
	}

	@Test
	public void changeThePhoneRefusesAWrongCodeAndANumberInUse() throws Exception {
		login(MOBILE, "123456");
		// The code is made in the store directly, skipping the SMS screen, for a number the server
		// then refuses as already in use.
		String code = server.store().newSms("13800138002");
		Intent i = new Intent(app, UpdatePhoneSuccessActivity.class).putExtra("mobile", "13800138002");
		// The same intent is reused: each putExtra replaces smsCode, first with a wrong code and
		// then with the right one.
		UpdatePhoneSuccessActivity s = start(UpdatePhoneSuccessActivity.class, i.putExtra("smsCode", code + "1"));
		waitFor(() -> "验证码错误".equals(text(s, R.id.update_phone_success_text)));
		UpdatePhoneSuccessActivity s2 = start(UpdatePhoneSuccessActivity.class, i.putExtra("smsCode", code));
		waitFor(() -> "该手机号已被使用".equals(text(s2, R.id.update_phone_success_text)));
		assertEquals("100001", mer(MOBILE).get("merId"));
		assertEquals(MOBILE, pos().getString("loginId", ""));
	}

	/** A "008" answer shows the relogin dialog, whose button opens the login screen and closes this one. */
	void relogin(Activity a, int button) {
		click(a, button);
		// press idles the main looper after the click, so the login intent is recorded before
		// started() looks for it.
		press(alert("登录超时"), DialogInterface.BUTTON_POSITIVE);
		started(LoginActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void sessionTimeoutAnswersAskForANewLogin() throws Exception {
		// Each of these four server calls now answers "008", whichever screen makes it.
		for (String call : new String[] {"login", "smscodeverify", "updateTransPwd", "register"})
			server.route(call, r -> Request.fail("008", "登录超时"));
		LoginActivity l = start(LoginActivity.class);
		type(l, R.id.login_edit_user_name, MOBILE);
		type(l, R.id.login_edit_user_pwd, "123456");
		relogin(l, R.id.login_btn_login);
		// FindTransPwd1Activity and UpdatePhoneActivity take the mobile from loginId, which no
		// login has stored in this test.
		pos().edit().putString("loginId", MOBILE).commit();
		FindTransPwd1Activity f1 = start(FindTransPwd1Activity.class);
		type(f1, R.id.find_trans_pwd1_edit_smsCode, "1234");
		relogin(f1, R.id.find_trans_pwd1_btn_next);
		UpdatePhoneActivity u = start(UpdatePhoneActivity.class);
		type(u, R.id.find_trans_pwd1_edit_smsCode, "1234");
		relogin(u, R.id.find_trans_pwd1_btn_next);
		Intent i = new Intent(app, FindTransPwd2Activity.class).putExtra("mobile", MOBILE).putExtra("smsCode", "1234");
		FindTransPwd2Activity f2 = start(FindTransPwd2Activity.class, i);
		type(f2, R.id.find_trans_pwd2_edit_new_pwd, "654321");
		type(f2, R.id.find_trans_pwd2_edit_new_pwd_again, "654321");
		type(f2, R.id.find_trans_pwd2_edit_new_card, "110101199003071234");
		relogin(f2, R.id.find_trans_pwd2_btn_submit);
		ModifyTransPwdActivity m = start(ModifyTransPwdActivity.class);
		for (int id : new int[] {R.id.modify_trans_pwd_now_pwd, R.id.modify_trans_pwd_new_pwd, R.id.modify_trans_pwd_again_pwd})
			type(m, id, "654321");
		relogin(m, R.id.modify_trans_pwd_btn_submit);
		// Reg2Activity reuses the mobile and smsCode extras of the intent built for
		// FindTransPwd2Activity.
		Reg2Activity r = start(Reg2Activity.class, i);
		type(r, R.id.reg2_edit_real_name, "赵六");
		type(r, R.id.reg2_edit_login_pwd, "abc123");
		type(r, R.id.reg2_edit_trans_pwd, "112233");
		relogin(r, R.id.reg2_btn_confirm);
	}
}
