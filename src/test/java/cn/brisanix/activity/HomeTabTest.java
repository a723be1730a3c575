/*
 * Tests the home screen's service tab, its two pager pages and the repayment tab against the fake
 * server's merchant 100001. home() starts MainAct and waits until the start-up task has written
 * isBus again. It then drains the permission request, so started() afterwards reports only what a
 * click opens. Tests change the live merchant row mer or a server table, make the screen reload by
 * pulling, by reselecting tab 3 or by a new home(), and compare what entries open as "Class title"
 * strings. page(), shown() and t2() reach into the fragment managers for the pager pages, the
 * visible tab and the repayment WebView.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import cn.brisanix.R;
import cn.brisanix.fragment.Fragment_one;
import cn.brisanix.fragment.Fragment_two;
import cn.brisanix.fragment.MainT1Fragment;
import cn.brisanix.fragment.MainT2Fragment;
import cn.brisanix.fragment.MainT3Fragment;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.server.Request;
import cn.brisanix.util.Constants;
import cn.brisanix.view.MarqueeView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.meiqia.meiqiasdk.activity.MQChatActivity;
import com.stx.xhb.xbanner.XBanner;

/** The 服务 tab (MainT3Fragment, its pager pages Fragment_one / Fragment_two) and the 智能还款 tab (MainT2Fragment). */
public class HomeTabTest extends HomeTestBase {
	/**
	 * Order matters: opens(m, TILES) joins one result per id in this order. The tile test's
	 * expected string therefore has seventeen entries, and its empty fifth one belongs to
	 * main_daikuan, which is closed at level B.
	 */
	static final int[] TILES = {R.id.main_yue, R.id.main_fanyong, R.id.main_zhangdan, R.id.main_zhuanzhang1, R.id.main_daikuan,
			R.id.main_daedai, R.id.main_caipiao, R.id.main_huankuan1, R.id.tv_mdm, R.id.tv_sc, R.id.tv_ye, R.id.tv_qq, R.id.tv_jf,
			R.id.tv_jj, R.id.main_jmhz, R.id.main_tjyj, R.id.main_gd};

	/** MainAct on the home tab, once InitTask has stored the merchant. */
	MainAct home() {
		// Prefs persist across starts within a test, so isBus is removed first. Otherwise the wait
		// below could pass on a value left by an earlier start before this start's task has stored
		// the merchant.
		pos().edit().remove("isBus").commit();
		MainAct m = start(MainAct.class);
		waitFor(() -> !pos().getString("isBus", "").isEmpty());
		while (next() != null) ; // MainAct's permission request
		return m;
	}

	/**
	 * Missing keys show as "-": prefs("a", "b") with only a set to 1 gives "1 -", so an unwritten
	 * key stays visible in the compared string.
	 */
	String prefs(String... keys) {
		StringBuilder s = new StringBuilder();
		for (String k : keys) s.append(pos().getString(k, "-")).append(' ');
		return s.toString().trim();
	}

