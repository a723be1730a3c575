/*
 * Customer-service screen with three contact tiles and a back button, all handled by one click
 * listener. The phone tile hands off to TelPhoneUtils.TelPhone, the WeChat tile copies a fixed
 * service id to the clipboard, and the online tile opens a Meiqia chat. The chat is identified by
 * the saved login id, passed through CommUtil.addBarToMobile, and labelled with the merchant name.
 * Any exception during a click is printed and reported with a failure toast.
 */
package cn.brisanix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.TelPhoneUtils;
import cn.brisanix.util.ToastUtils;
import cn.brisanix.view.CircularAnimUtil;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

public class KefuActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_wx;
	private ImageView iv_phone;
	private ImageView iv_zaixian;
	private Button back;
	private KefuActivity kefuActitivty;
	private TextView tv_title_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu);

		kefuActitivty = this;
		// Registers this screen in the allActivity collection inherited from BaseActivity.
		allActivity.add(kefuActitivty);
		init();
	}

	private void init() {
		iv_wx = (ImageView) findViewById(R.id.imageView2);
		iv_phone = (ImageView) findViewById(R.id.imageView1);
		iv_zaixian = (ImageView) findViewById(R.id.ImageView01);
		iv_wx.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		iv_zaixian.setOnClickListener(this);
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("在线客服");
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.button1:
				this.finish();
				break;
			case R.id.imageView1:
				TelPhoneUtils.TelPhone(kefuActitivty);
				break;
			case R.id.imageView2:
				// The success toast is shown before the copy; if the copy throws, the catch below
				// also shows the failure toast.
				ToastUtils.showToast(kefuActitivty, "复制成功");
				// Uses the text-only android.text.ClipboardManager, whose setText replaces the
				// current clipboard content.
				ClipboardManager cmb = (ClipboardManager) kefuActitivty.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText("example_service_id");
				break;
			case R.id.ImageView01:
				//美恰聊天
				String loginId = sp.getString("loginId", "");
				String merName = sp.getString("merName", "");
				// The Meiqia customized id is derived from the login id stored in sp, so the same
				// login maps to the same chat identity.
				String mobile=CommUtil.addBarToMobile(loginId);
				HashMap<String,String>  clientInfo=new HashMap<String, String>();
				clientInfo.put("name", merName);
				Intent intent= new MQIntentBuilder(this).setCustomizedId(mobile).setClientInfo(clientInfo).build();
				//跳转至美恰客服聊天界面的方式
				CircularAnimUtil.startActivity(kefuActitivty,intent, iv_zaixian,R.color.white);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Exceptions from any tile are printed, and a generic failure toast is shown.
			e.printStackTrace();
			ToastUtils.showToast(kefuActitivty, "操作失败");
		}
	}

}
