/*
 * Submits a new mobile number and SMS code, received as Intent extras, as soon as the screen
 * opens, and shows the outcome in a text view. UpdateMobileTask adds merId, loginId and sessionId
 * from preferences and posts everything to the update-mobile URL. On "000" it stores the new
 * number as both loginId and login_mobile. Both buttons return to MainAct.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 更换手机号：提交新手机号和验证码
 */
public class UpdatePhoneSuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_update_phone_success);
		((TextView) findViewById(R.id.tv_title)).setText("更换手机号");
		text = (TextView) findViewById(R.id.update_phone_success_text);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.update_phone_success_btn).setOnClickListener(this);
		// The request starts right away in onCreate; this screen has no confirm step.
		new UpdateMobileTask().execute(getIntent().getStringExtra("mobile"), getIntent().getStringExtra("smsCode"));
	}

	@Override
	public void onClick(View v) {
		// 返回主页面（“我的”）
		Intent intent = new Intent(this, MainAct.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing MainAct in the task and closes the screens
		// above it, instead of stacking a new instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	class UpdateMobileTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> resultMap = new HashMap<String, String>();
			try {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				// Preferences are read on the background thread, so the request carries the
				// loginId from before this change.
				paramMap.put("merId", sp.getString("merId", ""));
				paramMap.put("loginId", sp.getString("loginId", ""));
				paramMap.put("sessionId", sp.getString("sessionId", ""));
				paramMap.put("mobile", params[0]);
				paramMap.put("smsCode", params[1]);
				String response = HttpRequest.getResponse(Constants.server_host + Constants.server_updateMobile_url, paramMap);
				if ("999999".equals(response)) {
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", "请检查网络是否正常");
					return resultMap;
				}
				JSONObject body = (JSONObject) new JSONTokener(response).nextValue();
				resultMap.put("respCode", body.getString("respCode"));
				resultMap.put("respDesc", body.getString("respDesc"));
			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			dialog.hide();
			// The number is read again from the Intent, the same value that was sent.
			String mobile = getIntent().getStringExtra("mobile");
			if ("008".equals(resultMap.get("respCode"))) {
				startActivity(new Intent(UpdatePhoneSuccessActivity.this, LoginAct.class));
			} else if (!"000".equals(resultMap.get("respCode"))) {
				text.setText(resultMap.get("respDesc"));
			} else {
				// commit writes synchronously, so later reads of loginId and login_mobile return
				// the new number.
				sp.edit().putString("loginId", mobile).putString("login_mobile", mobile).commit();
				text.setText("手机号已更换为" + mobile);
			}
		}
	}
}
