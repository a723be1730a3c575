/*
 * Shows a promotion QR code and offers several ways to share a registration link. onCreate reads
 * the merchant fields from the shared preferences sp, builds regUrl and the QR image address,
 * wires the click targets, and starts loading the image with BitmapUtils. Every click goes through
 * onClick, which finishes, opens the share record list, shows the share sheet dialog, or hands
 * regUrl to a share channel. ShareSDK results arrive through the PlatformActionListener methods,
 * which turn them into the codes 0, 1 and 2 for handler, and handler shows the matching toast. The
 * save button only gets a listener once the image has loaded.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.brisanix.R;
import cn.brisanix.util.Constants;
import cn.brisanix.util.FlieUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.util.HashMap;

public class ShareMoneyActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {
	private String regUrl;
	private TextView tv_title_name;
	private ImageView iv_ewm;
	private TextView btn_baocun;
	private View view;
	private TextView tv_right;
	private View share_record;
	private String merName;
	/**
	 * lay_wx, lay_dx, lay_ewm and lay_qq use the same ids as the dialog's rows, so clicks on them
	 * in the activity layout land in the same onClick cases as the dialog's rows.
	 */
	private View lay_wx;
	private View lay_dx;
	private View lay_ewm;
	private View lay_qq;
	private String merId;
	private String merType;
	private String memberName;
	private String loginId;
	private Button btn_share;
	/**
	 * Share sheet dialog; it stays null until btn_share is clicked, and each such click replaces
	 * it with a new dialog.
	 */
	private Dialog Wxdialog;
	private BitmapUtils bitmapUtils;
	private Button back;
	private View share_wechat_layout;// 微信好友
	private View share_wxfriend_layout;// 微信朋友圈
	private View share_ewm_layout;// 二维码发送短信
	private View share_qq_layout;// qq
	private ImageView txt_cancel;
	 private View dashijb_layout;//大使奖
	 private View rumenjb_layout;//入门奖
	 private View zongshijb_layout;//总使奖

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_money_activity);
		ShareSDK.initSDK(this);
		bitmapUtils = new BitmapUtils(this);
		// Both caches are cleared before loading, so the QR image is fetched again rather than
		// served from an earlier copy.
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearCache();
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		merType = sp.getString("merType", "");
		memberName = sp.getString("merTypeName", "");
		// Registration link used by every share channel, with loginId sent as the mobile
		// parameter; a missing preference gives "", so the link then ends up with an empty value
		// such as &mobile=.
		regUrl = Constants.server_host+Constants.server_doReg_url 
				+"?agentId=" + Constants.server_agent_id+
				"&mobile=" + loginId+
				"&appId="+Constants.APPID;
		
		
		
	 
		// Address of the QR image; getCode loads it into iv_ewm, passing the merchant and login
		// ids with model=images.
		String webUrl =Constants.server_host+Constants.server_createtgqrcode_url
				+"?agentId="+Constants.server_agent_id+
				"&merId="+merId+
				"&loginId="+loginId+
				"&appId="+Constants.APPID+
				"&model="+"images";
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("分享");

		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		tv_right.setText("分享记录");
		iv_ewm = (ImageView) findViewById(R.id.iv_ewm);
		btn_baocun = (TextView) findViewById(R.id.tv_te1);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		lay_wx = findViewById(R.id.share_wechat_layout);
		lay_dx = findViewById(R.id.share_wxfriend_layout);
		lay_ewm = findViewById(R.id.share_ewm_layout);
		lay_qq = findViewById(R.id.share_qq_layout);
		lay_wx.setOnClickListener(this);
		lay_dx.setOnClickListener(this);
		lay_ewm.setOnClickListener(this);
		lay_qq.setOnClickListener(this);
		// Loading starts only after iv_ewm and btn_baocun are bound, because the load callback
		// uses both.
		getCode(webUrl);

	}

	/**
	 * 打开短信界面发送内容
	 * 
	 * @param mContext
	 * @param content
	 *            短信内容
	 */
	private void sendSms(Context mContext, String content) {
		// An smsto: URI with no number opens a messaging app with the recipient left blank and the
		// text taken from the sms_body extra.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		Uri data = Uri.parse("smsto:");
		sendIntent.setData(data);
		sendIntent.putExtra("sms_body", content);
		mContext.startActivity(sendIntent);
	}
	/**
	 * 分享的方法介绍
	 * 
	 * @param shareTitle
	 *            分享标题
	 * @param shareMsg
	 *            分享内容
	 */
	private void initShareIntent(String shareTitle, String shareMsg) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// setPackage restricts the share to that single app; if it is not installed, the chooser
		// finds no target.
		shareIntent.setPackage("com.tencent.mobileqq");
		// 设置分享列表的标题，并且每次都显示分享列表
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		startActivity(Intent.createChooser(shareIntent, shareTitle));
	}

	/**
	 * Turns the codes posted by the listener methods into toasts: 0 for cancel, 1 for success, and
	 * any other code, which is what onError sends, for the not-installed prompt.
	 */
	@SuppressLint("ShowToast")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(ShareMoneyActivity.this, "取消分享", Toast.LENGTH_LONG).show();
			} else if (msg.what == 1) {
				Toast.makeText(ShareMoneyActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ShareMoneyActivity.this, "您的手机未安装微信，请安装……",
						Toast.LENGTH_LONG).show();
			}
		};
	};

	/**
	 * The three callbacks only post a code, so the toast is shown on the thread that owns handler,
	 * whichever thread the callback runs on.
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

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// shareMsg is the promotional text with regUrl appended; it is built on every click but
		// only used by the SMS case and the QR code app intent case.
		String shareTitle = getString(R.string.app_name1);  //名字
        String shareMsg = "你和财富之间只差一个『星汇通』，邀请好友注册即享佣金！秒到账、费率低、渠道全、赚钱快，生财有道，只在星汇通 。"+regUrl;
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;

		case R.id.tv_right:
			startActivity(new Intent(ShareMoneyActivity.this,
					MerListActivity.class));
			break;
		// A fresh dialog is inflated from share_wx on each click; its rows register this activity
		// as their listener, so the user's choice comes back into this same switch.
		case R.id.btn_share: {
			view = LayoutInflater.from(ShareMoneyActivity.this).inflate(
					R.layout.share_wx, null);
			share_wechat_layout = (RelativeLayout) view
					.findViewById(R.id.share_wechat_layout);
			share_wxfriend_layout = (RelativeLayout) view
					.findViewById(R.id.share_wxfriend_layout);
			share_ewm_layout = (RelativeLayout) view
					.findViewById(R.id.share_ewm_layout);
			share_qq_layout = (RelativeLayout) view
					.findViewById(R.id.share_qq_layout);
			txt_cancel = (ImageView) view.findViewById(R.id.exec);
			share_wechat_layout.setOnClickListener(this);// 微信好友
			share_wxfriend_layout.setOnClickListener(this);// 微信朋友圈
			share_ewm_layout.setOnClickListener(this);// 二维码发送短信
			share_qq_layout.setOnClickListener(this);// qq
			txt_cancel.setOnClickListener(this);
			Wxdialog = new Dialog(this, R.style.ActionSheetDialogStyle);
			Wxdialog.setContentView(view);
			Window dialogWindow = Wxdialog.getWindow();
			// MATCH_PARENT width with x and y set to 0 makes the sheet span the full screen width,
			// anchored at the left and centred vertically.
			dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度占满屏幕
			p.x = 0; // 新位置X坐标
			p.y = 0; // 新位置Y坐标
			dialogWindow.setAttributes(p);
			Wxdialog.show();
		}
			break;
		case R.id.share_wechat_layout:// 微信好友分享
		{
			// The dismiss is guarded because these ids also exist in the activity layout, and a
			// click there can come before any dialog has been created.
			if (Wxdialog != null) Wxdialog.dismiss();
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle("你和财富之间只差一个『星汇通』，邀请好友注册即享佣金！");
			sp.setText("秒到账、费率低、渠道全、赚钱快，生财有道，只在星汇通");
			sp.setUrl(regUrl);
			// The launcher icon is decoded again on each share and used as the webpage thumbnail.
			sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// Registering this activity sends the result to onCancel, onComplete or onError.
			wechat.setPlatformActionListener(ShareMoneyActivity.this);
			wechat.share(sp);
		}
			break;
		case R.id.share_wxfriend_layout:// 微信朋友圈
		{
			if (Wxdialog != null) Wxdialog.dismiss();
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle("你和财富之间只差一个『星汇通』，邀请好友注册即享佣金！");
			sp.setText("秒到账、费率低、渠道全、赚钱快，生财有道，只在星汇通");
			sp.setUrl(regUrl);
			sp.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			// Same parameters as the friends case, sent to the moments platform instead.
			Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
			moments.setPlatformActionListener(ShareMoneyActivity.this);
			moments.share(sp);
		}
			break;
		case R.id.share_ewm_layout:// 二维码发送短信
			if (Wxdialog != null) Wxdialog.dismiss();
			sendSms(ShareMoneyActivity.this, shareMsg);
			break;
			
		case R.id.share_qq_layout:// QQ
            if (Wxdialog != null) Wxdialog.dismiss();
            initShareIntent(shareTitle, shareMsg);
            break;
		// Only the dialog's exec view has this listener, and it is registered in the same step
		// that creates Wxdialog, so the dialog exists here.
		case R.id.exec:// 弹出框取消按钮
			Wxdialog.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Loads the image at webUrl into iv_ewm asynchronously; on success the callback also keeps the
	 * bitmap for the save handler.
	 */
	private void getCode(String webUrl) {
		bitmapUtils.display(iv_ewm, webUrl,
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String url,
							final Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						iv_ewm.setImageBitmap(bitmap);
						// The save listener is attached only after a successful load, so clicking
						// btn_baocun before that, or after a failed load, does nothing.
						btn_baocun.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View clicked) {
								try {
									// The file name is merName plus a fixed suffix, read again at
									// click time; if saving throws an IOException, the failure
									// toast is shown instead of the success one.
									FlieUtils.saveFile(bitmap, sp.getString("merName", "")+"星汇通推广二维码.png", "", ShareMoneyActivity.this);
									Toast.makeText(ShareMoneyActivity.this, "星汇通推广二维码图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
								} catch (IOException e) {
									e.printStackTrace();
									System.out.println("保存失败");
									Toast.makeText(ShareMoneyActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
								}
								
							}
						});
					}

					@Override
					public void onLoadFailed(View container, String url,
							Drawable drawable) {
						
					}
				});
	}

	
}
