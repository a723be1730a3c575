package cn.brisanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brisanix.R;

/**
 * 手机号转账（MyToZhuanZhangActivity 的入口）：只有标题与返回
 */
public class TurnOutMoney1Activity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_plain);
		allActivity.add(this);
		((TextView) findViewById(R.id.tv_title)).setText("手机号转账");
		findViewById(R.id.button1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