	View page(MainAct m, Class<?> c) {
		// Takes the activity's first fragment as the service tab, then searches its child
		// fragments for a pager page of class c; null if none is attached.
		MainT3Fragment t3 = (MainT3Fragment) m.getSupportFragmentManager().getFragments().get(0);
		for (Fragment f : t3.getChildFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
		return null;
	}

	boolean shown(MainAct m, Class<?> c) {
		// Only the first fragment of class c decides; false when the activity has none.
		for (Fragment f : m.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return !f.isHidden();
		return false;
	}

	/** The 智能还款 tab's WebView. */
	WebView t2(MainAct m) {
		// onTabSelected is called directly, and the idle lets the fragment transaction run so the
		// WebView exists when it is looked up.
		m.onTabSelected(2);
		shadowOf(Looper.getMainLooper()).idle();
		return m.findViewById(R.id.web_view);
	}

	@Test
	public void initTaskStoresTheMerchantCardsBalancesAndRebates() {
		// Any existing JF00 row is dropped, so exactly one points balance with these numbers feeds
		// the JF00_ prefs below.
		server.store().table("balances").removeIf(b -> "JF00".equals(b.get("acctType")));
		server.store().table("balances").add(row("merId", "100001", "acctType", "JF00", "acctBal", "88.00", "frzBal", "8.00", "avlBal", "80.00"));
		home();
		// Thirteen keys give thirteen values; 88.00 and 80.00 are the acctBal and avlBal of the
		// row added above.
		assertEquals("1 张三 银牌会员 B Y Y 1000.00 88.00 80.00 1.50 0.40 0.10 1.50", prefs("totalNum", "merName", "merTypeName", "merType",
				"isBus", "isSimple", "PAY0_avlBal", "JF00_acctBal", "JF00_avlBal", "RATE_avlBal", "nowRebateAmt", "yestdayRebateAmt", "totRebateAmt"));
	}

	@Test
	public void marqueesShowTheRewardsAndTheNewestMessageWhichOpensTheList() {
		MainAct m = home();
		MarqueeView r = m.findViewById(R.id.todayReward);
		TextView msg = m.findViewById(R.id.marqueeView);
		// Both marquees fill asynchronously, and the reward marquee needs both its lines before
		// the texts are read.
		waitFor(() -> r.getChildCount() == 2 && msg.length() > 0);
		assertEquals("今日奖励:0.40元", ((TextView) r.getChildAt(0)).getText().toString());
		assertEquals("历史奖励：1.50元", ((TextView) r.getChildAt(1)).getText().toString());
		assertEquals("您的实名认证已通过审核，欢迎使用收款服务。", msg.getText().toString());
		assertEquals("PushMessageActivity", opens(msg));
	}

	@Test
	public void withoutMessagesTheMarqueePrompts() {
		server.store().table("messages").clear();
		TextView msg = home().findViewById(R.id.marqueeView);
		waitFor(() -> msg.length() > 0);
		// With no messages the marquee falls back to a prompt.
		assertEquals("消息提醒~", msg.getText().toString());
	}

	@Test
	public void expiredSessionsOpenTheRelogin() {
		// An unknown sessionId: both message queries (MainAct's and the tab's) answer 008.
		String session = prefs("sessionId");
		pos().edit().putString("sessionId", "X").commit();
		start(MainAct.class);
		List<String> all = new ArrayList<>();
		// The launches come from several background answers, so intents are collected until three
		// have arrived, then sorted because their order is not fixed.
		waitFor(() -> {
			for (String s; !(s = started()).isEmpty(); ) all.add(s);
			return all.size() >= 3;
		});
		Collections.sort(all);
		// Two LoginAct launches, one per message query, plus MainAct's permission request.
		assertEquals("[LoginAct, LoginAct, android.content.pm.action.REQUEST_PERMISSIONS]", all.toString());
		// Finishes the first start's queued AsyncTasks so none of them launches anything during
		// the second half.
		endTasks();
		// No session cookie: the rebate query answers 008, so InitTask opens LoginAct and stores nothing;
		// the reward marquee fails, and the level gates stay closed.
		pos().edit().putString("sessionId", session).remove("isBus").commit();
		HttpRequest.httpClient.getCookieStore().clear();
		MainAct m = start(MainAct.class);
		waitFor(() -> "数据请求失败".equals(toast()));
		// allStarted() drains and sorts the launches; this time only one LoginAct is expected.
		assertEquals("[LoginAct, android.content.pm.action.REQUEST_PERMISSIONS]", allStarted());
		assertEquals("-", prefs("isBus"));
		assertEquals("", opens(m.findViewById(R.id.tv_jj)));

	}

	@Test
	public void pullToRefreshAndTheItem1EventReloadTheMerchant() throws Exception {
		MainAct m = home();
		// mer is the server's live row, so the next merchant query answers the new name without a
		// restart.
		mer.put("merName", "张三三");
		pull(m, R.id.refreshLayout, true);
		waitFor(() -> "张三三".equals(prefs("merName")));
		mer.put("merName", "张老三");
		// Reselecting tab 3 reloads the merchant again, which picks up the second name.
		m.onTabSelected(3);
		waitFor(() -> "张老三".equals(prefs("merName")));
	}

	@Test
	public void bannerClicksRouteByActionsPath() throws Exception {
		String[] paths = {"/notice?imgId=1", "balance", "commission", "located", "repayment", "apply", "accumulate", "recharge", "share",
				"instructions", "contact", "agreement", "cp", "reward", "zjd", "remittance", "other"};
		List<Map<String, String>> banners = server.store().table("banners");
		banners.clear();
		// The table is cleared first so the banner shows exactly these seventeen, with imgId 1 to
		// 17 in path order.
		for (int i = 0; i < paths.length; i++) banners.add(row("imgId", "" + (i + 1), "appId", "pos", "color", "#2D7CE6", "actionsPath", paths[i]));
		MainAct m = home();
		XBanner x = m.findViewById(R.id.banner_1);
		waitFor(() -> x.getAdapter() != null && x.getAdapter().getCount() == paths.length);
		// XBanner keeps its click listener in a private field, read here by reflection so clicks
		// can be fired by position; a renamed field would surface as NoSuchFieldException.
		Field f = XBanner.class.getDeclaredField("clickListener");
		f.setAccessible(true);
		XBanner.OnItemClickListener l = (XBanner.OnItemClickListener) f.get(x);
		l.onItemClick(x, 0);
		// A path starting with "/" opens WebViewActivity on the server host with the slash
		// dropped.
		assertEquals("WebViewActivity 汇金钱包", started());
		assertEquals(Constants.server_host + "notice?imgId=1", it.getStringExtra("url"));
		StringBuilder s = new StringBuilder();
		for (int i = 1; i < paths.length; i++) {
			l.onItemClick(x, i);
			s.append(started()).append(',');
			if (paths[i].equals("share")) assertEquals(Constants.server_host + "createtgqrcode?agentId=0001&merId=100001&loginId=13800138001&appId=pos",
					it.getStringExtra("url"));
		}
		// One entry per path from balance on; the trailing empty one is "other", which opens
		// nothing.
		assertEquals("Statistics_Activity,TixianActivity,WebViewActivity 门店登记,WebViewActivity 信用卡还款,WebViewMoreActivity2 信用卡申请,"
				+ "JifenpaihangActivity,WebViewActivity 手机充值,WebViewMoreActivity2 二维码分享,WebViewActivity 操作手册,WebViewActivity 关于我们,"
				+ "WebViewActivity 用户协议,WebViewActivity 彩票,WebViewActivity 鼓励金,WebViewActivity 自己借,MyToZhuanZhangActivity,,", s.toString());
	}

	@Test
	public void tilesOpenTheirPagesByLevelAndMerchantData() {
		MainAct m = home();
		assertEquals("WecpbViewActivity 彩票,Statistics_Activity,WebViewMoreActivity2 信用卡申请,TixianActivity,,WebViewActivity 自己借,"
				+ "WebViewActivity 还信用卡,JifenpaihangActivity,FansaoActivity,GdWebViewActivity 商户登记,WebViewActivity 商户登记,KefuActivity,"
				+ "WebViewActivity 鼓励金,ShenjiActivity,DailiActivity,FxWebViewActivity 推荐有奖,MoreActivity,", opens(m, TILES));
		// At level B main_daikuan opened nothing, and its toast is still the latest one.
		assertEquals("升级为合伙人进入信用卡申请之经典（注:需合伙人以上级别可进入)", toast());
		// The top level C gets 金融中心 but no upgrade; isBus N closes the store code and registration.
		mer.put("merType", "C");
		mer.put("isBus", "N");
		// Reselecting tab 3 reloads the merchant; waiting for isBus N confirms the new answer was
		// stored before any tile is clicked.
		m.onTabSelected(3);
		waitFor(() -> "N".equals(prefs("isBus")));
		assertEquals("WebViewActivity 金融中心", opens(m.findViewById(R.id.main_daikuan)));
		assertEquals("http://pos.example:9999/home.html", it.getStringExtra("url"));
		assertEquals("", opens(m.findViewById(R.id.tv_jj)));
		assertEquals("您当前已是最高级别，无需升级", toast());
		// Both entries open nothing, and they share the toast read on the next line.
		assertEquals(",,", opens(m, R.id.tv_mdm, R.id.tv_sc));
		assertEquals("您还未提交商户入驻资料，请先提交", toast());
	}

	@Test
	public void quickEntriesSwitchToTheCollectAndRepaymentTabs() {
		MainAct m = home();
		BottomNavigationBar bar = m.findViewById(R.id.bottomNavigationBar);
		// tv_sm1 switches to the collect tab and moves the bottom bar to position 0 without
		// starting an activity.
		m.findViewById(R.id.tv_sm1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(m, MainT1Fragment.class));
		assertEquals(0, bar.getCurrentSelectedPosition());
		// tv_quick1 switches to the repayment tab at position 2.
		m.findViewById(R.id.tv_quick1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(m, MainT2Fragment.class));
		assertEquals(2, bar.getCurrentSelectedPosition());
	}

	@Test
	public void pageOneOpensTheMerchantScreensAndGatesTheLoan() {
		View one = page(home(), Fragment_one.class);
		assertEquals("Statistics_Activity,EarningPowerAcitivty,JifenpaihangActivity,PayListActivity,WebViewActivity 手机充值,"
				+ "WebViewActivity 信用卡申请,WebViewActivity 自己借,WebViewActivity 信用卡还款,MyToZhuanZhangActivity,", opens(one, R.id.main_yue,
						R.id.main_fanyong, R.id.main_jifen, R.id.main_zhuanzhang, R.id.main_jifenshangcheng, R.id.main_chongzhi,
						R.id.main_yiyuanduobao, R.id.main_zhuanzhang1, R.id.main_huankuan1));
		// The verification state is set on both the server row and prefs, and home() restarts so
		// the page is rebuilt with it. The loan entry then opens nothing and only toasts.
		mer.put("isAuthentication", "I");
		pos().edit().putString("isAuthentication", "I").commit();
		assertEquals("", opens(page(home(), Fragment_one.class).findViewById(R.id.main_yiyuanduobao)));
		assertEquals("只有实名通过才可以贷款，请去实名！", toast());
	}

	@Test
	public void pageTwoOpensTheChatAndTheWealthPageAndMovesTheDot() {
		MainAct m = home();
		ViewGroup dots = m.findViewById(R.id.ll);
		// The current page's dot is disabled; moving to page 1 swaps which dot is disabled.
		assertFalse(dots.getChildAt(0).isEnabled());
		((ViewPager) m.findViewById(R.id.vp)).setCurrentItem(1);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		View two = page(m, Fragment_two.class);
		// The chat entry passes the masked mobile as the customized id and the merchant name in
		// the client info map.
		assertEquals("MQChatActivity", opens(two.findViewById(R.id.main_1)));
		assertEquals("138****8001", it.getStringExtra(MQChatActivity.EXTRA_CUSTOMIZED_ID));
		assertEquals("张三", ((Map<?, ?>) it.getSerializableExtra(MQChatActivity.EXTRA_CLIENT_INFO)).get("name"));
		// main_3 opens nothing, so it still holds the wealth page's intent for the URL check.
		assertEquals("WebViewActivity 理财,,", opens(two, R.id.main_2, R.id.main_3));
		assertTrue(it.getStringExtra("url").endsWith("extSysLogin?agentId=0001&merId=100001&extSysId=0000"));
	}

	@Test
	public void repaymentTabShowsTheSessionPageAndReloadsWhenReselected() {
		MainAct m = home();
		WebView w = t2(m);
		String url = Constants.server_host + "extSysLogin?agentId=0001&merId=100001&extSysId=0042&appType=android";
		assertEquals(View.VISIBLE, w.getVisibility());
		assertEquals("智能还款", text(m, R.id.web_title));
		assertEquals(url, shadowOf(w).getLastLoadedUrl());
		// The session cookie is set for the server host, as on the other extSysLogin pages.
		assertTrue(CookieManager.getInstance().getCookie(Constants.server_host).contains("JSESSIONID=" + prefs("sessionId")));
		// Loading another URL first proves that reselecting the tab below reloads the session
		// page.
		w.loadUrl("about:blank");
		m.onTabSelected(3);
		m.onTabSelected(2);
		assertEquals(url, shadowOf(w).getLastLoadedUrl());
	}

	@Test
	public void repaymentPagePhotoComesFromTheCameraOrNothingWithoutStorage() throws Exception {
		MainAct m = home();
		WebView w = t2(m);
		List<Uri[]> got = new ArrayList<>();
		// Each answer given to the callback is appended, so got.get(n) is the n-th answer, null
		// included.
		ValueCallback<Uri[]> cb = got::add;
		String[] accept = {"image/*"};
		WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
			public String[] getAcceptTypes() {
				// Returns a copy of accept at each call, so the later change of accept[0] reaches
				// the next chooser request.
				return accept.clone();
			}

			public int getMode() {
				return 0;
			}

			public boolean isCaptureEnabled() {
				return false;
			}

			public CharSequence getTitle() {
				return null;
			}

			public String getFilenameHint() {
				return null;
			}

			public Intent createIntent() {
				return null;
			}
		};
		// For an image input without mounted storage, the first dialog item (the camera option)
		// only toasts and answers the callback with null.
		shadowOf(w).getWebChromeClient().onShowFileChooser(w, cb, images);
		shadowOf(dialog()).clickOnItem(0);
		assertEquals("请插入手机存储卡再使用本功能", toast());
		assertEquals(null, got.get(0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(w).getWebChromeClient().onShowFileChooser(w, cb, images);
		shadowOf(dialog()).clickOnItem(0);
		// The camera intent carries in EXTRA_OUTPUT the Uri that the callback will later receive.
		Intent cam = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		Uri photo = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(new File(photo.getPath()).createNewFile()); // the camera writes the picture
		// RESULT_OK with no data intent is enough; the answer is the EXTRA_OUTPUT Uri.
		shadowOf(m).receiveResult(cam, Activity.RESULT_OK, null);
		assertEquals(photo, got.get(1)[0]);
		accept[0] = ""; // a plain file input is answered with nothing
		shadowOf(w).getWebChromeClient().onShowFileChooser(w, cb, images);
		// No dialog this time: the callback is answered at once, making three answers.
		assertEquals(3, got.size());
		assertEquals(null, got.get(2));
	}

	@Test
	public void theTabOutlivesItsViewAndItsActivity() throws Exception {
		// The latch holds the rebate query on the server until the tab has been detached,
		// reattached and removed.
		CountDownLatch gate = new CountDownLatch(1);
		server.route("queryMerTotRebate", r -> {
			gate.await();
			return Request.fail("096", "系统错误");
		});
		MainAct m = start(MainAct.class);
		FragmentManager fm = m.getSupportFragmentManager();
		Fragment t3 = fm.getFragments().get(0);
		// commitNow runs each transaction at once, so the tab's view is destroyed and rebuilt
		// before the next step.
		fm.beginTransaction().detach(t3).commitNow();
		fm.beginTransaction().attach(t3).commitNow(); // a new view, registered again
		fm.beginTransaction().remove(t3).commitNow();
		gate.countDown(); // the reward query fails after the tab has left its activity
		waitFor(() -> "数据请求失败".equals(toast()));
	}

	@Test
	public void membershipSheetSellsOnlineOrByActivationCode() {
		// isSimple N makes the repayment tab hide its WebView and show the membership title.
		mer.put("isSimple", "N");
		MainAct m = home();
		assertEquals(View.GONE, t2(m).getVisibility());
		assertEquals("开通会员", text(m, R.id.web_title));
		// The sheet shows the price 278.00 and the masked mobile; its buy button opens the upgrade
		// page, whose URL carries the same amount.
		m.findViewById(R.id.iv_kthy).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("278.00", ((TextView) d.findViewById(R.id.tv_money)).getText().toString());
		assertEquals("138****8001", ((TextView) d.findViewById(R.id.tv_ktphone)).getText().toString());
		assertEquals("WebViewMoreoneActivity 升级", opens(d.findViewById(R.id.btn_kt)));
		assertEquals(Constants.server_host + "doMerUpgrade?merId=100001&transAmt=278.00&gateId=eposgicp&upgradeRemark=sftx_kt&appId=pos",
				it.getStringExtra("url"));
		// The activation-code button reveals the code form, and an empty code is refused locally
		// with a toast.
		d.findViewById(R.id.btn_jihuoma).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.jihuoma_layout).getVisibility());
		d.findViewById(R.id.btn_jihuo).performClick();
		assertEquals("激活码不能为空！", toast());
		EditText code = d.findViewById(R.id.et_tgcode);
		code.setText("JH0000");
		d.findViewById(R.id.btn_jihuo).performClick();
		// An unknown code is refused by the server, whose message is toasted.
		waitFor(() -> "激活码不存在".equals(toast()));
		// Surrounding spaces do not stop this code from matching. Success shows the alert and sets
		// the server row's isSimple to Y.
		code.setText(" JH20240001 ");
		d.findViewById(R.id.btn_jihuo).performClick();
		alert("恭喜您成为付费会员");
		assertEquals("Y", mer.get("isSimple"));
		// The alert's positive button starts MainAct again.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("MainAct", started());
	}
}
