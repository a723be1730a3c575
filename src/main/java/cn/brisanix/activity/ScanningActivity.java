/*
 * Shows the scan screen titled 扫一扫, closes it when button1 is pressed, and shows a collection
 * amount only when the starting intent carries a "money" extra.
 */
package cn.brisanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;

/**
 * 扫一扫：门店码收款带着金额（extra "money"）进入，转账进入时不带金额。相机和识码是设备，这里只有扫描界面。
 */
public class ScanningActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanning);
		((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		String money = getIntent().getStringExtra("money");
		// A null extra leaves tv_money with its layout text unchanged.
		if (money != null) {
			((TextView) findViewById(R.id.tv_money)).setText("收款金额：￥" + money);
		}
	}
}
