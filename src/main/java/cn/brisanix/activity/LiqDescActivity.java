/*
 * Displays one withdrawal record passed entirely through Intent string extras. Nothing is fetched,
 * and the back button just finishes the screen.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;

/**
 * 提现详情：显示提现记录列表传来的一条记录。
 */
public class LiqDescActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liq_desc);
		((TextView) findViewById(R.id.tv_title)).setText("提现详情");
		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Each extra is read by key and set as-is, so callers must use exactly these keys
		// (createDate, transAmt, failRemark and so on). A missing extra yields null, which
		// TextView shows as an empty field.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.liq_desc_create_date)).setText(intent.getStringExtra("createDate"));
		((TextView) findViewById(R.id.liq_desc_trans_amt)).setText(intent.getStringExtra("transAmt"));
		((TextView) findViewById(R.id.liq_desc_trans_fee)).setText(intent.getStringExtra("transFee"));
		((TextView) findViewById(R.id.liq_desc_trans_seq_id)).setText(intent.getStringExtra("transSeqId"));
		((TextView) findViewById(R.id.liq_desc_trans_stat)).setText(intent.getStringExtra("transStat"));
		((TextView) findViewById(R.id.liq_desc_open_acct_id)).setText(intent.getStringExtra("openAcctId"));
		((TextView) findViewById(R.id.liq_desc_open_acct_name)).setText(intent.getStringExtra("openAcctName"));
		((TextView) findViewById(R.id.liq_desc_fail_remark)).setText(intent.getStringExtra("failRemark"));
	}
}
