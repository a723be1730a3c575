/*
 * Shows account details read from the "pos" preferences as a vertical list of "label：value" rows.
 * One row is inflated for each ITEMS entry, and the back button finishes the screen.
 */
package cn.brisanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brisanix.R;

/**
 * 账户详情：首页查询商户信息时保存的资料
 */
public class AcctInfoActivity extends BaseActivity {
	/**
	 * Each pair is {preference key, label}, and the array order is the display order.
	 */
	private static final String[][] ITEMS = { { "merName", "商户名称" }, { "loginId", "登录账号" },
			{ "certId", "身份证号" }, { "merTypeName", "商户等级" }, { "corpName", "店铺名称" },
			{ "chnlName", "所属渠道" }, { "openDate", "注册日期" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_acct_info);
		((TextView) findViewById(R.id.tv_title)).setText("账户详情");
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout list = (LinearLayout) findViewById(R.id.acct_info_list);
		for (String[] item : ITEMS) {
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.acct_info_item, list, false);
			// A missing key shows an empty value, so the row reads "商户名称：" with nothing after it.
			row.setText(item[1] + "：" + sp.getString(item[0], ""));
			list.addView(row);
		}
	}
}
