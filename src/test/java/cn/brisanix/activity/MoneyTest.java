/*
 * Drives the money screens of a logged-in merchant against the test server: each test seeds or
 * edits rows in server.store(), starts one activity, then waits for lists, toasts or dialogs to
 * settle before asserting. add clones an existing seed row so paging has enough rows. Pulls on the
 * refresh layout either reload the first page or load the next one. Session and login changes in
 * the preferences decide whose data comes back or make requests fail, so their order inside a test
 * matters.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import cn.brisanix.R;
import cn.brisanix.eneity.FeiLvList;
import cn.brisanix.server.Store;

/** What came in and going out: transactions, totals, balance, withdrawal and its records, rates. */
public class MoneyTest extends PayTestBase {

	/** n more rows like the seed row `like` of a table, one a day back from yesterday. */
	void add(String table, String like, int n) {
		// Each copy keeps every field of the seed row except its id and date: with like
		// "2000000001" and n 9, the ids run from "20000000011" to "20000000019", dated one to nine
		// days back.
		for (int i = 1; i <= n; i++) {
			// Copying into a new map leaves the seed row unchanged, so later finds by its id still
			// return the original values.
			Map<String, String> r = new LinkedHashMap<>(server.store().find(table, "transSeqId", like));
			r.put("transSeqId", like + i);
			r.put("createDate", Store.date(-i));
			server.store().table(table).add(r);
		}
	}

	@Test
	public void transactionsPageFilterAndRefresh() throws Exception {
		add("orders", "2000000001", 9);
		// The first row shows the amount less the fee: 77.70 - 0.30 = 77.40.
		server.store().find("orders", "transSeqId", "2000000001").put("transAmt", "77.70");
		server.store().find("orders", "transSeqId", "2000000001").put("transFee", "0.30");
		PayListActivity p = start(PayListActivity.class);
		ListView l = p.findViewById(R.id.lv_listdate);
		waitFor(() -> l.getCount() == 10);
		TextView first = (TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.tv_arrivemoney);
		assertEquals("77.40", first.getText().toString());
		// Pulling up (false) loads the next page and adds 2 rows. Pulling down (true) reloads only
		// the first page, so the count goes back to 10.
		pull(p, R.id.refreshLayout, false);
		waitFor(() -> l.getCount() == 12);
		pull(p, R.id.refreshLayout, true);
		waitFor(() -> l.getCount() == 10);
		click(p, R.id.txt_pay_state);
		ListView states = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		// The third state filters the list down to the one failed order, and the fourth gate below
		// leaves no orders at all.
		states.performItemClick(null, 2, 2);
		waitFor(() -> l.getCount() == 1);
		assertEquals("交易失败", text(p, R.id.txt_pay_state));
		click(p, R.id.btn_feilv);
		ListView gates = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(5, gates.getCount());
		assertEquals("全部通道", ((FeiLvList) gates.getItemAtPosition(0)).getGateName());
		gates.performItemClick(null, 3, 3);
		waitFor(() -> l.getCount() == 0);
	}

	@Test
	public void transactionsAfterFailedLoads() throws Exception {
		add("orders", "2000000001", 9);
		// The real session is saved so it can be put back later. With "x", every request answers
		// with an expired login.
		String session = pos().getString("sessionId", "");
		pos().edit().putString("sessionId", "x").commit();
		PayListActivity p = start(PayListActivity.class);
		ListView l = p.findViewById(R.id.lv_listdate);
		done();
		pull(p, R.id.refreshLayout, false);
		pull(p, R.id.refreshLayout, true);
		done();
		background(); // every failed page is back
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录已失效，请重新登录", toast());
		pos().edit().putString("sessionId", session).commit();
		pull(p, R.id.refreshLayout, false); // page 2, while page 1 never came
		// Only page 2's two rows arrive, because the failed first page left the list empty.
		waitFor(() -> l.getCount() == 2);
		pull(p, R.id.refreshLayout, true);
		waitFor(() -> l.getCount() == 10);
		// A load-more that fails must not count as a loaded page. Once the session is restored,
		// the same pull brings the 2 rows again: 10 + 2 = 12.
		pos().edit().putString("sessionId", "x").commit();
		pull(p, R.id.refreshLayout, false);
		done();
		pos().edit().putString("sessionId", session).commit();
		pull(p, R.id.refreshLayout, false);
		waitFor(() -> l.getCount() == 12);
	}

