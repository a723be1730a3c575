package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import cn.brisanix.R;
import cn.brisanix.server.Store;
import cn.brisanix.util.CommUtil;

/** The 转账 hub's jobs: a transfer by mobile from merchant 100001, and the transfer records. */
public class TransferTest extends AccountTestBase {

	@Before
	public void merchant() throws Exception {
		login(MOBILE, "123456");
	}

	/** Clicks the hub's entry and starts the screen it opens, of class c. */
	<T extends Activity> T open(int id, Class<T> c) {
		// A fresh hub is started on every call, so each use begins from the hub rather than from
		// whatever screen was left open.
		click(start(MyToZhuanZhangActivity.class), id);
		return start(c, started(c));
	}

	/** Types the payee's mobile, the amount and the trade password and submits. */
	void transfer(Activity t, String mobile, String amt, String pwd) {
		type(t, R.id.turn_out_edit_mobile, mobile);
		type(t, R.id.turn_out_edit_trans_amt, amt);
		type(t, R.id.turn_out_edit_trans_pwd, pwd);
		click(t, R.id.turn_out_btn_submit);
	}

	String pay0(String merId) {
		return server.store().table("balances").stream().filter(b -> merId.equals(b.get("merId")) && "PAY0".equals(b.get("acctType")))
				.findFirst().get().get("avlBal");
	}

	/** The records screen's only row: the other merchant, the amount, the date. */
	String record() {
		ListView l = open(R.id.tv_right, TransferRecordAcitivty.class).findViewById(R.id.listview);
		// record() expects exactly one row, so it only fits tests that made a single transfer.
		waitFor(() -> l.getCount() == 1);
		View v = l.getAdapter().getView(0, null, l);
		// The date is cut to its first ten characters so it compares with a bar-formatted day such
		// as addBarToDateString gives.
		return text(v, R.id.transfer_item_mer) + " " + text(v, R.id.transfer_item_amt) + " " + text(v, R.id.transfer_item_date).substring(0, 10);
	}

	@Test
	public void transferMovesBalanceAndShowsInBothRecords() throws Exception {
		// Only the app's stored copy of the balance is seeded here, which is what the screen
		// shows; the server side is read through pay0.
		pos().edit().putString("PAY0_avlBal", "1000.00").commit();
		TurnOutMoney1Activity t = open(R.id.sjhzhuanzhang_layout, TurnOutMoney1Activity.class);
		assertEquals("可转账金额1000.00", text(t, R.id.turn_out_text_avl_bal));
		transfer(t, "13800138002", "100.5", "111111");
		press(alert("你的转账已经成功，请注意账户余额变动。"), DialogInterface.BUTTON_POSITIVE);
		started(MainAct.class);
		// The typed 100.5 moves as 100.50, so 1000.00 − 100.50 = 899.50 stays with 100001, and
		// 100002 ends at exactly 100.50.
		assertEquals("899.50 100.50", pay0("100001") + " " + pay0("100002"));
		String today = CommUtil.addBarToDateString(Store.date(0));
		assertEquals("李四 13800138002 -100.50 " + today, record());
		// From the payee's login the same transfer shows the payer's name and mobile with a plus
		// sign.
		login("13800138002", "123456");
		assertEquals("张三 13800138001 +100.50 " + today, record());
	}

	@Test
	public void transferRefusals() {
		TurnOutMoney1Activity t = open(R.id.sjhzhuanzhang_layout, TurnOutMoney1Activity.class);
		// Each row holds mobile, amount, trade password and the expected toast; 1000.01 is one
		// cent over the 1000.00 balance.
		String[][] refusals = {{"13800138002", "10", "222222", "交易密码错误"}, {"13900000000", "10", "111111", "收款商户不存在"},
				{"13800138002", "1000.01", "111111", "可转账余额不足"}};
		// All three refusals reuse screen t, so each one must leave the screen usable for the
		// next.
		for (String[] k : refusals) {
			transfer(t, k[0], k[1], k[2]);
			waitToast(k[3]);
		}
		assertEquals("1000.00", pay0("100001"));
		assertTrue(server.store().table("transfers").isEmpty());
	}
}
