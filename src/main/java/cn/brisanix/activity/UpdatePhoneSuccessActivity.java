package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brisanix.R;

/**
 * 更换手机号：验证成功
 */
public class UpdatePhoneSuccessActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_update_phone_success);
		((TextView) findViewById(R.id.tv_title)).setText("更换手机号");
		((TextView) findViewById(R.id.update_phone_success_text))
				.setText("手机号" + getIntent().getStringExtra("mobile") + "验证成功");
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.update_phone_success_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 返回主页面（“我的”）
		Intent intent = new Intent(this, MainAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
