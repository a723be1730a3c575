/*
 * Tests MainAct's bottom bar, the tab switches driven by EventBus DataEvents, the start-up dialogs
 * and permission request, and the "我的" tab with its entries, logout and avatar upload. Before each
 * test, merchant() logs in and writes level B into prefs. The test object registers itself on the
 * default EventBus only while the tabs are cycled, so events records just the names posted then.
 * shown() finds the visible fragment in main_viewArea, and tab() selects through the bar and idles
 * the main looper so each assertion sees a finished transaction.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.brisanix.R;
import cn.brisanix.eneity.DataEvent;
import cn.brisanix.fragment.MainT1Fragment;
import cn.brisanix.fragment.MainT2Fragment;
import cn.brisanix.fragment.MainT3Fragment;
import cn.brisanix.fragment.MainT4Fragment;
import cn.brisanix.fragment.MainT5Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

/** MainAct's tabs, dialogs and events, and the "我的" tab. Merchant 100001 (verified, level B) is logged in. */
public class MainTabsTest extends AccountTestBase {
	/**
	 * Filled only while this object is registered on EventBus.
	 */
	final List<String> events = new ArrayList<String>();

	/**
	 * EventBus calls this for each DataEvent posted while it is registered, on the posting thread
	 * by default, so the list is already updated when post() returns.
	 */
	@Subscribe
	public void onEvent(DataEvent e) {
		events.add(e.message);
	}

	@Before
	public void merchant() throws Exception {
		login(MOBILE, "123456");
		// Level B is written after login so the tabs read it whatever the login stored.
		pos().edit().putString("merType", "B").putString("merTypeName", "银牌会员").commit();
	}

	/**
	 * Only fragments in the main content container count, and the first visible one wins; null if
	 * all are hidden.
	 */
	static Fragment shown(MainAct m) {
		for (Fragment f : m.getSupportFragmentManager().getFragments())
			if (f.getId() == R.id.main_viewArea && !f.isHidden()) return f;
		return null;
	}

	static BottomNavigationBar bar(MainAct m) {
		return m.findViewById(R.id.bottomNavigationBar);
	}

