/*
 * Shows the member's level and lets them share a registration link on WeChat. onCreate registers
 * the activity, initialises ShareSDK and then calls init, which binds the views, loads the
 * merchant values from sp and picks the level display from merType. Tapping iv_fx builds the link
 * from Constants and loginId and shares it. The PlatformActionListener callbacks pass a code to
 * handler, which shows the matching toast.
 */
package cn.brisanix.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.brisanix.R;
import cn.brisanix.util.Constants;

import java.util.HashMap;

/**
 * 分享微信界面
 */

public class WeixinActivity extends BaseActivity implements View.OnClickListener , PlatformActionListener{

	private ImageView iv_fenxiang;
	private Button btn_fuzhi;
	private WeixinActivity weixinActivity;
	private Button btn_back;
	private ImageView iv_fx;
	private ImageView iv_xx1;
	private ImageView iv_xx2;
	private ImageView iv_xx3;
	private TextView tv_type_name;
	private TextView textView1;

	private String merName; //商户名
	private String loginId;
	private String merId;
	private String merType;
	private String merTypeName;
	private String memberName; //推荐会员名
	private String regUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);
		weixinActivity = this;
		allActivity.add(weixinActivity);
		// ShareSDK is initialised before init wires the click listeners, so onClick can ask it for
		// the Wechat platform.
		ShareSDK.initSDK(weixinActivity);
		init();
	}

	private void init() {
		iv_fenxiang = (ImageView) findViewById(R.id.iv_fenxiang);
		btn_fuzhi = (Button) findViewById(R.id.btn_fuzhi);
		btn_back = (Button)findViewById(R.id.back);
		iv_fx = (ImageView)findViewById(R.id.iv_fx);
		iv_fx.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		iv_fenxiang.setOnClickListener(this);
		btn_fuzhi.setOnClickListener(this);
		iv_xx1 = (ImageView)findViewById(R.id.iv_xx1);
		iv_xx2 = (ImageView)findViewById(R.id.iv_xx2);
		iv_xx3 = (ImageView)findViewById(R.id.iv_xx3);
		tv_type_name = (TextView)findViewById(R.id.tv_type_name);
		textView1 = (TextView)findViewById(R.id.textView1);
		// loginId becomes the mobile parameter of the shared link, while merType and merTypeName
		// drive the level display below.
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		merType = sp.getString("merType", "");
		merTypeName = sp.getString("merTypeName", "");
		
		//每个会员类型不同的展示效果
		if (merType.equals("A")) {
			tv_type_name.setText(merTypeName);
			iv_xx2.setVisibility(View.INVISIBLE);
			iv_xx3.setVisibility(View.INVISIBLE);
			textView1.setText("继续加油哦，分享即赚，快速升级");
		} else if (merType.equals("B")) {
			tv_type_name.setText(merTypeName);
			iv_xx3.setVisibility(View.INVISIBLE);
			textView1.setText("继续加油哦，分享即赚，快速升级");
		} else if (merType.equals("C")) {
			tv_type_name.setText(merTypeName);
			textView1.setText("恭喜您 您已经是最高等级");
		}
	}

	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.back:
			finish();
             break;
             
		case R.id.iv_fx:
			
			/**
			 * 发送给好友
			 */
			regUrl = Constants.server_host + Constants.server_doReg_url
					+ "?agentId=" + Constants.server_agent_id
					+ "&mobile=" + loginId;

			showToast("微信唤醒中...");
			// This local sp shadows the inherited sp field for the rest of this case.
			Platform.ShareParams sp = new Platform.ShareParams();
			
			// 网页分享
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(getString(R.string.app_name));
			sp.setText("瞬富天下—全球领先无卡支付平台，0.33%收款，分享即赚，三级裂变，实时返佣，诚邀您体验！");
			sp.setUrl(regUrl);
			sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(this); // 设置分享事件回调
			// 执行分享
			wechat.share(sp);
			
			break;
			
		default:
			break;
		}
		}catch(Exception e){
		}
	}
	/**
	 * 监听分享事件
	 */
	Handler handler = new Handler() {

		// Codes come from the listener methods below: 0 for cancel, 1 for success, and every other
		// code, such as the 2 from onError, shows the not-installed message.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showToast("取消分享"); // 取消分享
			} else if (msg.what == 1) {
				showToast("分享成功"); // 分享成功
			} else {
				showToast("您的手机未安装微信，请安装……"); // 分享失败
			}
		}
	};
	
	
	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}
	

}
