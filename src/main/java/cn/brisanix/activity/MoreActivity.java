/*
 * Shows a menu of nine tiles under the title 更多, plus a back button. Each tile opens
 * WebViewActivity, passing a page address and a title as the "url" and "title" extras, and some
 * cases also add a "type" extra. The pages are fixed web forms, pages on the service's site, a
 * bundled asset page, or a path on Constants.server_host_http. Every launch goes through
 * CircularAnimUtil.startActivity, passing the tapped tile and R.color.white.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.util.Constants;
import cn.brisanix.view.CircularAnimUtil;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private View lay_1, lay_2, lay_3, lay_4, lay_5, lay_6, lay_7, lay_8, lay_9;
	/**
	 * Merchant id read once in onCreate from the inherited sp preferences; it feeds the query
	 * strings built in four onClick cases.
	 */
	private String merId;
	private TextView tv_title_name;
	private Button back;
	/**
	 * Assigned by four of the onClick cases. Each combines server_host and server_extSysLogin_url
	 * with the query parameters agentId, merId and extSysId, and some add appType.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		// An empty string is used when no merId is saved, so the query strings below still build.
		merId = sp.getString("merId", "");

		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("更多");

		// lay_1 to lay_9 map onto these layout ids in order. The same view is later passed to
		// CircularAnimUtil in the matching case; for example, main_fanyong uses lay_8.
		lay_1 = findViewById(R.id.main_yhzx);
		lay_2 = findViewById(R.id.main_lcgj);
		lay_3 = findViewById(R.id.main_jtfk);
		lay_4 = findViewById(R.id.main_kdcx);
		lay_5 = findViewById(R.id.main_flhs);
		lay_6 = findViewById(R.id.main_aqxy);
		lay_7 = findViewById(R.id.main_bz);
		lay_8 = findViewById(R.id.main_fanyong);
		lay_9 = findViewById(R.id.main_jifen);

		lay_1.setOnClickListener(this);
		lay_2.setOnClickListener(this);
		lay_3.setOnClickListener(this);
		lay_4.setOnClickListener(this);
		lay_5.setOnClickListener(this);
		lay_6.setOnClickListener(this);
		lay_7.setOnClickListener(this);
		lay_8.setOnClickListener(this);
		lay_9.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;

		// button1 is the header back button and only finishes. Every other case creates an Intent
		// and launches it with the animation.
		switch (arg0.getId()) {
		case R.id.button1:
			finish();
			break;
		// These fixed form addresses need no merchant data, so this case and main_jifen build no
		// query string.
		case R.id.main_fanyong:
			intent = new Intent(MoreActivity.this, WebViewActivity.class);
			intent.putExtra("url", "http://forms.pos-service.example/f/ERdgZs");
			intent.putExtra("title", "常见问题");
			CircularAnimUtil.startActivity(this, intent, lay_8, R.color.white);
			break;
		case R.id.main_jifen:
			intent = new Intent(MoreActivity.this, WebViewActivity.class);
			intent.putExtra("url", "http://forms.pos-service.example/f/6AfBxl");
			intent.putExtra("title", "奖励政策");
			CircularAnimUtil.startActivity(this, intent, lay_9, R.color.white);
			break;
		case R.id.main_yhzx:
			intent = new Intent(MoreActivity.this, WebViewActivity.class);
			// extSysId is 0001 here and in main_kdcx. It is 0032, plus appType=android, in
			// main_lcgj and main_jtfk.
			url = Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id
					+ "&merId=" + merId + "&extSysId=0001";
			intent.putExtra("url", "http://www.pos-service.example/yhzx/yhzx.php");
			intent.putExtra("title", "央行征信");
			// The same type value is set in all four cases that build a query string.
			intent.putExtra("type", "手机充值");
			CircularAnimUtil.startActivity(this, intent, lay_1, R.color.white);
			break;
		case R.id.main_lcgj:
			intent = new Intent(MoreActivity.this, WebViewActivity.class);
			url = Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id
					+ "&merId=" + merId + "&extSysId=0032" + "&appType=android";
			intent.putExtra("url", "http://www.pos-service.example/wzcx/wzcx.php");
			intent.putExtra("title", "交通罚款");
			intent.putExtra("type", "手机充值");
			CircularAnimUtil.startActivity(this, intent, lay_2, R.color.white);
			break;
		case R.id.main_jtfk:
			intent = new Intent(MoreActivity.this, WebViewActivity.class);
			url = Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id
					+ "&merId=" + merId + "&extSysId=0032" + "&appType=android";
			intent.putExtra("url", "http://www.pos-service.example/kdcx/kdcx.php");
			intent.putExtra("title", "快递查询");
			intent.putExtra("type", "手机充值");
			CircularAnimUtil.startActivity(this, intent, lay_3, R.color.white);
			break;
		case R.id.main_kdcx:
			intent = new Intent(MoreActivity.this, WebViewActivity.class);
			url = Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id
					+ "&merId=" + merId + "&extSysId=0001";
			intent.putExtra("url", "http://www.pos-service.example/hlcx/hlcx.php");
			intent.putExtra("title", "汇率换算");
			intent.putExtra("type", "手机充值");
			CircularAnimUtil.startActivity(this, intent, lay_4, R.color.white);
			break;
		case R.id.main_flhs:
			intent = new Intent(MoreActivity.this, WebViewActivity.class);
			// The asset file name embeds Constants.server_agent_id between the anquanxieyi prefix
			// and .html, so the page loaded depends on the agent id in Constants.
			intent.putExtra("url", "file:///android_asset/anquanxieyi" + Constants.server_agent_id + ".html");
			intent.putExtra("title", "安全协议");
			intent.putExtra("type", "关于我们");
			CircularAnimUtil.startActivity(this, intent, lay_5, R.color.white);
			break;
		case R.id.main_aqxy:
			intent = new Intent(MoreActivity.this, WebViewActivity.class);
			// Built from server_host_http with port 9999 and the manual path, so it follows
			// whatever host Constants holds.
			intent.putExtra("url", Constants.server_host_http + ":9999/manual");
			intent.putExtra("type", "操作手册");
			intent.putExtra("title", "帮助");
			CircularAnimUtil.startActivity(this, intent, lay_6, R.color.white);
			break;
		case R.id.main_bz:
			intent = new Intent(MoreActivity.this, WebViewActivity.class);
			intent.putExtra("url", "http://forms.pos-service.example/f/u4e9yu");
			intent.putExtra("type", "操作手册");
			intent.putExtra("title", "商务合作");
			CircularAnimUtil.startActivity(this, intent, lay_7, R.color.white);
			break;
		}
	}

}
