/*
 * Shows the partner upgrade screen and its share actions for inviting new users. onCreate reads
 * login data, builds a registration link, and shows one of four upgrade fragments based on the
 * launching intent. The four tab buttons switch between those fragments. The share buttons send an
 * invitation text plus the registration link by SMS, QQ, a WeChat sheet or a QR-code page.
 * ShareSDK callbacks report back through a Handler as toasts. Each time the screen resumes, an
 * AsyncTask fetches the merchant's type from the server and stores it in the "pos" preferences.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.brisanix.R;
import cn.brisanix.fragment.SelectFragment1;
import cn.brisanix.fragment.SelectFragment2;
import cn.brisanix.fragment.SelectFragment3;
import cn.brisanix.fragment.SelectFragment4;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;
import cn.brisanix.view.ImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own click listener for every button and share-sheet row, and as the ShareSDK
 * listener for both WeChat share targets, so onClick and the three Platform callbacks all run on
 * this one instance.
 */
public class ShenjiActivity extends BaseActivity implements
		View.OnClickListener,PlatformActionListener {
	private String merName;
	private String loginId;
	private String merId;
	private ImageCycleView mAdView;
	private ArrayList<Integer> mImageUrl = null;
	private ArrayList<String> mImageTitle = null;
	/**
	 * Passed unchanged to the banner view as its last argument.
	 */
	public int stype = 1;
	private String merType;
	private FragmentManager fragmentManager;
	private Button btn_pt, btn_yk, btn_jk, btn_bj;
	private TextView tv_typename,textView11;
	private Button btn_back;
	private ShenjiActivity mShengjiAct;
	private View view;
	private View dashijb_layout,lay_fenxiang;
	private View share_wechat_layout;
	private String memberName;
	private ImageView iv_merlist;
	private View share_wxfriend_layout;
	private ImageView txt_cancel;
	/**
	 * Built once in init from loginId, then appended to every invitation message and used as the
	 * WeChat share URL.
	 */
	private String regUrl;
	/**
	 * Holds the most recently created share sheet; the sheet's own row clicks dismiss it through
	 * this field.
	 */
	private Dialog Wxdialog;
	private Button ib_wx,ib_ewm,ib_dx,ib_qq;
	/**
	 * Turns share results into toasts: 0 comes from onCancel, 1 from onComplete, and any other
	 * value, here 2 from onError, shows the WeChat-not-installed text. The Handler is built during
	 * construction, so it posts to that thread's looper.
	 */
	@SuppressLint("ShowToast")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				Toast.makeText(mShengjiAct, "取消分享", Toast.LENGTH_LONG).show();
			}else if(msg.what == 1){
				Toast.makeText(mShengjiAct, "分享成功", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(mShengjiAct, "您的手机未安装微信，请安装……", Toast.LENGTH_LONG).show();
			}
		};
	};
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ShareSDK is initialised before init and before any click can reach the WeChat share
		// cases.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenji);
		fragmentManager = getSupportFragmentManager();
		mShengjiAct = this;
		ShareSDK.initSDK(mShengjiAct);
		init();
		initBanner2();

	}

	/**
	 * Fills the banner with three bundled drawables and a parallel list of three captions; the two
	 * lists are paired by index, so they must stay the same length.
	 */
	private void initBanner2() {
		mImageUrl = new ArrayList<Integer>();
		mImageUrl.add(R.drawable.fx_banner1);
		mImageUrl.add(R.drawable.fx_banner2);
		mImageUrl.add(R.drawable.fx_banner3);
		mImageTitle = new ArrayList<String>();
		mImageTitle.add("广州");
		mImageTitle.add("北京");
		mImageTitle.add("深圳");

		mAdView = (ImageCycleView) this.findViewById(R.id.ad_view1);
		mAdView.setImageResources(mImageUrl, mImageTitle, mAdCycleViewListener,
				stype);
	}

	/**
	 * Requires the launching intent to carry a "money_type" extra. Its value picks the first
	 * fragment and tab styling; a value matching no branch leaves the container empty and the tabs
	 * unstyled.
	 */
	private void init() {
		Intent intent = getIntent();
		// All four values fall back to an empty string when missing, so the message and link below
		// are still built, just with blanks.
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		merType = intent.getStringExtra("money_type");
		memberName = sp.getString("merTypeName", "");
		// Example: if loginId is empty, the link ends in "&mobile=" with no number.
		regUrl = Constants.server_host + Constants.server_doReg_url + "?agentId="
				+ Constants.server_agent_id + "&mobile=" + loginId;
		
		btn_pt = (Button) this.findViewById(R.id.btn_pt);
		btn_yk = (Button) this.findViewById(R.id.btn_yk);
		btn_jk = (Button) this.findViewById(R.id.btn_jk);
		btn_bj = (Button) this.findViewById(R.id.btn_bj);

		btn_bj.setOnClickListener(this);
		btn_yk.setOnClickListener(this);
		btn_jk.setOnClickListener(this);
		btn_pt.setOnClickListener(this);
		ib_wx = (Button) this.findViewById(R.id.wx);
		ib_ewm = (Button) this.findViewById(R.id.ewm);
		ib_dx = (Button) this.findViewById(R.id.dx);
		ib_qq = (Button) this.findViewById(R.id.qq);
		ib_dx.setOnClickListener(this);
		ib_wx.setOnClickListener(this);
		ib_ewm.setOnClickListener(this);
		ib_qq.setOnClickListener(this);
		btn_back = (Button) this.findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		
		textView11 = (TextView) this.findViewById(R.id.textView11);
		textView11.setOnClickListener(this);
		
		iv_merlist = (ImageView) this.findViewById(R.id.iv_merlist);
		iv_merlist.setOnClickListener(this);
		tv_typename = (TextView) this.findViewById(R.id.tv_typename);
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		// The second letter of the code decides the tab: b gives tab 1, c gives 2, d gives 3 and e
		// gives 4. Example: "bd" fails the first two tests, matches the third, commits
		// SelectFragment3 and highlights btn_jk.
		if (merType.equals("ab")) {
			tv_typename.setText("升级为高级柚子合伙人");
			fragmentTransaction.replace(R.id.main_viewbackground,
					new SelectFragment1());
			fragmentTransaction.commit();
			btn_pt.setBackgroundResource(R.color.gv);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
		} else if (merType.equals("ac") || merType.equals("bc")) {
			tv_typename.setText("升级为铜柚子合伙人");
			fragmentTransaction.replace(R.id.main_viewbackground,
					new SelectFragment2());
			fragmentTransaction.commit();
			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.gv);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
		} else if (merType.equals("ad") || merType.equals("bd")
				|| merType.equals("cd")) {
			tv_typename.setText("升级为银柚子合伙人");
			fragmentTransaction.replace(R.id.main_viewbackground,
					new SelectFragment3());
			fragmentTransaction.commit();
			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.gv);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
		} else if (merType.equals("ae") || merType.equals("be")
				|| merType.equals("ce") || merType.equals("de")) {
			tv_typename.setText("升级为金柚子合伙人");
			fragmentTransaction.replace(R.id.main_viewbackground,
					new SelectFragment4());
			fragmentTransaction.commit();
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_bj.setTextColor(getResources().getColor(R.color.whilte));
		}
	}

	/**
	 * Only posts a code; the toast itself is shown by the handler.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}
	/**
	 * An "smsto:" URI with no number opens the messaging app with the body filled in and the
	 * recipient left for the user.
	 */
	private void sendSms(Context ctx, String smsBody) {  
        Intent intent = new Intent(Intent.ACTION_SENDTO);  
        intent.setData(Uri.parse("smsto:"));  
        intent.putExtra("sms_body", smsBody);  
        ctx.startActivity(intent);  
    }  
	// Shares plain text through the QQ app, using chooserTitle as the chooser's title
	private void initShareIntent(String chooserTitle,String text) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // Restricting the package means only the QQ app can receive the text.
        share.setPackage("com.tencent.mobileqq");
        share.putExtra(Intent.EXTRA_SUBJECT,  "分享");
        share.putExtra(Intent.EXTRA_TEXT,     text);
        startActivity(Intent.createChooser(share, chooserTitle));
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including right after onCreate. The arguments must stay in this
		// order, because doInBackground reads merId at index 0 and loginId at index 1.
		InitMerInfo initMerInfo = new InitMerInfo();
		initMerInfo.execute(merId, loginId);
	}

	/**
	 * A transaction is opened on every click, but only the four tab cases commit it. The
	 * invitation text is also built on every click, but only the SMS and QQ cases use it.
	 */
	@Override
	public void onClick(View v) {

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		String mAppName = getString(R.string.app_name);
		// Example: memberName "A" and merName "B" give "我是AB,正在使用星云付收款，特推荐您下载体验！", followed
		// directly by regUrl in the SMS and QQ cases.
		String msg = "我是" + memberName + merName
				+ ",正在使用星云付收款，特推荐您下载体验！";
		switch (v.getId()) {
		// Each tab click commits a fresh fragment instance into main_viewbackground. The chosen
		// tab gets the gv background and black text, and the others go white with text_black.
		case R.id.btn_pt:
			fragmentTransaction.replace(R.id.main_viewbackground,
					new SelectFragment1());
			fragmentTransaction.commit();
			btn_pt.setBackgroundResource(R.color.gv);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));

			break;
		case R.id.btn_yk:

			fragmentTransaction.replace(R.id.main_viewbackground,
					new SelectFragment2());
			fragmentTransaction.commit();

			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.gv);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));

			break;
		case R.id.btn_jk:

			fragmentTransaction.replace(R.id.main_viewbackground,
					new SelectFragment3());
			fragmentTransaction.commit();
			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.gv);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));

			break;
		// Uses the same top-tier styling as the "e" branch in init.
		case R.id.btn_bj:

			fragmentTransaction.replace(R.id.main_viewbackground,
					new SelectFragment4());
			fragmentTransaction.commit();
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_bj.setTextColor(getResources().getColor(R.color.whilte));

			break;

		case R.id.back:
			finish();
			break;
		case R.id.iv_merlist:
			Intent intent_merlist = new Intent(this,MerListActivity.class);
			startActivity(intent_merlist);
			break;
		case R.id.wx:
			// A new share layout and Dialog are made on every click, and Wxdialog is pointed at
			// the new one. The sheet's three views route their clicks back into this same onClick.
			view = LayoutInflater.from(mShengjiAct).inflate(R.layout.share,
					null);
			share_wechat_layout = (RelativeLayout) view
					.findViewById(R.id.share_wechat_layout);
			share_wxfriend_layout = (RelativeLayout) view
					.findViewById(R.id.share_wxfriend_layout);
			txt_cancel = (ImageView) view.findViewById(R.id.txt_cancel);

			share_wechat_layout.setOnClickListener(ShenjiActivity.this);
			share_wxfriend_layout.setOnClickListener(ShenjiActivity.this);
			txt_cancel.setOnClickListener(ShenjiActivity.this);

			Wxdialog = new Dialog(mShengjiAct, R.style.ActionSheetDialogStyle);
			Wxdialog.setContentView(view);
			Window Wxdialogwin = Wxdialog.getWindow();
			// Bottom-left gravity, fill-parent width and zero offsets pin the sheet to the bottom
			// edge across the full screen width.
			Wxdialogwin.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			// 获得window窗口的属性
			WindowManager.LayoutParams lp = Wxdialogwin.getAttributes();
			// 设置窗口宽度为充满全屏
			lp.width = WindowManager.LayoutParams.FILL_PARENT; 
			lp.x = 0;
			lp.y = 0;
			Wxdialogwin.setAttributes(lp);
			Wxdialog.show();
			
			
			break;
		case R.id.ewm:
			// The QR-code page URL carries agentId, merId and loginId as query parameters, and
			// merName becomes the page title.
			Intent intent = new Intent(mShengjiAct, WebViewMoreActivity2.class);
			intent.putExtra("url", Constants.server_host + Constants.server_createtgqrcode_url + "?agentId="
							+ Constants.server_agent_id + "&merId=" + merId + "&loginId="+loginId);
			intent.putExtra("title", merName);
			startActivity(intent);
			break;
		case R.id.dx:
			// The message text and registration link are joined with no separator.
			sendSms(mShengjiAct, msg + regUrl);
			break;
		case R.id.qq:
			initShareIntent(mAppName, msg + regUrl);
			break;
		// The sheet is dismissed before sharing. The result then arrives through onComplete,
		// onCancel or onError.
		case R.id.share_wechat_layout:
			Wxdialog.dismiss();
			// This local sp shadows the field of the same name inside this case only.
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle("我是" + memberName + merName
					+ ",正在使用星云付收款，特推荐您下载体验！");
			sp.setText("实时到账，星云付APP-最全的支付模式，移动支付新时代！");
			sp.setUrl(regUrl);
			sp.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(this);
			wechat.share(sp);
			break;
		// Builds the same params as the previous case; only the platform differs, WechatMoments
		// instead of Wechat.
		case R.id.share_wxfriend_layout:
			Wxdialog.dismiss();
			Platform.ShareParams sp1 = new Platform.ShareParams();
			sp1.setShareType(Platform.SHARE_WEBPAGE);
			sp1.setTitle("我是" + memberName + merName
					+ ",正在使用星云付收款，特推荐您下载体验！");
			sp1.setText("实时到账，星云付APP-最全的支付模式，移动支付新时代！");
			sp1.setUrl(regUrl);
			sp1.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
			moments.setPlatformActionListener(this);
			moments.share(sp1);
			break;
		// Closes the sheet without sharing, so no Platform callback fires.
		case R.id.txt_cancel:
			Wxdialog.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * 商家信息初始化
	 * */
	class InitMerInfo extends AsyncTask<String, Integer, HashMap<String, String>> {
		
		@Override
		protected void onPreExecute() {

		}

		/**
		 * Returns a map that always has respCode and respDesc. merType is added only when the
		 * server answers "000".
		 */
		@Override
		protected HashMap<String, String> doInBackground(String... params) {

			HashMap<String, String> result = new HashMap<String, String>();

			try {

				Map<String, String> textParams = new HashMap<String, String>();
				// The positional order fixed by onResume's execute call is relied on here.
				textParams.put("merId", params[0]);
				textParams.put("loginId", params[1]);

				String url = Constants.server_host + Constants.server_queryMerInfo_url;

				String json = HttpRequest.getResponse(url, textParams);
				
				// HttpRequest signals failure with the literal "999999", which is mapped to code
				// "999" with that string as the description.
				if ("999999".equals(json)) {
					result.put("respCode", "999");
					result.put("respDesc", json);

					return result;
				}

				// A response that is not a JSON object fails the cast, and a missing key throws
				// from getString. Both land in the catch below.
				JSONObject obj = (JSONObject) new JSONTokener(json)
						.nextValue();

				String respCode = obj.getString("respCode");
				String respDesc = obj.getString("respDesc");

				result.put("respCode", respCode);
				result.put("respDesc", respDesc);

				// Any non-"000" code, including "008", returns early with just the code and
				// description.
				if (!respCode.equals("000")) {
					return result;
				}

				result.put("merType", obj.getString("merType"));
				Log.i("cccc-c-c-c-c-", obj.getString("merType"));

			} catch (Exception e) {
				// Any failure here yields code "999" with an empty description, so onPostExecute
				// shows an empty toast.
				e.printStackTrace();

				result.put("respCode", "999");
				result.put("respDesc", "");

				return result;
			}

			return result;
		}

		/**
		 * Runs on the main thread, which is why it can show dialogs and toasts.
		 */
		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);

			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");

			// "008" opens a dialog whose only button opens LoginActivity and closes this screen.
			// setIsfalse(false) is passed to the builder before the dialog is shown.
			if ("008".equals(respCode)) {

				CustomDialog.Builder builder = new CustomDialog.Builder(mShengjiAct);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(mShengjiAct, LoginActivity.class);
						mShengjiAct.startActivity(intent);
						mShengjiAct.finish();
					}
				});
				builder.create().show();
				return;

			} else if (!"000".equals(respCode)) {

				// Covers "999" and every other code besides "000" and "008".
				ToastUtils.showToast(mShengjiAct, respDesc);
				return;
			}

			
			// Only stores merType in the "pos" preferences; the header, fragment and tabs chosen
			// in init are not changed here.
			SharedPreferences sp = mShengjiAct.getSharedPreferences("pos",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("merType", result.get("merType"));
			editor.commit();

		}
	}
	
}