	@Test
	public void tradeTotalForPickedDates() {
		TradingActivity t = start(TradingActivity.class);
		// The default range runs from 60 days back to today.
		assertEquals(Store.date(-60) + Store.date(0), text(t, R.id.textView2) + text(t, R.id.textView4));
		click(t, R.id.textView2);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -100);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		press(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Store.date(-100), text(t, R.id.textView2));
		click(t, R.id.btn_tongji);
		done();
		// Two seconds of main-looper time let posted work finish before the total is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("500.00", text(t, R.id.tv_money));
	}

	@Test
	public void balanceThenWithdrawal() {
		Statistics_Activity s = start(Statistics_Activity.class);
		done();
		assertEquals("1000.00 200.00 200.00 500.00", text(s, R.id.tv_yue) + " " + text(s, R.id.tv_today) + " "
				+ text(s, R.id.tv_by) + " " + text(s, R.id.tv_zs));
		// The balance is also cached in preferences under PAY0_avlBal.
		assertEquals("1000.00", pos().getString("PAY0_avlBal", ""));
		click(s, R.id.btn_tx);
		assertEquals(Liq1Activity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void withdrawalChecksAndSubmit() {
		Liq1Activity q = start(Liq1Activity.class);
		done();
		assertTrue(q.findViewById(R.id.liq1_btn_submit).isEnabled());
		assertEquals("中国工商银行(尾号:3445)", text(q, R.id.liq1_text_card_info));
		TextView amt = q.findViewById(R.id.liq1_edit_liq_amt), pwd = q.findViewById(R.id.liq1_edit_trans_pwd);
		// Each triple is an amount, a password and the expected toast, walked in the order the
		// screen checks them. The last one asks for 0.01 more than the 1000.00 balance.
		String[][] checks = {{"", "", "请输入结算金额！"}, {"0", "", "输入的金额不能为0"}, {"1a", "", "结算金额不是标准的金额格式！"},
				{"5", "", "请输入交易密码！"}, {"5", "222222", "交易密码错误"}, {"1000.01", "111111", "可提现余额不足"}};
		for (String[] k : checks) {
			amt.setText(k[0]);
			pwd.setText(k[1]);
			click(q, R.id.liq1_btn_submit);
			done();
			assertEquals(k[2], toast());
		}
		// A third decimal is cut off with a toast, not rounded: 12.345 becomes 12.34.
		amt.setText("12.345");
		assertEquals("12.34 您输入的价格保留两位小数", amt.getText() + " " + toast());
		// This fills in the whole balance. The password field still holds 111111 from the last
		// check, so the submit succeeds and the store's balance drops to 0.00.
		click(q, R.id.tv_qt);
		assertEquals("1000.00", amt.getText().toString());
		click(q, R.id.liq1_btn_submit);
		assertEquals("提现成功", shadowOf(alert()).getTitle());
		assertEquals("0.00", server.store().find("balances", "merId", "100001").get("avlBal"));
	}

	@Test
	public void withdrawalRealNameDialogs() throws Exception {
		// This login's real-name check is still pending, so confirming the dialog closes the
		// screen.
		login("13800138003", "123456");
		Liq1Activity q = start(Liq1Activity.class);
		assertEquals("您实名认证正在审核中，暂不可以提现！", shadowOf(alert()).getMessage());
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(q.isFinishing());
		login("13800138002", "123456");
		start(Liq1Activity.class);
		assertEquals("您未绑定收款银行卡，暂不可以提现！", shadowOf(alert()).getMessage());
		press(alert(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(AuthenticationActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void withdrawalRecordsPagedAndDetail() throws Exception {
		// The seed plus ten copies make 11 records: a full first page of 10, a second page of 1,
		// then the no-more toast.
		add("liqs", "3000000001", 10);
		LiqListActivity q = start(LiqListActivity.class);
		ListView l = q.findViewById(R.id.listview);
		waitFor(() -> l.getCount() == 10);
		pull(q, R.id.swipe_container, false);
		waitFor(() -> l.getCount() == 11);
		pull(q, R.id.swipe_container, false);
		waitFor(() -> "已无更多记录!".equals(toast()));
		l.performItemClick(null, 0, 0);
		Intent i = next();
		LiqDescActivity d = start(LiqDescActivity.class, i);
		assertEquals("尾号:3445 500.00", text(d, R.id.liq_desc_open_acct_id) + " " + text(d, R.id.liq_desc_trans_amt));
		// This login has no withdrawal records, so the empty-list toast shows.
		login("13800138002", "123456");
		start(LiqListActivity.class);
		waitFor(() -> "近期内你还没有提现记录".equals(toast()));
	}

	@Test
	public void rateInformation() {
		RateInformationActivity r = start(RateInformationActivity.class);
		ListView l = r.findViewById(R.id.rate_list);
		waitFor(() -> l.getCount() == 7);
		TextView row = (TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.tv_rate);
		assertEquals("银联快捷 D+0 0.60%", CollectTest.row(l, 0) + " " + row.getText());
	}
}
