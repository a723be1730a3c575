/*
 * Tests the earnings ranking, points ranking, rebate summary and rebate records screens for the
 * merchant that PayTestBase logs in. Tests switch the login to 13800138002 to check another
 * member's view and the empty cases. cell renders a list row through the adapter and reads one
 * text view. The rebate-record tests hold AsyncTask.SERIAL_EXECUTOR with a latch so that requests
 * run in a chosen order against taps and refreshes.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.brisanix.R;

/** Rankings and rebates: 挣钱能力排行, 积分排行, 返佣 and 返佣记录. */
public class RankTest extends PayTestBase {

	static String cell(ListView l, int pos, int id) {
		// A fresh row view is built with no convert view, so the text comes from the adapter's
		// current data rather than from what is on screen.
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
	}

	@Test
	public void earningsRankingAllFriendsMineAndShare() throws Exception {
		// The earnings header shows this cached value: 1.50 appears as 1.50元.
		pos().edit().putString("RATE_avlBal", "1.50").commit();
		EarningPowerAcitivty e = start(EarningPowerAcitivty.class);
		ListView l = e.findViewById(R.id.listview);
		waitFor(() -> l.getCount() == 3);
		assertEquals("1 张* 2 1.50元", cell(l, 0, R.id.tv_ranking) + " " + cell(l, 0, R.id.tv_name) + " "
				+ cell(l, 0, R.id.tv_name_phone) + " " + cell(l, 0, R.id.tv_integral_value));
		assertEquals("1.50元 第1名", text(e, R.id.tv_showfanyong) + " " + text(e, R.id.tv_friends_ranking));
		click(e, R.id.btn_friends_ranking);
		waitFor(() -> e.<ListView>findViewById(R.id.listview).getCount() == 3);
		assertEquals("李*", cell(e.findViewById(R.id.listview), 1, R.id.srcore_details_name));
		click(e, R.id.iv_right);
		// The share goes through a chooser, so the target intent is read from its EXTRA_INTENT.
		Intent share = (Intent) next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mm image/*", share.getPackage() + " " + share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		click(e, R.id.fanyong_layout);
		assertEquals(TixianActivity.class.getName(), next().getComponent().getClassName());
		login("13800138002", "123456");
		EarningPowerAcitivty mine = start(EarningPowerAcitivty.class);
		// Another member sees their own rank, which is also stored in preferences under myRankNo.
		waitFor(() -> "第2名".equals(text(mine, R.id.tv_friends_ranking)));
		assertEquals("2", pos().getString("myRankNo", ""));
	}

	@Test
	public void scoresRankingOwnRowMedalsAndRefresh() throws Exception {
		JifenpaihangActivity j = start(JifenpaihangActivity.class);
		ListView l = j.findViewById(R.id.listview);
		waitFor(() -> l.getCount() == 3);
		assertEquals("第2名 1200", text(j, R.id.paiming) + " " + text(j, R.id.tv_jifen));
		assertEquals("张三 138****8001", text(j, R.id.mername) + " " + text(j, R.id.tel_phone));
		Map<?, ?> first = (Map<?, ?>) l.getItemAtPosition(0), last = (Map<?, ?>) l.getItemAtPosition(2);
		// The top rows carry a padded blank rank text, and row 0 shows an image in the ranking
		// slot instead.
		assertEquals("          李四 3500", first.get("rankNo") + " " + first.get("transAmt"));
		assertNotNull(((ImageView) l.getAdapter().getView(0, null, l).findViewById(R.id.img_ranking)).getDrawable());
		assertEquals("          王五", last.get("rankNo"));
		pull(j, R.id.swipe_container, true);
		waitFor(() -> l.getCount() == 3);
		click(j, R.id.img_fenxiang);
		Intent i = next();
		assertEquals(WebViewActivity.class.getName() + " 积分兑换", i.getComponent().getClassName() + " " + i.getStringExtra("title"));
	}

	/** A page's rows reach the list on the main thread, and only the last tapped level's rows. */
	@Test
	public void rebateRecordsOnTheMainThreadForTheLastLevel() throws Exception {
		TestActivity r = start(TestActivity.class);
		ListView l = r.findViewById(R.id.listView_fanyong);
		waitFor(() -> l.getCount() == 3);
		CountDownLatch slow = new CountDownLatch(1); // the network holds the next tasks
		// The executor runs one task at a time, so this blocking task keeps the filter's and the
		// refresh's tasks queued until the latch is released.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { slow.await(); } catch (InterruptedException e) { } });
		r.findViewById(R.id.yi_yh).performClick();
		r.onRefresh(); // the refresh's task follows the filter's
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		slow.countDown();
		background();
		// ListView keeps its own count, which changes only when it is told of adapter changes.
		// Equal counts show the list was told of every change to the rows.
		assertEquals(l.getCount(), l.getAdapter().getCount());
		click(r, R.id.dj_yh);
		waitFor(() -> text(r, R.id.tv_oneshare).equals("代理商1笔\n累计返佣0.10元"));
		assertEquals(1, l.getCount());
		// A refresh started at the agent level and then overtaken by a tap on level one must not
		// leave agent rows. The list ends with level one's 2 rows.
		r.onRefresh();
		click(r, R.id.yi_yh); // before the refresh's request starts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		background();
		waitFor(() -> text(r, R.id.tv_oneshare).startsWith("一级用户2笔"));
		assertEquals(2, l.getCount());
	}

	@Test
	public void rebateFiguresAndRecordsByLevelPaged() throws Exception {
		pos().edit().putString("RATE_avlBal", "1.50").putString("nowRebateAmt", "0.40").putString("totRebateAmt", "1.50")
				.putString("yestdayRebateAmt", "0.10").putString("tgRecordSum", "2").commit();
		TixianActivity t = start(TixianActivity.class);
		assertEquals("1.50 0.40 总返佣\n1.50 昨日返佣\n0.10", text(t, R.id.tv_ktx) + " " + text(t, R.id.tv_jrsy) + " "
				+ text(t, R.id.tv_zsy) + " " + text(t, R.id.tv_by));
		click(t, R.id.btn_tx);
		assertEquals(Liq1Activity.class.getName(), next().getComponent().getClassName());
		click(t, R.id.tv_right);
		TestActivity r = start(TestActivity.class, next());
		ListView l = r.findViewById(R.id.listView_fanyong);
		waitFor(() -> l.getCount() == 3);
		// tgRecordSum gives the shared-user count of 2. The all-users line counts 3 records and
		// 1.50 in rebates.
		assertEquals("共分享2用户 全部用户3笔\n累计返佣1.50元", text(r, R.id.tv_all) + " " + text(r, R.id.tv_oneshare));
		assertEquals("李* 0.40", cell(l, 0, R.id.tv_jy) + " " + cell(l, 0, R.id.tv_lr));
		click(r, R.id.yi_yh);
		waitFor(() -> text(r, R.id.tv_oneshare).startsWith("一级用户2笔"));
		click(r, R.id.dj_yh);
		waitFor(() -> text(r, R.id.tv_oneshare).equals("代理商1笔\n累计返佣0.10元"));
		assertEquals(1, l.getCount());
		// With the agent level's single record already shown, onRefresh brings the no-more-records
		// toast and keeps the one row.
		r.onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> "已无更多记录!".equals(toast()));
		assertEquals(1, l.getCount());
		// 13800138002 has no rebate records, so the empty toast shows.
		login("13800138002", "123456");
		start(TestActivity.class);
		waitFor(() -> "还没有返佣记录".equals(toast()));
	}
}
