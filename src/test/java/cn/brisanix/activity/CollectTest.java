/*
 * Tests the collection screens against the test server: the amount keypad on MainAct's first tab,
 * the quick keypad, the store-code keypad, the QR payment screen, the receipt-code page and the
 * success screen. Amounts are typed with keys. A channel sheet dialog lists the channels, and a
 * tap on a row creates an order and starts the next screen. The test then checks that screen's
 * intent extras, the server's order rows and the values saved in preferences. tab() selects tab 0
 * and calls done() before any typing on MainAct.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileNotFoundException;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.brisanix.R;
import cn.brisanix.fragment.MainT1Fragment;

import com.meiqia.meiqiasdk.activity.MQChatActivity;

/** Taking money: the 收款 tab, the quick and store-code keypads, the QR and payment screens. */
public class CollectTest extends PayTestBase {
	/** The channel sheet's list; a tap on its row pos. */
	ListView sheet(Integer pos) {
		// The sheet is read from the latest dialog. A null pos only returns the list; otherwise
		// row pos is clicked, with pos used as both position and id.
		ListView l = ShadowDialog.getLatestDialog().findViewById(R.id.list_data_rate);
		if (pos != null) l.performItemClick(l.getChildAt(pos), pos, pos);
		return l;
	}

	static String row(ListView l, int pos) {
		// Each row is a map, and the label joins its gate name and settlement type with a space.
		Map<?, ?> m = (Map<?, ?>) l.getItemAtPosition(pos);
		return m.get("gateName") + " " + m.get("liqType");
	}

	/** The 收款 tab of MainAct, with its channels loaded. */
	MainAct tab() {
		MainAct m = start(MainAct.class);
		m.onTabSelected(0);
		done();
		return m;
	}

	@Test
	public void tabCollectsThroughTheQrChannel() {
		MainAct m = tab();
		keys(m, "10.5");
		assertEquals("10.5", text(m, R.id.tv_price));
		// The button label is the prefix, four spaces, then the amount as typed.
		assertEquals("去收款￥    10.5", text(m, R.id.btn_money));
		click(m, R.id.main_t1_skan);
		assertEquals(5, sheet(null).getCount());
		assertEquals("微信支付 T+1", row(sheet(null), 4));
		// Row 3 starts PayTypeActivity with a doQrCode URL for merchant 100001, the amount as
		// shown and gateId "weixin". The channel's fee is kept in preferences.
		sheet(3);
		Intent i = started(PayTypeActivity.class);
		assertTrue(i.getStringExtra("url").contains("doQrCode?merId=100001&transSeqId="));
		assertEquals("10.5", i.getStringExtra("showValue"));
		assertEquals("weixin", i.getStringExtra("gateId"));
		assertEquals("0.04", pos().getString("sms_recv_transFee", ""));
	}

	@Test
	public void tabAmountRules() {
		MainAct m = tab();
		click(m, R.id.main_t1_skan);
		assertEquals("请输入充值金额！", toast());
		keys(m, "0");
		click(m, R.id.main_t1_skan);
		assertEquals("输入的金额不能为0", toast());
		// After "0", typing ".345" keeps two decimals: the third digit is refused, leaving "0.34",
		// with a toast.
		keys(m, ".345");
		assertEquals("0.34", text(m, R.id.tv_price));
		assertEquals("您输入的价格保留两位小数", toast());
		// On this tab both main_ac1 and main_ac empty the amount, and a dot typed first becomes
		// "0.".
		click(m, R.id.main_ac1);
		keys(m, ".");
		assertEquals("0.", text(m, R.id.tv_price));
		click(m, R.id.main_ac);
		// Ten digits is the limit: the eleventh key is refused with a toast and the amount stays
		// as it was.
		keys(m, "1234567890");
		keys(m, "1");
		assertEquals("金额不可大于10位！", toast());
		assertEquals("1234567890", text(m, R.id.tv_price));
	}