	static void tab(MainAct m, int position) {
		// selectTab fires the bar's listener, and the idle lets the resulting fragment transaction
		// finish.
		bar(m).selectTab(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The "我的" tab's view, once the home tab's merchant query has stored its answer. */
	View mine(MainAct m) {
		// The tab reads the merchant from prefs, so corpName must be stored before it opens.
		waitFor(() -> pos().contains("corpName"));
		tab(m, 4);
		return shown(m).getView();
	}

	@Test
	public void tabsShowTheirFragmentsAndPostTheNamesTheyRead() {
		MainAct m = start(MainAct.class);
		assertEquals(3, bar(m).getCurrentSelectedPosition());
		assertTrue(shown(m) instanceof MainT3Fragment);
		EventBus.getDefault().register(this);
		Class<?>[] frags = {MainT1Fragment.class, MainT4Fragment.class, MainT2Fragment.class, MainT3Fragment.class, MainT5Fragment.class};
		// Visiting 0, 1, 2, 4 and then 3 posts one name per selection: item_4, item_3, huankuan,
		// item_5, item_1.
		for (int pos : new int[] {0, 1, 2, 4, 3}) {
			tab(m, pos);
			assertEquals(frags[pos], shown(m).getClass());
		}
		EventBus.getDefault().unregister(this);
		assertEquals(Arrays.asList("item_4", "item_3", "huankuan", "item_5", "item_1"), events);
		String[] names = {"shoukuan", "fenxiang", "yangka"};
		Class<?>[] after = {MainT1Fragment.class, MainT4Fragment.class, MainT2Fragment.class};
		for (int i = 0; i < 3; i++) {
			// Posting shoukuan, fenxiang or yangka switches to positions 0, 1 and 2 with their
			// fragments.
			EventBus.getDefault().post(new DataEvent(names[i]));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, bar(m).getCurrentSelectedPosition());
			assertEquals(after[i], shown(m).getClass());
		}
		// The back key sends the app to the home screen instead of finishing MainAct; the loop
		// below skips other launches until ACTION_MAIN.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home;
		while (!Intent.ACTION_MAIN.equals((home = next()).getAction())) ;
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(m.isFinishing());
	}

	@Test
	public void mainShowsTheNewestMessageTheRealNamePromptAndAsksForPermissions() {
		MainAct m = start(MainAct.class, new Intent(app, MainAct.class).putExtra("isAuthentication", "A"));
		press(alert("您的实名认证已通过审核，欢迎使用收款服务。"), DialogInterface.BUTTON_POSITIVE);
		// The prompt may be any of the shown dialogs, so they are searched by message; pressing
		// its negative button is expected to open Authentication1.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && "您未提交实名认证，是否立即实名！".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				press((AlertDialog) d, DialogInterface.BUTTON_NEGATIVE);
		started(Authentication1.class);
		PermissionsRequest p = shadowOf(m).getLastRequestedPermission();
		assertEquals(101, p.requestCode);
		assertTrue(Arrays.asList(p.requestedPermissions).contains(Manifest.permission.CAMERA));
		// new int[n] is all zeros, which is PERMISSION_GRANTED, so every requested permission
		// counts as granted.
		m.onRequestPermissionsResult(101, p.requestedPermissions, new int[p.requestedPermissions.length]);
		assertEquals("权限获取成功", toast());
	}

	@Test
	public void sessionTimeoutOnTheMineTabOpensTheSilentRelogin() throws Exception {
		MainAct m = start(MainAct.class);
		// Waits until the home tab's query has stored the merchant, then runs pending background
		// work before the sessions are dropped.
		waitFor(() -> pos().contains("corpName"));
		background();
		shadowOf(Looper.getMainLooper()).idle();
		// With no sessions left on the server, the "我的" tab's query fails, which opens LoginAct.
		server.store().sessions.clear();
		tab(m, 4);
		started(LoginAct.class);
	}

	@Test
	public void mineShowsTheProfileAndItsEntries() {
		MainAct m = start(MainAct.class);
		View v = mine(m);
		assertEquals("张三  13800138001", text(v, R.id.tv_user_name));
		assertEquals("等级:银牌会员", text(v, R.id.tv_mer_type));
		assertEquals(R.drawable.yirenzheng, shadowOf(((ImageView) v.findViewById(R.id.iv_au_status)).getDrawable()).getCreatedFromResId());
		assertEquals("结算卡管理", text(v, R.id.tv_jiesuan_card));
		assertEquals("版本更新\nv1.0", text(v, R.id.tv_updat));
		// Each entry opens its own screen, in the same order as to.
		int[] ids = {R.id.tv_details, R.id.tv_pmg, R.id.tv_feilv, R.id.tv_update_phone, R.id.tv_jiesuan_card};
		Class<?>[] to = {AcctInfoActivity.class, PwdMngActivity.class, RateInformationActivity.class, UpdatePhoneActivity.class,
				RenZhengJieGuoActivity.class};
		for (int i = 0; i < ids.length; i++) {
			v.findViewById(ids[i]).performClick();
			started(to[i]);
		}
		int[] pages = {R.id.tv_caozuo, R.id.tv_xieyi, R.id.tv_about};
		// The three info pages are WebViewActivity screens whose URLs end in these paths and whose
		// titles match.
		String[] urls = {":9999/manual", ":9999/xieyi.html", ":9999/about.html"}, titles = {"操作手册", "用户协议", "关于我们"};
		for (int i = 0; i < 3; i++) {
			v.findViewById(pages[i]).performClick();
			Intent w = started(WebViewActivity.class);
			assertTrue(w.getStringExtra("url").endsWith(urls[i]));
			assertEquals(titles[i], w.getStringExtra("title"));
		}
		v.findViewById(R.id.tv_updat).performClick();
		waitToast("您已经是最新版本了！");

		// Switching to tab 3 and back makes the tab re-read the verification state: the badge
		// changes and the settlement card entry only toasts.
		pos().edit().putString("isAuthentication", "I").commit();
		tab(m, 3);
		tab(m, 4);
		assertEquals(R.drawable.weirenzheng, shadowOf(((ImageView) v.findViewById(R.id.iv_au_status)).getDrawable()).getCreatedFromResId());
		v.findViewById(R.id.tv_jiesuan_card).performClick();
		assertEquals("您的实名正在审核中", toast());
		pos().edit().putString("isAuthentication", "A").commit();
		tab(m, 3);
		tab(m, 4);
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
		Class<?>[] auth = {Authentication1.class, AuthenticationActivity.class};
		// The real-name prompt's positive button opens Authentication1, and its negative button
		// opens AuthenticationActivity.
		for (int i = 0; i < 2; i++) {
			v.findViewById(R.id.tv_jiesuan_card).performClick();
			press(alert("您还未提交实名认证，请去实名！"), buttons[i]);
			started(auth[i]);
		}

		// certId is set so the logout can be seen clearing it to "".
		pos().edit().putString("certId", "110101199003071234").commit();
		// The confirm dialog is a support-library AlertDialog, so its negative button, which logs
		// out, is clicked directly.
		v.findViewById(R.id.iv_quit).performClick();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		started(LoginActivity.class);
		assertEquals("", pos().getString("certId", null));
	}

	@Test
	public void accountDetailsAndPasswordManagement() {
		pos().edit().putString("certId", "110101199003071234").commit();
		// Children 1 and 3 of the account list hold the merchant name and the certId set above.
		ViewGroup list = start(AcctInfoActivity.class).findViewById(R.id.acct_info_list);
		assertEquals("商户名称：张三", ((TextView) list.getChildAt(1)).getText().toString());
		assertEquals("身份证号：110101199003071234", ((TextView) list.getChildAt(3)).getText().toString());
		Activity p = start(PwdMngActivity.class);
		click(p, R.id.pwd_mng_modify);
		started(ModifyTransPwdActivity.class);
		click(p, R.id.pwd_mng_find);
		started(FindTransPwd1Activity.class);
	}

	@Test
	public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainAct m = start(MainAct.class);
		mine(m).findViewById(R.id.iv_user_img).performClick();
		PopupWindow pw = shadowOf(app).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		View pop = pw.getContentView(), gallery = pop.findViewById(R.id.usericon_pw_photo);
		// The gallery entry is disabled while its pick is pending and enabled again when a
		// cancelled result comes back.
		gallery.performClick();
		assertFalse(gallery.isEnabled());
		IntentForResult pick = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(m).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(gallery.isEnabled());

		pop.findViewById(R.id.usericon_pw_photograph).performClick();
		IntentForResult cam = shadowOf(m).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		// The camera writes its photo where EXTRA_OUTPUT points: <external>/upload/<merId>.jpg.
		File photo = new File(Environment.getExternalStorageDirectory(), "upload/100001.jpg");
		// FileOutputStream does not create directories, so upload/ must already exist here; the
		// stream is closed before the result is delivered so the file is complete.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(m).receiveResult(cam.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(m).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result may carry an empty intent; the upload then runs and closes the popup.
		shadowOf(m).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		waitToast("上传头像成功");
		assertFalse(pw.isShowing());
		// The server stores the uploaded face under "face" plus the merId, and the new image URL
		// reaches prefs.
		assertTrue(server.store().files.get("face100001").length > 0);
		waitFor(() -> pos().getString("faceImgUrl", "").contains("faceImg?merId=100001"));
	}
}
