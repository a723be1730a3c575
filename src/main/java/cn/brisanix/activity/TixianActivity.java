/*
 * Shows rebate figures stored in preferences and routes taps. btn_tx opens Liq1Activity, the
 * right-hand title text opens the rebate list in TestActivity, and the back button closes the
 * screen.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;

public class TixianActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_back;
	private Button btn_tx;
	private TextView tv_title,tv_jrfy,tv_zfy,tv_ktx,tv_byfy,tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fanyong);
		init();
			
	}
	/**
	 * Must run after setContentView, because findViewById searches that layout.
	 */
	private void init(){
		btn_back = (Button) findViewById(R.id.button1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_title.setText("返佣");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("返佣记录");
		
		btn_tx = (Button) findViewById(R.id.btn_tx);
		btn_tx.setOnClickListener(this);
		
		tv_jrfy = (TextView) findViewById(R.id.tv_jrsy);
		tv_zfy =(TextView) findViewById(R.id.tv_zsy);
		tv_ktx = (TextView) findViewById(R.id.tv_ktx);
		tv_byfy = (TextView) findViewById(R.id.tv_by);
		// Each value is the stored string shown as is, or "" when absent; nothing is fetched here,
		// so the screen shows whatever was saved last.
		tv_ktx.setText(sp.getString("RATE_avlBal", ""));
		tv_jrfy.setText(sp.getString("nowRebateAmt", ""));
		tv_zfy.setText("总返佣\n"+(sp.getString("totRebateAmt", "")));
		tv_byfy.setText("昨日返佣\n"+sp.getString("yestdayRebateAmt", ""));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tx:
			Intent intent = new Intent(this,Liq1Activity.class);
			startActivity(intent);
			break;
		case R.id.button1:
			finish();
			break;
		case R.id.tv_right:
			Intent intent1 = new Intent(this,TestActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}

}
