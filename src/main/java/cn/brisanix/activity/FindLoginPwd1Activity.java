/*
 * Resets the login password on one screen: mobile number, SMS code, and the new password typed
 * twice. The get-code button starts a 60-second TimeCount that disables and relabels it, then
 * fires SmsTask. The next button validates every field, then FindLoginPwd1Task posts the agent id,
 * the mobile as loginId, the code and the MD5 hash of the new password in the background. On
 * respCode "000" a dialog leads to LoginActivity; any other code is shown as a toast.
 */
package cn.brisanix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.async.SmsTask;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.MD5Hash;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 找回登录密码：手机号、短信验证码和新登录密码
 */
public class FindLoginPwd1Activity extends BaseActivity implements View.OnClickListener {
	private Button btnGetSmsCode;
	private EditText editMobile;
	private EditText editSmsCode;
	private EditText editNewPwd;
	private EditText editNewPwdAgain;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_find_login_pwd1);
		((TextView) findViewById(R.id.tv_title)).setText("找回登录密码");
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.find_trans_pwd1_btn_next).setOnClickListener(this);
		btnGetSmsCode = (Button) findViewById(R.id.find_trans_pwd1_btn_getSmsCode);
		btnGetSmsCode.setOnClickListener(this);
		editMobile = (EditText) findViewById(R.id.find_trans_pwd1_edit_mobile);
		editSmsCode = (EditText) findViewById(R.id.find_trans_pwd1_edit_smsCode);
		editNewPwd = (EditText) findViewById(R.id.find_trans_pwd2_edit_new_pwd);
		editNewPwdAgain = (EditText) findViewById(R.id.find_trans_pwd2_edit_new_pwd_again);
		// One timer instance is reused for this screen, ticking once per 1000 ms over 60000 ms, so
		// the label counts down from about 60秒.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, including the back button; only the cases
		// below use them.
		String mobile = editMobile.getText().toString().trim();
		String smsCode = editSmsCode.getText().toString().trim();
		String newPwd = editNewPwd.getText().toString().trim();
		switch (v.getId()) {
		case R.id.button1:
			finish();
			break;
		case R.id.find_trans_pwd1_btn_getSmsCode:
			// The number must be non-empty, exactly 11 characters long and accepted by
			// CommUtil.isMp before a code is requested.
			if ("".equals(mobile) || mobile.length() != 11 || !CommUtil.isMp(mobile)) {
				showToast("手机号错误！");
				return;
			}
			// The countdown starts before the SMS request is sent, and nothing here stops it if
			// SmsTask fails.
			time.start();
			new SmsTask(mobile).execute();
			break;
		case R.id.find_trans_pwd1_btn_next:
			if ("".equals(mobile) || mobile.length() != 11 || !CommUtil.isMp(mobile)) {
				showToast("手机号错误！");
				return;
			}
			// Codes shorter than 4 characters are rejected; no upper length limit is applied here.
			if ("".equals(smsCode) || smsCode.length() < 4) {
				showToast("请输入正确的验证码！");
				return;
			}
			if (!CommUtil.isVerificationCode(newPwd)) {
				showToast("您输入的登录密码格式不正确！");
				return;
			}
			if (!newPwd.equals(editNewPwdAgain.getText().toString().trim())) {
				showToast("密码二次输入不一致");
				return;
			}
			// Only the MD5 hash of the new password goes to the task; the confirmation field was
			// compared as plain text above.
			new FindLoginPwd1Task().execute(mobile, smsCode, new MD5Hash().getMD5ofStr(newPwd));
			break;
		}
	}

	/**
	 * Drives the get-code button's label and clickability; every tick disables the button again,
	 * so it stays unclickable until onFinish.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnGetSmsCode.setText("获取验证码");
			btnGetSmsCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetSmsCode.setClickable(false);
			btnGetSmsCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Runs the reset off the UI thread and returns a respCode/respDesc map; the progress dialog
	 * stays up from onPreExecute to onPostExecute.
	 */
	class FindLoginPwd1Task extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> resultMap = new HashMap<String, String>();
			try {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("agentId", Constants.server_agent_id);
				paramMap.put("loginId", params[0]);
				paramMap.put("smsCode", params[1]);
				paramMap.put("newPwd", params[2]);
				String response = HttpRequest.getResponse(Constants.server_host + Constants.server_updateLoginPwd_url, paramMap);
				// A response of exactly "999999" is treated as a network failure and mapped to
				// respCode 999 without parsing JSON.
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
			// Any code other than "000", including 998 and 999, only shows respDesc and keeps the
			// screen open for another try.
			if (!"000".equals(resultMap.get("respCode"))) {
				ToastUtils.showToast(FindLoginPwd1Activity.this, resultMap.get("respDesc"));
				return;
			}
			CustomDialog.Builder builder = new CustomDialog.Builder(FindLoginPwd1Activity.this);
			builder.setTitle("成功");
			builder.setIsfalse(false);
			builder.setMessage("登录密码更改成功！");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(FindLoginPwd1Activity.this, LoginActivity.class));
					// Finishing removes this screen, so pressing back on the login screen does not
					// return here.
					finish();
				}
			});
			builder.create().show();
		}
	}
}
