/*
 * Runs the second step of resetting the transaction password: the user enters the new password
 * twice and an ID-card number, while the mobile number and SMS code come from the extras set by
 * FindTransPwd1Activity. findPwd checks the input and starts FindTransPwd2Task with mobile,
 * smsCode, the MD5Hash result of the new password and the ID number, in that order. The task posts
 * these to the update URL and, on respCode "000", shows a success dialog whose button opens
 * MainAct.
 */
package cn.brisanix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;
import cn.brisanix.util.MD5Hash;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FindTransPwd2Activity extends BaseActivity implements
		View.OnClickListener {
	private EditText editNewPwd;
	private EditText editNewPwdAgain;
	private Button btnSubmit;
	private FindTransPwd2Activity findTransPwd2Activity;
	private Button btnBack;
	private EditText find_trans_pwd2_edit_new_card;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_find_trans_pwd2);
		init();
	}

	private void init() {
		btnBack = (Button) findViewById(R.id.find_trans_pwd2_btn_back);
		btnSubmit = (Button) findViewById(R.id.find_trans_pwd2_btn_submit);
		btnBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		editNewPwd = (EditText) findViewById(R.id.find_trans_pwd2_edit_new_pwd);
		editNewPwdAgain = (EditText) findViewById(R.id.find_trans_pwd2_edit_new_pwd_again);
		find_trans_pwd2_edit_new_card = (EditText) findViewById(R.id.find_trans_pwd2_edit_new_card);
		findTransPwd2Activity = this;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.find_trans_pwd2_btn_back:
				finish();
				break;
			case R.id.find_trans_pwd2_btn_submit:
				findPwd();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here because the tasks only show and hide the inherited dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Checks run in order and stop at the first failure: password non-empty and at least 6
	 * characters, second entry equal to the first, ID number non-empty.
	 */
	private void findPwd() {
		String newPwd = editNewPwd.getText().toString().trim();
		if (newPwd == null || newPwd.equals("")) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (newPwd.length() < 6) {
			Toast.makeText(this, "交易密码的长度必须为6位", Toast.LENGTH_SHORT).show();
			return;
		}
		String newPwdAgain = editNewPwdAgain.getText().toString().trim();
		if (!newPwd.equals(newPwdAgain)) {
			Toast.makeText(this, "密码二次输入不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		String certId = find_trans_pwd2_edit_new_card.getText().toString().trim();
		if (certId == null || certId.equals("")) {
			Toast.makeText(this, "身份证不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// mobile and smsCode are whatever FindTransPwd1Activity put in the launching intent;
		// getStringExtra gives null if this screen was opened without them.
		Intent intent = this.getIntent();
		String mobile = intent.getStringExtra("mobile");
		String smsCode = intent.getStringExtra("smsCode");
		MD5Hash md = new MD5Hash();
		// Only the value returned by getMD5ofStr is sent as newPwd; the typed text stays on the
		// device.
		new FindTransPwd2Task().execute(mobile, smsCode, md.getMD5ofStr(newPwd),certId);
	}

	class FindTransPwd2Task extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> resultMap = new HashMap<String, String>();
			try {
				Map<String, String> POSParams = new HashMap<String, String>();
				POSParams.put("agentId", Constants.server_agent_id);
				POSParams.put("loginId", params[0]);
				POSParams.put("smsCode", params[1]);
				POSParams.put("newPwd", params[2]);
				POSParams.put("certId", params[3]);
				String response = HttpRequest.getResponse(Constants.server_host+Constants.server_updateTransPwd_url, POSParams);
				
				if("999999".equals(response)){
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", response);
					return resultMap;
				}
				
				JSONTokener jsonParser = new JSONTokener(response);
				JSONObject body = (JSONObject) jsonParser.nextValue();

				String respCode = body.getString("respCode");
				String respDesc = body.getString("respDesc");

				resultMap.put("respCode", respCode);
				resultMap.put("respDesc", respDesc);
			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			// Handles "008" with the same login dialog as the first step and shows respDesc as a
			// toast for any code other than "000".
			dialog.hide();
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			
			if("008".equals(respCode)){
				CustomDialog.Builder builder = new CustomDialog.Builder(findTransPwd2Activity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(findTransPwd2Activity,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
				builder.create().show();
				return;
			}
			
			if (!"000".equals(respCode)) {
				ToastUtils.showToast(findTransPwd2Activity, respDesc);
				return;
			}

			try {
				// The success dialog's button starts MainAct but does not finish this activity.
				CustomDialog.Builder builder = new CustomDialog.Builder(findTransPwd2Activity);
				builder.setIsfalse(false);
				builder.setTitle("成功");
				builder.setMessage("交易密码更改成功！");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										findTransPwd2Activity, MainAct.class);
								findTransPwd2Activity.startActivity(intent);
							}
						});
				builder.create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
