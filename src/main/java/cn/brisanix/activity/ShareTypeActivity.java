/*
 * Lets the user pick one of four QR code variants and opens the chosen one in
 * WebViewMoreActivity2. onCreate registers the activity in allActivity and reads merId and loginId
 * from the shared preferences. It then calls init, which binds the back button and the four
 * entries to onClick.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.util.Constants;

/**
 * Four entries open WebViewMoreActivity2 on the same QR code URL, differing only in jumpGrade.
 * The mapping is not in numeric order: tv_share1 uses fx_bg3, tv_share2 uses fx_bg2, tv_share3
 * uses fx_bg4, and tv_share4 uses fx_bg1.
 */
public class ShareTypeActivity extends BaseActivity implements View.OnClickListener{
	private TextView iv_share1 ,iv_share2 ,iv_share3 ,iv_share4;
	private Button btn_back;
	private TextView tv_title;
	/**
	 * Reference to this instance, used both as the intent's context and to start it.
	 */
	private ShareTypeActivity mShareTypeActivity;
	private String merId;
	private String loginId;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_type);
		mShareTypeActivity=this;
		// Registered in allActivity, which this class inherits from BaseActivity.
		allActivity.add(mShareTypeActivity);
		// Missing preferences give empty strings, so the URL then carries merId= and loginId= with
		// no value.
		merId = sp.getString("merId", ""); 
		loginId=sp.getString("loginId", "");
		init();
	}

	private void init() {
		btn_back = (Button) findViewById(R.id.button1);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("分享二维码");
		iv_share1 = (TextView) findViewById(R.id.tv_share1);
		iv_share2 = (TextView) findViewById(R.id.tv_share2);
		iv_share3 = (TextView) findViewById(R.id.tv_share3);
		iv_share4 = (TextView) findViewById(R.id.tv_share4);
		
		iv_share1.setOnClickListener(this);
		iv_share2.setOnClickListener(this);
		iv_share3.setOnClickListener(this);
		iv_share4.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// The intent is created on every click, including back, but only the four share cases
		// start it.
		Intent intent=new Intent(mShareTypeActivity,WebViewMoreActivity2.class);
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;
		case R.id.tv_share1:
			// url is a field, so it keeps the last address built; the url and title extras are all
			// that WebViewMoreActivity2 receives from this screen.
			url=Constants.server_host+Constants.server_createtgqrcode_url+"?"
														+"agentId=" + Constants.server_agent_id
														+"&merId="+merId
														+"&loginId="+loginId
														+"&appId="+Constants.APPID
														+"&jumpGrade=fx_bg3";
			intent.putExtra("url", url);
			intent.putExtra("title", "二维码分享");
			mShareTypeActivity.startActivity(intent);
			break;
		case R.id.tv_share2:
			url=Constants.server_host+Constants.server_createtgqrcode_url+"?"
														+"agentId=" + Constants.server_agent_id
														+"&merId="+merId
														+"&loginId="+loginId
														+"&appId="+Constants.APPID
														+"&jumpGrade=fx_bg2";
			intent.putExtra("url", url);
			intent.putExtra("title", "二维码分享");
			mShareTypeActivity.startActivity(intent);
			break;
		case R.id.tv_share3:
			url=Constants.server_host+Constants.server_createtgqrcode_url+"?"
														+"agentId=" + Constants.server_agent_id
														+"&merId="+merId
														+"&loginId="+loginId
														+"&appId="+Constants.APPID
														+"&jumpGrade=fx_bg4";
			intent.putExtra("url", url);
			intent.putExtra("title", "二维码分享");
			mShareTypeActivity.startActivity(intent);
			break;
		case R.id.tv_share4:
			url=Constants.server_host+Constants.server_createtgqrcode_url+"?"
														+"agentId=" + Constants.server_agent_id
														+"&merId="+merId
														+"&loginId="+loginId
														+"&appId="+Constants.APPID
														+"&jumpGrade=fx_bg1";
			intent.putExtra("url", url);
			intent.putExtra("title", "二维码分享");
			mShareTypeActivity.startActivity(intent);
			break;

		default:
			break;
		}
		
	}
}
