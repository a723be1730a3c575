/*
 * Drives the message list and three WebView screens under Robolectric. Each test starts an
 * activity from an intent built by page(), then checks what it shows, toasts, starts or finishes.
 * Message rows go into the fake server's "messages" table before the activity starts, so its first
 * query already sees them, and waitFor() polls until background answers reach the list. WebView
 * behaviour is checked through the shadow: the last loaded URL, pushed history entries, and the
 * chrome and view clients each screen installed.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.server.Request;
import cn.brisanix.server.Store;
import cn.brisanix.util.Constants;

/** The message list (PushMessageActivity) and the web pages (WebViewActivity, WebViewMoreActivity2, WecpbViewActivity). */
public class HomePagesTest extends HomeTestBase {
	/**
	 * Toast expected whenever a share action hands off to weixin, which the test device does not
	 * have.
	 */
	static final String NOT_INSTALLED = "您的手机未安装微信，请安装……";

	/**
	 * Extras are read as key/value pairs, so page(c, u, "title", "T", "type", "wx") adds title and
	 * type beside url. An odd count throws ArrayIndexOutOfBoundsException on extras[k + 1]. A null
	 * value is stored as a null string extra, which the share-icon test uses for its no-type case.
	 */
	Intent page(Class<?> c, String url, String... extras) {
		Intent i = new Intent(app, c).putExtra("url", url);
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return i;
	}

	@Test
	public void messagesOfSixtyDaysComeTenAPageWithRefreshAndLoadMore() throws Exception {
		List<Map<String, String>> msgs = server.store().table("messages");
		// Eleven rows dated 59 days back fall inside the sixty-day window; the last of them
		// carries another merId.
		for (int i = 0; i < 11; i++)
			msgs.add(row("msgId", "" + (10 + i), "merId", i == 10 ? "100002" : "", "createDate", Store.date(-59), "createTime", "080000", "msgCon", "通知" + i));
		// At 61 days this row lies just outside the window and is expected to stay out of the list
		// and its total.
		msgs.add(row("msgId", "30", "merId", "", "createDate", Store.date(-61), "createTime", "080000", "msgCon", "过期"));
		PushMessageActivity a = start(PushMessageActivity.class);
		assertEquals("消息记录", text(a, R.id.tv_title));
		ListView l = a.findViewById(R.id.lv_listdate);
		// The first page holds ten rows even though more qualify, which leaves three for the
		// load-more step below.
		waitFor(() -> l.getCount() == 10);
		Map<?, ?> first = (Map<?, ?>) l.getItemAtPosition(0);
		String today = Store.date(0);
		// Store.date gives yyyyMMdd digits, as the 4/2/2 split shows; the list is expected to show
		// the newest row's date as yyyy-MM-dd with its time.
		assertEquals(today.substring(0, 4) + "-" + today.substring(4, 6) + "-" + today.substring(6) + " 10:00:00", first.get("createDate"));
		assertEquals("您的实名认证已通过审核，欢迎使用收款服务。", first.get("msgCon"));
		// A pull with false is expected to fetch the next page: the count goes from 10 to 13 and
		// the total 13 lands in prefs under totalNum1.
		pull(a, R.id.refreshLayout, false);
		background();
		assertEquals(10, l.getAdapter().getCount()); // the new rows wait for the UI thread
		waitFor(() -> l.getCount() == 13);
		assertEquals("13", pos().getString("totalNum1", ""));
		// A second load-more finds nothing past row 13 and only toasts.
		pull(a, R.id.refreshLayout, false);
		waitFor(() -> "已无更多记录!".equals(toast()));
		// A pull with true reloads from the first page, so the list drops back to ten rows.
		pull(a, R.id.refreshLayout, true);
		waitFor(() -> l.getCount() == 10);
	}

