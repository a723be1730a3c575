/*
 * Tests the share tab of the main screen and the share screens it leads to. They check the intents
 * those screens start, the URLs built from the logged-in merchant's ids, and the toasts shown when
 * WeChat is missing. tab sets the tier and returns the tab fragment's view, sent unwraps choosers,
 * and sheet taps a row of the showing share dialog. Image saves rely on the MediaStoreDevice that
 * PayTestBase registers.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import cn.brisanix.R;
import cn.brisanix.fragment.MainT4Fragment;
import cn.brisanix.util.Constants;
import cn.brisanix.wxapi.WXEntryActivity;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

/** 分享: the 分享 tab, the QR share screens (ShareType, ShareMoney, 推荐有奖, Weixin) and the WeChat callback. */
public class ShareTest extends PayTestBase {
	/**
	 * This toast is expected for every share that needs WeChat, which the test environment lacks.
	 */
	static final String NO_WECHAT = "您的手机未安装微信，请安装……";

	/** MainAct on its 分享 tab (which posts "item_3"), for the stored merType. */
	View tab(MainAct m, String merType) {
		// merType is written before the tab is selected, so the fragment sees the new tier when it
		// builds its view.
		pos().edit().putString("merType", merType).commit();
		m.onTabSelected(1);
		// Idling runs the pending fragment work, so the view exists before the search. null means
		// no MainT4Fragment was added.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f instanceof MainT4Fragment) return f.getView();
		return null;
	}

