// Stand-in for SenseTime's BankCardActivity (com.sensetime.bankcard), which no registry serves: the
// bank card scanner is a camera device that is not here, so this plain screen (views built in code)
// shows the scan tip and returns no card (RESULT_CANCELED). The scanner's success is result code 1
// with the extras its card class names.
package com.sensetime.bankcard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class BankCardActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		TextView view = new TextView(this);
		view.setPadding(40, 40, 40, 40);
		view.setText(getIntent().getStringExtra("com.sensetime.card.scanTips") + "\n\n本机没有银行卡扫描设备，请返回。");
		setContentView(view);
	}
}
