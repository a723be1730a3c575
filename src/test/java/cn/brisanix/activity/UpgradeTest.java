package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import cn.brisanix.R;
import cn.brisanix.fragment.SelectFragment1;
import cn.brisanix.fragment.SelectFragment2;
import cn.brisanix.fragment.SelectFragment3;
import cn.brisanix.fragment.SelectFragment4;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;

/** 升级: ShenjiActivity's tier from money_type, its tabs, banner and share row, each tier's pay button. */
public class UpgradeTest extends PayTestBase {

	ShenjiActivity shenji(String code) {
		// Each call builds a new activity whose only extra is money_type.
		return start(ShenjiActivity.class, new Intent(app, ShenjiActivity.class).putExtra("money_type", code));
	}

	static Fragment shown(ShenjiActivity s) {
		// Null when nothing has been placed in main_viewbackground.
		return s.getSupportFragmentManager().findFragmentById(R.id.main_viewbackground);
	}

	/** The URL of the upgrade page paid() saw last. */
	String page;

	/** The upgrade page the tier's button opened: its amount and remark. */
	String paid() {
		Intent i = next();
		assertEquals(WebViewMoreoneActivity.class.getName(), i.getComponent().getClassName());
		String url = page = i.getStringExtra("url");
		// Keeps the query from "&transAmt" up to, but not including, "&appId". For example
		// "…&transAmt=98.00&gateId=weixin&upgradeRemark=jfqb_ab&appId=…" gives
		// "&transAmt=98.00&gateId=weixin&upgradeRemark=jfqb_ab". If either key is missing, indexOf
		// gives -1 and substring throws.
		return i.getStringExtra("showValue") + " " + url.substring(url.indexOf("&transAmt"), url.indexOf("&appId"));
	}

	@Test
	public void tierCodePicksTheTier() {
		String[][] tiers = {{"ab", "升级为高级柚子合伙人"}, {"bc", "升级为铜柚子合伙人"}, {"cd", "升级为银柚子合伙人"}, {"de", "升级为金柚子合伙人"}};
		// Matched to tiers by index: ab with SelectFragment1, through de with SelectFragment4.
		Class<?>[] shown = {SelectFragment1.class, SelectFragment2.class, SelectFragment3.class, SelectFragment4.class};
		for (int t = 0; t < 4; t++) {
			ShenjiActivity s = shenji(tiers[t][0]);
			assertEquals(tiers[t][1], text(s, R.id.tv_typename));
			assertEquals(shown[t], shown(s).getClass());
		}
		// "ef" is not one of the four codes, so no fragment is placed.
		assertEquals(null, shown(shenji("ef")));
	}

	@Test
	public void eachTierPays() throws Exception {
		pos().edit().putString("merType", "A").commit();
		ShenjiActivity s = shenji("ab");
		// The first press on the starting tab pays 98.00 with remark jfqb_ab; after btn_yk the
		// same button pays 128.00 with wlqb_ab.
		click(s, R.id.btn_sj);
		assertEquals("98.00 &transAmt=98.00&gateId=weixin&upgradeRemark=jfqb_ab", paid());
		click(s, R.id.btn_yk);
		click(s, R.id.btn_sj);
		assertEquals("128.00 &transAmt=128.00&gateId=weixin&upgradeRemark=wlqb_ab", paid());
		HttpRequest.getResponse(page, new HashMap<String, String>());
		assertEquals("C", server.store().find("merchants", "merId", "100001").get("merType"));
		// Only the preference changes here; the screen already open sees B on the clicks that
		// follow, and btn_pt then hides the pay button.
		pos().edit().putString("merType", "B").commit();
		click(s, R.id.btn_pt);
		assertFalse(s.findViewById(R.id.btn_sj).isShown());
		click(s, R.id.btn_jk);
		click(s, R.id.btn_sj);
		assertEquals("698.00 &transAmt=698.00&gateId=weixin&upgradeRemark=wlqb_bc", paid());
		click(s, R.id.btn_bj);
		click(s, R.id.btn_sj);
		// Both the checkbox and the confirm button are looked up from the dialog's sheet, the
		// parent of btn_tx.
		ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.btn_tx).getParent();
		sheet.findViewById(R.id.btn_tx).performClick();
		// Confirming without ticking the agreement gives only a toast and opens no page.
		assertEquals("请同意协议！！", toast());
		((CheckBox) sheet.findViewById(R.id.checkBox1)).setChecked(true);
		sheet.findViewById(R.id.btn_tx).performClick();
		// This tier pays 6198.00 through gateway eposgicp rather than weixin, and the dialog must
		// have closed.
		assertEquals("6198.00 &transAmt=6198.00&gateId=eposgicp&upgradeRemark=yzqb_be", paid());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bannerShareRowAndMerInfo() {
		pos().edit().putString("merType", "A").putString("merTypeName", "普通会员").commit();
		ShenjiActivity s = shenji("ab");
		// Starting the screen itself changes merType from A to B in the preferences; the banner
		// checks wait until that has happened.
		waitFor(() -> "B".equals(pos().getString("merType", "")));
		ViewGroup banner = s.findViewById(R.id.ad_view1);
		assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		// Moving the main looper on by three seconds runs the banner's timed steps; the caption,
		// child 1 of the banner, should then read 北京.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("北京", ((TextView) banner.getChildAt(1)).getText().toString());
		click(s, R.id.dx);
		Intent sms = next();
		assertEquals("smsto:", sms.getDataString());
		// The body joins merTypeName, the merchant's name and a server_host doReg link carrying
		// agentId and the mobile.
		assertEquals("我是普通会员张三,正在使用星云付收款，特推荐您下载体验！" + Constants.server_host + "doReg?agentId=0001&mobile=13800138001",
				sms.getStringExtra("sms_body"));
		click(s, R.id.qq);
		// The started intent wraps, under EXTRA_INTENT, a second intent aimed at the QQ package.
		assertEquals("com.tencent.mobileqq", ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		click(s, R.id.ewm);
		Intent qr = next();
		assertEquals(WebViewMoreActivity2.class.getName(), qr.getComponent().getClassName());
		assertTrue(qr.getStringExtra("url").endsWith("createtgqrcode?agentId=0001&merId=100001&loginId=13800138001"));
		click(s, R.id.iv_merlist);
		assertEquals(MerListActivity.class.getName(), next().getComponent().getClassName());
		click(s, R.id.wx);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_layout).performClick();
		// Runs the posted work so the toast and the dialog dismissal take effect before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的手机未安装微信，请安装……", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Clears the first toast so the second WeChat check cannot pass on the old one.
		ShadowToast.reset();
		click(s, R.id.wx);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wxfriend_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的手机未安装微信，请安装……", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