	static boolean shown(View v, int id) {
		return v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The next started intent, unwrapped from a chooser. */
	Intent sent() {
		Intent i = next();
		// A chooser carries the real target in EXTRA_INTENT. Any other intent is returned as it
		// is.
		return Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
	}

	/** Taps a row of the share sheet that is showing. */
	static void sheet(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Idling lets the dialog's dismissal and any posted start finish before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabTiersAndUpgradeTierCode() {
		MainAct m = start(MainAct.class);
		View t = tab(m, "A");
		assertTrue(shown(t, R.id.main_pt) && shown(t, R.id.iv_pt_upgrade) && !shown(t, R.id.main_hhr));
		t.findViewById(R.id.iv_pt_upgrade).performClick();
		Intent i = next();
		assertEquals(ShenjiActivity.class.getName(), i.getComponent().getClassName());
		// Tier A upgrades with money_type ab, and tier B below with bc.
		assertEquals("ab", i.getStringExtra("money_type"));
		t = tab(m, "B");
		assertTrue(shown(t, R.id.main_bj) && !shown(t, R.id.main_pt) && !shown(t, R.id.iv_pt_upgrade));
		t.findViewById(R.id.iv_hhr_upgrade).performClick();
		assertEquals("bc", next().getStringExtra("money_type"));
		t = tab(m, "C");
		assertTrue(shown(t, R.id.main_hhr) && !shown(t, R.id.iv_bj_upgrade) && !shown(t, R.id.iv_hhr_upgrade));
		t.findViewById(R.id.rumenjb_layout).performClick();
		// For a tier C merchant, this tile switches the tab to show main_pt instead of main_hhr.
		assertTrue(shown(t, R.id.main_pt) && !shown(t, R.id.main_hhr));
	}

	@Test
	public void tabShareEntries() {
		View t = tab(start(MainAct.class), "B");
		// The text shares end with this registration link, built from agent id 0001 and the
		// merchant's mobile number.
		String reg = Constants.server_host + "doReg?agentId=0001&mobile=13800138001&appId=pos";
		t.findViewById(R.id.main_share_record).performClick();
		Intent i = next();
		assertEquals(MerListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("", i.getStringExtra("merType"));
		t.findViewById(R.id.lay_fxewm).performClick();
		assertEquals(ShareTypeActivity.class.getName(), next().getComponent().getClassName());
		t.findViewById(R.id.lay_fxgzh).performClick();
		assertEquals("营销文案", next().getStringExtra("title"));
		t.findViewById(R.id.lay_saoma).performClick();
		i = next();
		assertEquals(WebViewMoreActivity2.class.getName() + " 二维码分享", i.getComponent().getClassName() + " " + i.getStringExtra("title"));
		assertEquals(Constants.server_host + "createtgqrcode?agentId=0001&merId=100001&loginId=13800138001&appId=pos", i.getStringExtra("url"));
		t.findViewById(R.id.lay_duanxin).performClick();
		i = sent();
		assertEquals("smsto:", i.getDataString());
		assertTrue(i.getStringExtra("sms_body").endsWith("实现你的创业梦想！" + reg));
		t.findViewById(R.id.lay_qq).performClick();
		i = sent();
		assertEquals("com.tencent.mobileqq", i.getPackage());
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).endsWith(reg));
		t.findViewById(R.id.lay_weixin).performClick();
		sheet(R.id.share_wechat_layout);
		// Both the WeChat row and cancel close the share sheet.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		t.findViewById(R.id.lay_weixin).performClick();
		sheet(R.id.txt_cancel);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareTypeBackgrounds() {
		ShareTypeActivity s = start(ShareTypeActivity.class);
		int[] tiles = {R.id.tv_share1, R.id.tv_share2, R.id.tv_share3, R.id.tv_share4};
		// grades[k] is the background for tiles[k], in a different order from the tiles: tv_share1
		// gets jumpGrade=fx_bg3.
		String[] grades = {"fx_bg3", "fx_bg2", "fx_bg4", "fx_bg1"};
		for (int k = 0; k < 4; k++) {
			click(s, tiles[k]);
			Intent i = next();
			assertEquals(WebViewMoreActivity2.class.getName(), i.getComponent().getClassName());
			assertEquals(Constants.server_host + "createtgqrcode?agentId=0001&merId=100001&loginId=13800138001&appId=pos&jumpGrade="
					+ grades[k], i.getStringExtra("url"));
		}
	}

	/** Waits for the QR image, then saves it with the save button. */
	void saveQr(Activity a, int image, int save, String saved) {
		// Saving waits until the QR image has been set.
		waitFor(() -> ((ImageView) a.findViewById(image)).getDrawable() != null);
		click(a, save);
		assertEquals(saved, toast());
	}

	@Test
	public void shareMoneyQrSaveAndSheet() {
		ShareMoneyActivity s = start(ShareMoneyActivity.class);
		saveQr(s, R.id.iv_ewm, R.id.tv_te1, "星汇通推广二维码图片保存成功，请在本地相册查看");
		String reg = Constants.server_host + "doReg?agentId=0001&mobile=13800138001&appId=pos";
		click(s, R.id.share_ewm_layout);
		// The sheet's SMS row sends the same message as the direct SMS tile.
		assertTrue(sent().getStringExtra("sms_body").endsWith("只在星汇通 。" + reg));
		click(s, R.id.btn_share);
		sheet(R.id.share_ewm_layout);
		assertTrue(sent().getStringExtra("sms_body").endsWith("只在星汇通 。" + reg));
		click(s, R.id.btn_share);
		sheet(R.id.share_qq_layout);
		assertEquals("com.tencent.mobileqq", sent().getPackage());
		click(s, R.id.btn_share);
		sheet(R.id.share_wxfriend_layout);
		assertEquals(NO_WECHAT, toast());
		click(s, R.id.tv_right);
		assertEquals(MerListActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void recommendPageQrCountsAndShare() {
		// The page's two counts come from these values: tgRecordSum shows 2人 and tgRecordSumLev1
		// shows 1人.
		pos().edit().putString("tgRecordSum", "2").putString("tgRecordSumLev1", "1").commit();
		String url = Constants.server_host + "createtgqrcode?agentId=0001&merId=100001&loginId=13800138001&appId=pos&model=images";
		FxWebViewActivity f = start(FxWebViewActivity.class,
				new Intent(app, FxWebViewActivity.class).putExtra("url", url).putExtra("title", "推荐有奖"));
		assertEquals(url, shadowOf((WebView) f.findViewById(R.id.web_view)).getLastLoadedUrl());
		assertEquals("推荐有奖 2人 1人", text(f, R.id.web_title) + " " + text(f, R.id.textView34) + " " + text(f, R.id.textView3));
		saveQr(f, R.id.iv_erm, R.id.btn_baocun, "图片保存成功，请在本地相册查看");
		click(f, R.id.btn_share);
		assertEquals(NO_WECHAT, toast());
		click(f, R.id.lay_fx_list);
		assertEquals(MerListActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void weixinStarsAndShare() {
		pos().edit().putString("merType", "A").putString("merTypeName", "普通会员").commit();
		WeixinActivity w = start(WeixinActivity.class);
		assertEquals("普通会员 继续加油哦，分享即赚，快速升级", text(w, R.id.tv_type_name) + " " + text(w, R.id.textView1));
		// Tier A shows only the first star. Tier C below shows the third star and the top-level
		// message.
		assertTrue(shown(w.getWindow().getDecorView(), R.id.iv_xx1) && !shown(w.getWindow().getDecorView(), R.id.iv_xx2));
		click(w, R.id.iv_fx);
		assertEquals(NO_WECHAT, toast());
		pos().edit().putString("merType", "C").commit();
		w = start(WeixinActivity.class);
		assertTrue(shown(w.getWindow().getDecorView(), R.id.iv_xx3));
		assertEquals("恭喜您 您已经是最高等级", text(w, R.id.textView1));
	}

	@Test
	public void wechatCallback() {
		WXEntryActivity w = start(WXEntryActivity.class);
		// A request coming from WeChat starts a screen of this app.
		w.onGetMessageFromWXReq(new WXMediaMessage());
		Intent i = next();
		assertNotNull(i);
		assertEquals(app.getPackageName(), i.getComponent().getPackageName());
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = new WXAppExtendObject();
		((WXAppExtendObject) msg.mediaObject).extInfo = "来自微信的消息";
		// Showing a message toasts the extInfo of its app-extend object.
		w.onShowMessageFromWXReq(msg);
		assertEquals("来自微信的消息", toast());
	}
}
