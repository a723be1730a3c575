/*
 * Checks where each entry reached from the home tab leads. Most tests tap a series of views with
 * opens. Its result is compared with a comma-joined list of started screen names and titles, and
 * afterwards the last started intent is read from it for checks on its extras. Beyond navigation
 * it covers the service dial and copy, the limit-raise SMS drafts, counting and submitting
 * feedback, explanation screens chosen by a Type extra, and the camera permission asked before the
 * transfer scanner.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.Manifest;
import android.content.DialogInterface;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import cn.brisanix.R;
import cn.brisanix.util.Constants;

import com.meiqia.meiqiasdk.activity.MQChatActivity;

/** The screens the home tab leads to: more, service, member zone, loans, agents, feedback, limit raise, explanations, transfers. */
public class HomeEntriesTest extends HomeTestBase {

	@Test
	public void moreOpensItsPagesAndTheAssetAgreement() throws Exception {
		MoreActivity a = start(MoreActivity.class);
		assertEquals("更多", text(a, R.id.tv_title));
		assertEquals("WebViewActivity 央行征信,WebViewActivity 交通罚款,WebViewActivity 快递查询,WebViewActivity 汇率换算,WebViewActivity 商务合作,"
				+ "WebViewActivity 常见问题,WebViewActivity 奖励政策,WebViewActivity 帮助,", opens(a, R.id.main_yhzx, R.id.main_lcgj, R.id.main_jtfk,
						R.id.main_kdcx, R.id.main_bz, R.id.main_fanyong, R.id.main_jifen, R.id.main_aqxy));
		// The last tap of the series leaves the manual page on port 9999 of the HTTP host in it.
		assertEquals(Constants.server_host_http + ":9999/manual", it.getStringExtra("url"));
		assertEquals("WebViewActivity 安全协议", opens(a.findViewById(R.id.main_flhs)));
		assertEquals("file:///android_asset/anquanxieyi0001.html", it.getStringExtra("url"));
		// A first byte above zero shows the asset exists and is not empty.
		assertTrue(app.getAssets().open("anquanxieyi0001.html").read() > 0);
	}

