/*
 * Lets the user change the transaction password. On submit, the three fields are checked locally,
 * and the current and new values are MD5-hashed before a background task posts them with the login
 * id. ModifyTransPwdTask shows the inherited progress dialog and turns each outcome into a
 * respCode/respDesc map: an HTTP failure marker, a parse error or a server reply. onPostExecute
 * then picks a re-login dialog, a success dialog or a toast from that code. The activity keeps a
 * reference to itself so the task's button listeners can start activities from it.
 */
package cn.brisanix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;
import cn.brisanix.util.MD5Hash;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ModifyTransPwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText editNowPwd;
	private EditText editNewPwd;
	private EditText editAgainPwd;

	private Button btnSubmit;
	private Button back;
	private TextView tv_title_name;
	/**
	 * Self-reference set in init; the task's dialog builders and button listeners use it as the
	 * Context for dialogs and intents.
	 */
	private ModifyTransPwdActivity modifyTransPwdActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_modify_trans_pwd);
		init();
	}

	private void init() {
		btnSubmit=(Button) findViewById(R.id.modify_trans_pwd_btn_submit);
		btnSubmit.setOnClickListener(this);
		back=(Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name=(TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("交易密码更改");
		
		editNowPwd=(EditText) findViewById(R.id.modify_trans_pwd_now_pwd);
		editNewPwd=(EditText) findViewById(R.id.modify_trans_pwd_new_pwd);
		editAgainPwd=(EditText) findViewById(R.id.modify_trans_pwd_again_pwd);

		modifyTransPwdActivity=this;
	}

	@Override
	public void onClick(View v) {
			// Any exception from finishing or submitting is printed and swallowed, so a tap cannot
			// crash the screen through this handler.
			try {
				switch(v.getId()) {
				case R.id.button1:
					finish();
				break;
				case R.id.modify_trans_pwd_btn_submit:
					submit();
				break;
				
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}

	private void submit() {
		// Inputs are trimmed first, so surrounding spaces neither count toward the six-character
		// minimum nor reach the hash; " 12345 " becomes "12345", length 5, and the length toast
		// for that field stops the submit.
		String nowPwd = editNowPwd.getText().toString().trim();
		String newPwd = editNewPwd.getText().toString().trim();
		String againPwd = editAgainPwd.getText().toString().trim();
		// Checks run in field order and stop at the first failure. Each field must be non-empty
		// and at least six characters, and only after all three pass is the new password compared
		// with its confirmation.
		if ((nowPwd == null) || (nowPwd.equals(""))) {
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (nowPwd.length() < 6) {
			Toast.makeText(this, "原密码的长度最少为6位", Toast.LENGTH_SHORT).show();
			return;
		}
		if ((newPwd == null) || (newPwd.equals(""))) {
			Toast.makeText(this, "交易密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (newPwd.length() < 6) {
			Toast.makeText(this, "交易密码的长度最少为6位", Toast.LENGTH_SHORT).show();
			return;
		}
		if ((againPwd == null) || (againPwd.equals(""))) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (againPwd.length() < 6) {
			Toast.makeText(this, "确认密码的长度最少为6位", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!(newPwd.equals(againPwd))) {
			Toast.makeText(this, "密码二次输入不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// Credentials come from the private "pos" preferences. A missing key falls back to an
		// empty string rather than stopping the request.
		SharedPreferences sp = getSharedPreferences("pos", MODE_PRIVATE);
		String loginId = sp.getString("loginId", "");
		String sessionId=sp.getString("sessionId","");
		// Both the current and the new password are converted with MD5Hash before being handed to
		// the task, so the plain text is never passed on.
		MD5Hash md5Hash=new MD5Hash();
		String old_pwd=md5Hash.getMD5ofStr(nowPwd);
		String new_pwd=md5Hash.getMD5ofStr(newPwd);
		// Argument order matters: doInBackground reads index 1 as loginId, index 2 as the old hash
		// and index 3 as the new hash.
		new ModifyTransPwdTask().execute(sessionId,loginId,old_pwd,new_pwd);
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Dismissing here keeps a dialog still showing from outliving the activity's window.
		if(dialog!=null)dialog.dismiss();
	}

	/**
	 * 修改交易密码任务
	 *
	 */
class ModifyTransPwdTask extends AsyncTask<String,Integer, HashMap<String,String>>{
		@Override
		protected void onPreExecute() {
			// Uses the inherited dialog, which stays on screen until onPostExecute hides it.
			dialog.setMessage("系统处理中...");
			dialog.show();
		}
		@Override
		protected HashMap<String, String> doInBackground(String... params) {		
			HashMap<String,String>map=new HashMap<String,String>();
			try {
				HashMap<String,String> paramsMap = new HashMap<String,String>();
				paramsMap.put("agentId",Constants.server_agent_id);
				paramsMap.put("loginId", params[1]);
				paramsMap.put("oldPwd", params[2]);
				paramsMap.put("newPwd", params[3]);
				String responseStr = HttpRequest.getResponse(Constants.server_host + Constants.server_updateTransPwd_url, paramsMap);
				// HttpRequest.getResponse signals a failed request with the literal marker 999999.
				// It is mapped to code 999 with the marker itself as the description, which
				// onPostExecute then shows as a toast.
				if("999999".equals(responseStr)){
					map.put("respCode","999");
					map.put("respDesc",responseStr);
					return map;
				}	
				// A body that is not a JSON object, or that lacks respCode or respDesc, throws and
				// falls through to the 998 branch.
				JSONObject json = (JSONObject) new JSONTokener(responseStr).nextValue();
				String respCode = json.getString("respCode");
				String respDesc = json.getString("respDesc");
				map.put("respCode",respCode);
				map.put("respDesc",respDesc);
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode","998");
				map.put("respDesc","系统异常");
			}
			return map;					
		}
		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			dialog.hide();
			String code = result.get("respCode");
			String msg = result.get("respDesc");
			// Code 008 gets a dialog showing the server's message. Its button opens LoginActivity
			// and finishes this screen.
			if("008".equals(code)){
				CustomDialog.Builder builder = new CustomDialog.Builder(modifyTransPwdActivity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(msg);
				builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(modifyTransPwdActivity,LoginActivity.class);
					    startActivity(intent);
						finish();
					}
				});				
				builder.create().show();
				return;
			}
			// Any code other than 008 and 000, including the local 998 and 999, ends as a toast of
			// respDesc.
			if(!"000".equals(code)){						
				ToastUtils.showToast(modifyTransPwdActivity, msg);
				return;
			}
			// On 000 a success dialog is shown. Its confirm button starts MainAct without
			// finishing this activity.
			try {
				CustomDialog.Builder builder = new CustomDialog.Builder(modifyTransPwdActivity);
				builder.setIsfalse(false);
				builder.setTitle("成功");
				builder.setMessage("交易密码更改成功！");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(modifyTransPwdActivity,MainAct.class);
						modifyTransPwdActivity.startActivity(intent);
					}
				});
				builder.create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
}