	@Test
	public void messagesEmptyOrWithoutSession() {
		server.store().table("messages").clear();
		start(PushMessageActivity.class);
		waitFor(() -> "近期内你还没有推送记录".equals(toast()));
		// Blanking merId and loginId and dropping the HTTP client's cookies leaves no session, so
		// the screen must show the expired-login alert. Its positive button opens LoginActivity
		// and finishes the list.
		pos().edit().putString("merId", "").putString("loginId", "").commit();
		HttpRequest.httpClient.getCookieStore().clear();
		PushMessageActivity a = start(PushMessageActivity.class);
		press(alert("登录已失效，请重新登录"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("LoginActivity", started());
		assertTrue(a.isFinishing());
		server.route("queryMsgList", r -> Request.fail("008", "登录超时")); // no totalNum
		// A fresh start sees the routed failure; the alert carries the server's message, and its
		// positive button also finishes the screen.
		a = start(PushMessageActivity.class);
		press(alert("登录超时"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void webPageShareIconFollowsTheType() {
		StringBuilder s = new StringBuilder();
		for (String type : new String[] {null, "", "wx", "wx_cx", "关于我们", "贷款", "易宝"})
			s.append(start(WebViewActivity.class, page(WebViewActivity.class, "http://a.test/", "type", type))
					.findViewById(R.id.img_fenxiang).getVisibility()).append(',');
		// View.VISIBLE is 0, so wx, wx_cx and the last type show the share icon. Null and ""
		// remove it with GONE, and the two other types keep its space with INVISIBLE.
		assertEquals(View.GONE + "," + View.GONE + ",0,0," + View.INVISIBLE + "," + View.INVISIBLE + ",0,", s.toString());
	}

	@Test
	public void webPageLoadsSharesAndGoesBackThroughItsHistory() {
		WebViewActivity a = start(WebViewActivity.class, page(WebViewActivity.class, "http://a.test/1", "title", "用户协议", "type", "wx"));
		assertEquals("用户协议", text(a, R.id.web_title));
		WebView w = a.findViewById(R.id.web_view);
		assertEquals("http://a.test/1", shadowOf(w).getLastLoadedUrl());
		click(a, R.id.img_fenxiang);
		assertEquals(NOT_INSTALLED, toast());
		shadowOf(w).pushEntryToHistory("http://a.test/1"); // the user follows a link
		shadowOf(w).pushEntryToHistory("http://a.test/2");
		// With two history entries the title back arrow steps back a page instead of closing.
		click(a, R.id.web_title_back);
		assertEquals("http://a.test/1", w.getUrl());
		assertFalse(a.isFinishing());
		// Once there is no page to return to, the same arrow finishes the activity.
		click(a, R.id.web_title_back);
		assertTrue(a.isFinishing());
		// Without a title extra the default title is expected.
		assertEquals("收款", text(start(WebViewActivity.class, page(WebViewActivity.class, "http://a.test/")), R.id.web_title));
	}

	@Test
	public void extSysLoginPagesGetTheSessionCookie() {
		CookieManager c = CookieManager.getInstance();
		String host = Constants.server_host, session = "JSESSIONID=" + pos().getString("sessionId", "");
		// Cookies are cleared before each start so a cookie left by an earlier screen cannot
		// satisfy the next assertion.
		c.removeAllCookies(null);
		start(WebViewActivity.class, page(WebViewActivity.class, host + "notice?imgId=1"));
		// A non-extSysLogin URL on the server host gets no session cookie.
		assertNull(c.getCookie(host));
		for (Class<?> k : new Class<?>[] {WebViewActivity.class, WebViewMoreActivity2.class, WecpbViewActivity.class}) {
			c.removeAllCookies(null);
			// asSubclass gives each class the BaseActivity type that start() takes; it throws
			// ClassCastException for any class that is not one.
			start(k.asSubclass(BaseActivity.class), page(k, host + "extSysLogin?agentId=0001&merId=100001&extSysId=0032"));
			// The class name in the message tells which of the three screens failed to set the
			// cookie.
			assertTrue(k.getName(), c.getCookie(host).contains(session));
		}
	}

	@Test
	public void cardPageSharesThroughItsSheetAndGoesHome() {
		String url = Constants.server_host + "extSysLogin?agentId=0001&merId=100001&extSysId=0035";
		// The falg "xyk" makes the share icon open a sheet rather than share at once.
		WebViewMoreActivity2 a = start(WebViewMoreActivity2.class, page(WebViewMoreActivity2.class, url, "title", "信用卡申请", "falg", "xyk"));
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
		click(a, R.id.img_fenxiang);
		Dialog d = ShadowDialog.getLatestDialog();
		// The weixin entry dismisses the sheet before showing the not-installed toast.
		click(d.findViewById(R.id.weixinxyk_layout));
		assertFalse(d.isShowing());
		assertEquals(NOT_INSTALLED, toast());
		click(a, R.id.img_fenxiang);
		// The qqxyk entry goes through a system chooser; the wrapped intent in EXTRA_INTENT
		// carries the promotion text with its link.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.qqxyk_layout));
		assertEquals(Intent.ACTION_CHOOSER, started());
		assertEquals("全部都是员工内部信用卡办理通道，下卡成功率达70%http://cards.example/incre/pageEntry.do",
				((Intent) it.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// Without a back extra the title arrow only finishes and starts nothing.
		click(a, R.id.web_title_back);
		assertTrue(a.isFinishing());
		assertEquals("", started());
		// Without falg the page itself goes to WeChat; with back unlike the title, back returns to MainAct.
		a = start(WebViewMoreActivity2.class, page(WebViewMoreActivity2.class, url, "title", "信用卡申请", "back", "back"));
		click(a, R.id.img_fenxiang);
		assertEquals(NOT_INSTALLED, toast());
		// With back set, the arrow opens MainAct instead.
		assertEquals("MainAct", opens(a.findViewById(R.id.web_title_back)));
	}

	@Test
	public void lotteryPageHandsWeixinLinksToWechatAndGoesBack() {
		WecpbViewActivity a = start(WecpbViewActivity.class, page(WecpbViewActivity.class, "http://a.test/1", "title", "彩票"));
		assertEquals("彩票", text(a, R.id.web_title));
		assertEquals(View.GONE, a.findViewById(R.id.img_fenxiang).getVisibility());
		WebView w = a.findViewById(R.id.web_view);
		// The chrome client the screen installed drives the progress bar: 40 shows as progress 40,
		// and 100 hides the bar.
		WebChromeClient cc = shadowOf(w).getWebChromeClient();
		ProgressBar bar = a.findViewById(R.id.progress_bar);
		cc.onProgressChanged(w, 40);
		assertEquals(40, bar.getProgress());
		cc.onProgressChanged(w, 100);
		assertEquals(View.GONE, bar.getVisibility());
		WebViewClient c = shadowOf(w).getWebViewClient();
		// A weixin: URL is intercepted (true) and handed to an ACTION_VIEW intent carrying the
		// same URL, while http URLs stay in the WebView (false).
		assertTrue(c.shouldOverrideUrlLoading(w, "weixin://wap/pay?id=1"));
		assertEquals(Intent.ACTION_VIEW, started());
		assertEquals("weixin://wap/pay?id=1", it.getDataString());
		assertFalse(c.shouldOverrideUrlLoading(w, "http://a.test/2"));
		shadowOf(w).pushEntryToHistory("http://a.test/1");
		shadowOf(w).pushEntryToHistory("http://a.test/2");
		// The hardware back key steps back through history and reports the key as handled.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("http://a.test/1", w.getUrl());
		click(a, R.id.web_title_back);
		assertTrue(a.isFinishing());
	}

	/**
	 * Clicks a view outside the activity's window, such as a dialog row, then idles the main
	 * looper so dismissals and toasts posted by the click have run before the assertions.
	 */
	void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