	@Test
	public void tabEntries() {
		MainAct m = tab();
		click(m, R.id.iv_gr);
		assertEquals("您已是银牌会员级别，无需升级", toast());
		click(m, R.id.iv_qy);
		Intent i = started(WebViewMoreoneActivity.class);
		// The upgrade page is the server's doMerUpgrade with a fixed 98.00 amount.
		assertTrue(i.getStringExtra("url").endsWith("doMerUpgrade?merId=100001&transAmt=98.00&gateId=eposgicp&upgradeRemark=zsmf_c&appId=pos"));
		click(m, R.id.iv_zx);
		// The chat gets the mobile masked to its first three and last four digits.
		assertEquals("138****8001", next().getStringExtra(MQChatActivity.EXTRA_CUSTOMIZED_ID));
		click(m, R.id.main_t4_erweima);
		assertEquals(RateInformationActivity.class.getName(), next().getComponent().getClassName());
		click(m, R.id.feilv_layout);
		assertEquals("盈利模式说明", next().getStringExtra("title"));
		click(m, R.id.iv_hx);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("138****8001", ((TextView) sheet.findViewById(R.id.tv_ktphone)).getText().toString());
		// btn_jihuoma is tapped before btn_jihuo. An empty code gives the empty toast, and a
		// filled one sets merType to "D". The final alert's OK restarts MainAct.
		sheet.findViewById(R.id.btn_jihuoma).performClick();
		sheet.findViewById(R.id.btn_jihuo).performClick();
		assertEquals("激活码不能为空！", toast());
		((TextView) sheet.findViewById(R.id.et_tgcode)).setText("JH20240001");
		sheet.findViewById(R.id.btn_jihuo).performClick();
		assertEquals("恭喜您成为付费会员", shadowOf(alert()).getMessage());
		assertEquals("D", server.store().find("merchants", "merId", "100001").get("merType"));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(MainAct.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void quickSheetsByGateTypeThenPaymentPage() {
		// The quick screen loads its channels on start, so done() comes before typing.
		QuickActicity q = start(QuickActicity.class);
		done();
		keys(q, "20");
		// main_ac and main_ac1 open sheets filtered by gate type, with three and two rows. The
		// first is dismissed so the second becomes the latest dialog that sheet() reads.
		click(q, R.id.main_ac);
		assertEquals(3, sheet(null).getCount());
		ShadowDialog.getLatestDialog().dismiss();
		click(q, R.id.main_ac1);
		assertEquals(2, sheet(null).getCount());
		sheet(1);
		Intent i = started(WebViewMoreoneActivity.class);
		assertTrue(i.getStringExtra("url").contains("dopay?merId=100001&transSeqId="));
		// The order is looked up by the transSeqId the screen saved in preferences: 20.00 with fee
		// 0.10, T1 and state "I".
		Map<String, String> o = server.store().find("orders", "transSeqId", pos().getString("sms_recv_transSeqId", ""));
		assertEquals("20.00 0.10 T1 I", o.get("transAmt") + " " + o.get("transFee") + " " + o.get("liqType") + " " + o.get("transStat"));
		// The keypad keeps working after the sheet: ".5" appends to "20".
		keys(q, ".5");
		assertEquals("20.5", text(q, R.id.tv_price));
		WebViewMoreoneActivity w = start(WebViewMoreoneActivity.class, i);
		assertEquals("收款", text(w, R.id.web_title));
		assertEquals(i.getStringExtra("url"), shadowOf(w.<android.webkit.WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
		click(w, R.id.img_fenxiang);
		((android.view.ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
		waitFor(() -> "您的手机未安装微信，请安装……".equals(toast()));
	}

	@Test
	public void payTypeShowsSavesSharesAndHandsOff() {
		MainAct m = tab();
		keys(m, "8");
		click(m, R.id.main_t1_skan);
		sheet(3);
		PayTypeActivity p = start(PayTypeActivity.class, started(PayTypeActivity.class));
		assertEquals("8 元", text(p, R.id.tv_t2));
		// The QR image is set asynchronously, so its drawable is polled.
		waitFor(() -> p.<ImageView>findViewById(R.id.iv_ewm).getDrawable() != null);
		click(p, R.id.btn_bc);
		assertEquals("图片保存成功，请在本地相册查看", toast());
		// With FullMediaStore, saving the image for sharing fails and the screen toasts. With
		// MediaStoreDevice back, the share goes out as a chooser whose EXTRA_INTENT names a fixed
		// package.
		Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
		click(p, R.id.btn_fx);
		assertEquals("分享失败", toast());
		Robolectric.setupContentProvider(MediaStoreDevice.class, MediaStore.AUTHORITY);
		click(p, R.id.btn_fx);
		Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mm", share.getPackage());
		// From here, starting an activity no installed app can handle throws, so the pay button
		// shows its not-installed toast. The link it copies carries paySrc=qr.
		shadowOf(app).checkActivities(true);
		click(p, R.id.btn_fk);
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("无法跳转到微信，请检查您是否安装了微信！", toast());
		ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(cb.getPrimaryClip().getItemAt(0).getText().toString().contains("paySrc=qr"));
		// gateId "alipay" changes the button's label and its not-installed toast. The url and
		// codeurl extras only need to be present.
		Intent ali = new Intent(app, PayTypeActivity.class).putExtra("gateId", "alipay").putExtra("codeurl", "x").putExtra("url", "");
		PayTypeActivity a = start(PayTypeActivity.class, ali);
		assertEquals("点击付款", text(a, R.id.btn_fk));
		click(a, R.id.btn_fk);
		assertEquals("无法跳转到支付宝，请检查您是否安装了支付宝！", toast());
	}

	/** A media store with no room: each image insert fails. */
	public static class FullMediaStore extends MediaStoreDevice {
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			throw new FileNotFoundException("no space");
		}
	}

	@Test
	public void tabMadeAgainKeepsWorking() {
		MainAct m = tab();
		// Detaching and reattaching the tab's fragment rebuilds its view. The five channels must
		// load again after done().
		Fragment t1 = m.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainT1Fragment).findFirst().get();
		m.getSupportFragmentManager().beginTransaction().detach(t1).commitNow();
		m.getSupportFragmentManager().beginTransaction().attach(t1).commitNow();
		done();
		keys(m, "6");
		click(m, R.id.main_t1_skan);
		assertEquals(5, sheet(null).getCount());
	}

	@Test
	public void storeCodeChecksThenScanner() {
		FansaoActivity f = start(FansaoActivity.class);
		// "00" is zero and refused. After a clear, "8.8" is passed on formatted as "8.80".
		keys(f, "00");
		click(f, R.id.main_t1_skan);
		assertEquals("输入金额不能为0", toast());
		click(f, R.id.main_ac1);
		keys(f, "8.8");
		click(f, R.id.main_t1_skan);
		Intent i = next();
		assertEquals("8.80", i.getStringExtra("money"));
		assertEquals("收款金额：￥8.80", text(start(ScanningActivity.class, i), R.id.tv_money));
	}

	@Test
	public void receiptCodesByTab() {
		Payee_activity p = start(Payee_activity.class);
		// main_t1 asks for the T1 code, whose URL ends with liqType=T1&model=images.
		click(p, R.id.main_t1);
		Intent i = next();
		assertTrue(i.getStringExtra("url").endsWith("liqType=T1&model=images"));
		GdWebViewActivity g = start(GdWebViewActivity.class, i);
		assertEquals("收款码", text(g, R.id.web_title));
		waitFor(() -> g.<ImageView>findViewById(R.id.iv_erm).getDrawable() != null);
		click(g, R.id.btn_baocun);
		assertEquals("T1收款二维码图片保存成功，请在本地相册查看", toast());
		TabLayout tab = g.findViewById(R.id.tab);
		// Tab 0 gives the D0 code. The image is cleared first, so the wait sees a fresh load and
		// not the old T1 picture.
		tab.getTabAt(0).select();
		g.<ImageView>findViewById(R.id.iv_erm).setImageDrawable(null);
		waitFor(() -> g.<ImageView>findViewById(R.id.iv_erm).getDrawable() != null);
		click(g, R.id.btn_baocun);
		assertEquals("D0收款二维码图片保存成功，请在本地相册查看", toast());
		click(g, R.id.btn_share);
		assertNotNull(next().getParcelableExtra(Intent.EXTRA_INTENT));
	}

	@Test
	public void successShowsOrderAndReturnsHome() {
		// The amount extra is keyed "showMoey". The screen shows it with the order number, and its
		// button returns to MainAct and finishes.
		Intent i = new Intent(app, SuccessActivity.class).putExtra("showMoey", "12.00").putExtra("transSeqId", "2000000001");
		SuccessActivity s = start(SuccessActivity.class, i);
		assertEquals("12.00元 订单号:2000000001", text(s, R.id.tv_money) + " " + text(s, R.id.tv_transSeqId));
		click(s, R.id.button1);
		assertEquals(MainAct.class.getName(), next().getComponent().getClassName());
		assertTrue(s.isFinishing());
	}
}
