/*
 * Menu screen whose single click handler finishes on the back button and opens
 * ModifyTransPwdActivity or FindTransPwd1Activity from the two entries, leaving itself on the back
 * stack beneath them.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brisanix.R;

/**
 * 密码管理
 */
public class PwdMngActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_pwd_mng);
		((TextView) findViewById(R.id.tv_title)).setText("密码管理");
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.pwd_mng_modify).setOnClickListener(this);
		findViewById(R.id.pwd_mng_find).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click on any other view id falls through with no action.
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;
		case R.id.pwd_mng_modify:
			startActivity(new Intent(this, ModifyTransPwdActivity.class));
			break;
		case R.id.pwd_mng_find:
			startActivity(new Intent(this, FindTransPwd1Activity.class));
			break;
		}
	}
}
