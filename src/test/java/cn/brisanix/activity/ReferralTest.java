/*
 * Tests the shared-records list and the merchants-by-tier screen, whose rows come from merchants
 * who registered with the logged-in merchant's code. Before the screens load, tests edit merchants
 * and orders in server.store() to move rows between tabs, tiers and the recent window. list starts
 * the records screen with or without a merType extra, and row joins the four map fields the
 * asserts compare.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.server.Store;

/** Referrals: 分享记录 (MerListActivity) and 我的商户 (MyMerchantsActivity), from who registered with whose code. */
public class ReferralTest extends PayTestBase {

	MerListActivity list(String merType) {
		Intent i = new Intent(app, MerListActivity.class);
		// null leaves the extra out entirely, while an empty string is still passed as an extra.
		return start(MerListActivity.class, merType == null ? i : i.putExtra("merType", merType));
	}

	static String row(ListView l, int pos) {
		Map<?, ?> m = (Map<?, ?>) l.getItemAtPosition(pos);
		return m.get("transDate") + " " + m.get("merInfo") + " " + m.get("isAuthentication") + " " + m.get("isFirstTrans");
	}

	@Test
	public void sharedListTabsRefreshAndPagingEnd() throws Exception {
		pos().edit().putString("tgRecordSumLev1", "1").putString("tgRecordSumLev2", "1").commit();
		// A copied order under merchant 100003 marks that merchant as having taken a payment.
		Map<String, String> paid = new LinkedHashMap<>(server.store().find("orders", "transSeqId", "2000000001"));
		paid.put("merId", "100003");
		server.store().table("orders").add(paid);
		MerListActivity a = list(null);
		ListView l = a.findViewById(R.id.listview);
		waitFor(() -> l.getCount() == 2);
		assertEquals("1人 1人", text(a, R.id.main_person1) + " " + text(a, R.id.main_person2));
		String d = Store.date(-3);
		// transDate is the 8-character Store.date split 4-2-2 with dashes, followed by a zero
		// time.
		assertEquals(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) + " 00:00:00 王五 13800138003 未认证 已进行过收款", row(l, 0));
		pull(a, R.id.swipe_container, false);
		waitFor(() -> "已无更多记录!".equals(toast()));
		assertEquals(2, l.getCount());
		pull(a, R.id.swipe_container, true);
		waitFor(() -> l.getCount() == 2);
		// Marking 100002 as verified makes it the only row on the real-name tab.
		server.store().find("merchants", "merId", "100002").put("isAuthentication", "S");
		click(a, R.id.btn_realname_merchants);
		waitFor(() -> l.getCount() == 1);
		assertTrue(row(l, 0).endsWith("李四 13800138002 已认证 从未进行过收款"));
		click(a, R.id.btn_all_merchants);
		waitFor(() -> l.getCount() == 2);
		// Opening both referrals 91 days back puts them outside the list's window, so a fresh
		// screen shows the empty toast.
		server.store().find("merchants", "merId", "100002").put("openDate", Store.date(-91));
		server.store().find("merchants", "merId", "100003").put("openDate", Store.date(-91));
		list("");
		waitFor(() -> "近期内你还没有分享记录".equals(toast()));
	}

	/** A page's rows reach the list on the main thread, and only the last tapped tab's rows. */
	@Test
	public void sharedRowsOnTheMainThreadForTheLastTab() throws Exception {
		server.store().find("merchants", "merId", "100002").put("isAuthentication", "S");
		MerListActivity a = list(null);
		ListView l = a.findViewById(R.id.listview);
		waitFor(() -> l.getCount() == 2);
		a.findViewById(R.id.btn_all_merchants).performClick();
		pull(a, R.id.swipe_container, false); // the tab's first page is still to come
		background();
		// Equal counts show the list was told of the adapter change, even for a page that arrived
		// after a tab switch.
		assertEquals(l.getCount(), l.getAdapter().getCount());
		click(a, R.id.btn_realname_merchants);
		waitFor(() -> l.getCount() > 0);
		assertEquals(1, l.getCount());
		assertTrue(row(l, 0).endsWith("李四 13800138002 已认证 从未进行过收款"));
	}

	@Test
	public void merchantsCountsPerTierAndTiles() {
		// With 100003 at tier B, the counts split as asserted and the viewdz tile opens the list
		// filtered to merType B, which holds only that merchant.
		server.store().find("merchants", "merId", "100003").put("merType", "B");
		MyMerchantsActivity a = start(MyMerchantsActivity.class);
		waitFor(() -> text(a, R.id.textView2).equals("直接1人"));
		assertEquals("间接0人 直接0人 间接1人", text(a, R.id.textView3) + " " + text(a, R.id.textView21) + " " + text(a, R.id.textView31));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.viewlb).getVisibility());
		click(a, R.id.viewdz);
		Intent i = next();
		assertEquals(MerListActivity.class.getName() + " B", i.getComponent().getClassName() + " " + i.getStringExtra("merType"));
		ListView l = start(MerListActivity.class, i).findViewById(R.id.listview);
		waitFor(() -> l.getCount() == 1);
		assertTrue(row(l, 0).contains("王五"));
		// Clearing the cookies ends the server session, so the counts request fails with the
		// expired-login toast and the count text stays empty.
		HttpRequest.httpClient.getCookieStore().clear();
		MyMerchantsActivity out = start(MyMerchantsActivity.class);
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		assertEquals("", text(out, R.id.textView2));
	}
}