	@Test
	public void serviceDialsCopiesTheIdAndOpensTheChat() {
		KefuActivity a = start(KefuActivity.class);
		assertEquals("在线客服", text(a, R.id.tv_title));
		click(a, R.id.imageView1);
		// The confirm dialog's positive button starts a dial intent for the service number.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_DIAL, started());
		assertEquals("tel:4000000000", it.getDataString());
		click(a, R.id.imageView2);
		assertEquals("复制成功", toast());
		assertEquals("example_service_id", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("MQChatActivity", opens(a.findViewById(R.id.ImageView01)));
		assertEquals("138****8001", it.getStringExtra(MQChatActivity.EXTRA_CUSTOMIZED_ID));
	}

	@Test
	public void memberZoneOpensItsPagesAndTheLimitRaiseTexts() {
		HuiyuanActivity a = start(HuiyuanActivity.class);
		assertEquals("WebViewActivity 白户办卡,WebViewActivity 白户贷款,WebViewActivity 快卡申请,WebViewActivity 提额秘籍,WebViewActivity 黑户办卡,"
				+ "WebViewActivity 黑户贷款,YjianActivity,WebViewActivity 财育教育,", opens(a, R.id.imageView1, R.id.imageView2, R.id.imageView3,
						R.id.imageView4, R.id.imageView, R.id.imageView5, R.id.imageView6, R.id.imageView7));
		YjianActivity y = start(YjianActivity.class);
		assertEquals("一键提额", text(y, R.id.tv_title));
		StringBuilder s = new StringBuilder();
		// Each of the nine buttons drafts an SMS with ACTION_SENDTO: the number goes in the smsto:
		// data and the command in sms_body. The expected string follows the button order.
		for (int id : new int[] {R.id.zs_dx, R.id.zs_yd, R.id.zx_te, R.id.jt_te, R.id.pa_lt, R.id.gf_tge, R.id.gf_tle, R.id.js_te, R.id.ny_yd}) {
			assertEquals(Intent.ACTION_SENDTO, opens(y.findViewById(id)));
			s.append(it.getDataString()).append(' ').append(it.getStringExtra("sms_body")).append(',');
		}
		assertEquals("smsto:95555 #TLEY,smsto:1065795555 #TLEY,smsto:106980095558 LT+,smsto:95559 CCTY,smsto:106550212436586 TL,"
				+ "smsto:95508 XTL+,smsto:95508 XLT+,smsto:95533 CCTE#,smsto:10657924365 TL,", s.toString());
	}

	@Test
	public void loanTypesAndAgentJoin() {
		DaiTypeActivity d = start(DaiTypeActivity.class);
		assertEquals("WebViewActivity 大额贷款,WebViewActivity 小额贷款,", opens(d, R.id.main_d0, R.id.main_t1));
		// it holds the last tap's URL, an external-system login for agent 0001, merchant 100001
		// and extSysId 0020.
		assertEquals(Constants.server_host + "extSysLogin?agentId=0001&merId=100001&extSysId=0020", it.getStringExtra("url"));
		DailiActivity j = start(DailiActivity.class);
		assertEquals("WebViewMoreoneActivity 升级合伙人", opens(j.findViewById(R.id.iv_hezuo)));
		assertEquals(Constants.server_host + "doMerUpgrade?merId=100001&transAmt=5000.00&gateId=eposhybm&upgradeRemark=jfqb_p1&appId=pos",
				it.getStringExtra("url"));
		assertEquals("WebViewActivity 我要加盟", opens(j.findViewById(R.id.iv_jiameng)));
		assertEquals("wx", it.getStringExtra("type"));
		click(j, R.id.acct_info_btn_back);
		assertTrue(j.isFinishing());
	}

	@Test
	public void feedbackIsCheckedCountedAndKept() {
		YijianAct a = start(YijianAct.class);
		EditText e = a.findViewById(R.id.et_content);
		// The counter shows the characters left out of 100, and spaces count. The text has 8
		// characters plus 4 spaces, 12 in all, so 88 remain. The server stores the trimmed text.
		assertEquals("100/100", text(a, R.id.tv_num));
		click(a, R.id.btn_tj);
		assertEquals("输入的意见不能为空！", toast());
		e.setText("  建议增加夜间客服  ");
		assertEquals("88/100", text(a, R.id.tv_num));
		click(a, R.id.btn_tj);
		alert("提交成功");
		assertEquals("建议增加夜间客服", server.store().table("feedbacks").get(0).get("msgCon"));
		// typing past 100 characters drops the extra one
		e.setText(new String(new char[99]).replace('\0', '字'));
		// The cursor goes to the end, so the two appended characters would make 101. The field
		// keeps 100 and toasts the limit.
		e.setSelection(99);
		e.append("多余");
		assertEquals(100, e.length());
		assertEquals("可输入100字以内", toast());
		// a merchant the server does not know
		pos().edit().putString("merId", "999").commit();
		a = start(YijianAct.class);
		((EditText) a.findViewById(R.id.et_content)).setText("意见");
		click(a, R.id.btn_tj);
		waitFor(() -> "商户不存在".equals(toast()));
	}

	@Test
	public void explanationsByTypeAndTheCardScreen() {
		StringBuilder s = new StringBuilder();
		// The Type extra picks title and image. Two types share the annual-analysis title, but
		// only "合伙人收益分析" shows ic_nianshouyi.
		for (String t : new String[] {"大东家", "赚钱", "商户收益分析", "合伙人收益分析"}) {
			ProfitExplainActivity a = start(ProfitExplainActivity.class, new Intent(app, ProfitExplainActivity.class).putExtra("Type", t));
			s.append(text(a, R.id.tv_title)).append(' ')
					.append(shadowOf(((ImageView) a.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId() == R.drawable.ic_nianshouyi).append(',');
		}
		assertEquals("收益说明 false,分享赚钱 false,年收益分析 false,年收益分析 true,", s.toString());
		// Any other Type, here "掌柜", still opens. Tapping its image offers a contact dialog.
		ProfitExplainActivity a = start(ProfitExplainActivity.class, new Intent(app, ProfitExplainActivity.class).putExtra("Type", "掌柜"));
		click(a, R.id.iv_image);
		assertEquals("联系客服", shadowOf(dialog()).getTitle());
		click(a, R.id.liq_desc_btn_back);
		assertTrue(a.isFinishing());
		// The screen's content is a single TextView, read as the first child of
		// android.R.id.content.
		ViewGroup yangka = start(Yangkactivity.class).findViewById(android.R.id.content);
		assertEquals("养卡", ((TextView) yangka.getChildAt(0)).getText().toString());
	}

	@Test
	public void transferHubOpensItsEntriesAndAsksForTheCamera() {
		MyToZhuanZhangActivity a = start(MyToZhuanZhangActivity.class);
		assertEquals("转账", text(a, R.id.tv_title));
		assertEquals("转账记录", text(a, R.id.tv_right));
		// Without the camera permission, the scan tap starts a permission request instead of the
		// scanner.
		assertEquals("TransferRecordAcitivty,TurnOutMoney1Activity,Payee_activity,android.content.pm.action.REQUEST_PERMISSIONS,", opens(a, R.id.tv_right, R.id.sjhzhuanzhang_layout,
				R.id.rwmzhuanzhang_layout, R.id.saoyisao_layout));
		assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		// Request code 101 with a granted result gives the success toast. Granting the permission
		// to the app then lets the same tap open ScanningActivity.
		a.onRequestPermissionsResult(101, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals("权限获取成功", toast());
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		assertEquals("ScanningActivity", opens(a.findViewById(R.id.saoyisao_layout)));
		// Both screens finish on button1 and differ only in title.
		for (Class<? extends BaseActivity> c : new Class[] {TransferRecordAcitivty.class, TurnOutMoney1Activity.class}) {
			BaseActivity t = start(c);
			assertEquals(c == TurnOutMoney1Activity.class ? "手机号转账" : "转账记录", text(t, R.id.tv_title));
			click(t, R.id.button1);
			assertTrue(t.isFinishing());
		}
	}
}
