/*
 * Collects the second registration step (a Chinese real name, a login password and a six-character
 * trading password) and checks each one locally. It then submits them with the mobile number and
 * SMS code read from the launching Intent. initView wires each clickable view to onClick, which
 * toggles password visibility, returns to Reg1Activity or calls register. register stops with a
 * toast at the first failed check; otherwise it starts Reg2Task, whose background step posts the
 * form and reduces the reply to a respCode/respDesc map. onPostExecute routes on that code to a
 * toast or to a dialog leading to LoginActivity.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.MD5Hash;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

/** 
 * 完成用户的注册操作
 */
public class Reg2Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this in initView so the anonymous listeners and Reg2Task can use the activity as a
	 * Context.
	 */
	private Reg2Activity reg2Activity;

	private EditText editRealName;

	private EditText editLoginPwd;

	private EditText editTransPwd;

	private EditText editChnlId;

	private TextView tv_title_name;

	private Button back;

	private ImageView login_showpwd, trading_showpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setSwipeBackEnabled(false);
		// Registers with the inherited allActivity list before the layout is inflated.
		allActivity.add(this);
		this.setContentView(R.layout.activity_reg2);
		initView();
	}

	/**
	 * 初始化主页面
	 * 
	 */
	private void initView() {
		// 标题栏
		reg2Activity = this;
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("注册第二步");
		View btnLogin = findViewById(R.id.reg2_btn_confirm);

		// 真实姓名
		editRealName = (EditText) findViewById(R.id.reg2_edit_real_name);

		// 登录密码
		editLoginPwd = (EditText) findViewById(R.id.reg2_edit_login_pwd);

		// 交易密码
		editTransPwd = (EditText) findViewById(R.id.reg2_edit_trans_pwd);

		// 渠道标识
		editChnlId = (EditText) findViewById(R.id.reg2_edit_chnl_id);

		// The text of this field, not editChnlId, is what register sends as chnlId.
		ed_yaoqingma = (EditText) findViewById(R.id.ed_yaoqingma);

		login_showpwd = (ImageView) findViewById(R.id.login_showpwd);
		trading_showpwd = (ImageView) findViewById(R.id.trading_showpwd);
		login_showpwd.setOnClickListener(this);
		trading_showpwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any exception raised by a click handler is printed and swallowed, so one bad click does
		// not crash the screen.
		try {
			switch (v.getId()) {
			case R.id.login_showpwd:
				// 0 means the field is masked: the first tap shows the text and the next tap masks
				// it again.
				if (loginPwdShown == 0) {
					login_showpwd.setImageResource(R.drawable.xianshi);
					loginPwdShown = 1;
					editLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					login_showpwd.setImageResource(R.drawable.yincang);
					loginPwdShown = 0;
					editLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Moves the cursor back to the end of the text after the transformation method is
				// swapped.
				Editable etext = editLoginPwd.getText();
				Selection.setSelection(etext, etext.length());
				break;
			case R.id.trading_showpwd:
				if (transPwdShown == 0) {
					trading_showpwd.setImageResource(R.drawable.xianshi);
					transPwdShown = 1;
					editTransPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					trading_showpwd.setImageResource(R.drawable.yincang);
					transPwdShown = 0;
					editTransPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				Editable etext1 = editTransPwd.getText();
				Selection.setSelection(etext1, etext1.length());
				break;
			case R.id.reg2_btn_confirm:
				register();
				break;
			case R.id.button1:
				// Starts Reg1Activity without finishing this one.
				startActivity(new Intent(this, Reg1Activity.class));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Per-field visibility flags; each is only ever 0 or 1.
	 */
	private int loginPwdShown = 0, transPwdShown = 0;

	private EditText ed_yaoqingma;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the inherited dialog so it is not left open after the activity is gone.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 注册
	 */
	@SuppressLint("DefaultLocale") private void register() {
		// 校验真实姓名
		String merName = editRealName.getText().toString().trim();
		// The name must be non-empty after trimming and consist only of characters in
		// U+4E00–U+9FA5 or U+F900–U+FA2D.
		if (merName == null || merName.equals("")) {
			showToast("请输入真实姓名");
			return;
		} else if (!Pattern.matches("[\\u4e00-\\u9FA5\\uF900-\\uFA2D]+", merName)) {
			showToast("真实姓名必须全为中文");
			return;
		}
		int nameLength = merName.length();
		// Counts characters, so a two-character name passes and an 11-character one is rejected.
		if (nameLength > 10) {
			showToast("真实姓名最多10位");
			return;
		}

		// 校验登陆密码
		String loginPwd = editLoginPwd.getText().toString().trim();
		// The login password must also pass CommUtil.isVerificationCode before the trading
		// password is checked.
		if (loginPwd == null || loginPwd.equals("")) {
			showToast("登录密码不能为空");
			return;
		}
		// 登录密码验证
		if (!CommUtil.isVerificationCode(loginPwd)) {
			ToastUtils.showToast(reg2Activity, "您输入的登录密码格式不正确！");
			return;
		}
		// 校验交易密码
		String transPwd = editTransPwd.getText().toString().trim();
		if (transPwd == null || transPwd.equals("")) {
			showToast("请输入交易密码");
			return;
		}
		int pwdLength = transPwd.length();
		// Only the length is checked here: any six characters pass.
		if (pwdLength != 6) {
			showToast("交易密码的长度必须为6位");
			return;
		}
		// Compared after trimming and before hashing, so identical typed values are rejected.
		if (loginPwd.equals(transPwd)) {
			showToast("登录密码和交易密码不能相等");
			return;
		}

		// Upper-cased with Locale.ROOT so the result does not depend on the device language.
		String chnlId = ed_yaoqingma.getText().toString().trim() // 邀请码
				.toUpperCase(Locale.ROOT);
		// Read from the Intent extras "mobile" and "smsCode"; they are sent as the loginId and
		// smsCode fields.
		String mobile = getIntent().getStringExtra("mobile");
		String smsCode = getIntent().getStringExtra("smsCode");
		String certId = "";
		MD5Hash md5 = new MD5Hash();

		if (CommUtil.isConnected(reg2Activity)) {
			// The argument order must match the params indexes 0–6 in doInBackground. Both
			// passwords are sent as their getMD5ofStr hashes, not as the typed text.
			new Reg2Task().execute(merName, certId, md5.getMD5ofStr(loginPwd), md5.getMD5ofStr(transPwd), chnlId,
					mobile, smsCode);
		} else {
			ToastUtils.showToast(reg2Activity, "您当前手机没有网络");
		}
	}

	/**
	 * Runs the registration request off the UI thread and always returns a map holding respCode
	 * and respDesc.
	 */
	class Reg2Task extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			// Shows the inherited progress dialog; onPostExecute hides it again.
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> result = new HashMap<String, String>();
			try {
				HashMap<String, String> valuePairs = new HashMap<String, String>();
				valuePairs.put("agentId", Constants.server_agent_id);
				valuePairs.put("merName", params[0]); // 真实姓名

				valuePairs.put("certId", params[1]);// 身份证号
				valuePairs.put("loginPwd", params[2]);// 登陆密码
				valuePairs.put("transPwd", params[3]); // 交易密码
				valuePairs.put("chnlId", params[4]); // 邀请码
				valuePairs.put("loginId", params[5]); // 手机号

				valuePairs.put("smsCode", params[6]); // 验证码
				String json = HttpRequest.getResponse(Constants.server_host + Constants.server_register_url, valuePairs);
				// A raw "999999" body is not parsed as JSON and is mapped to code "999".
				if ("999999".equals(json)) {
					result.put("respCode", "999");
					result.put("respDesc", json);
					return result;
				}
				JSONTokener jsonTokener = new JSONTokener(json);
				// Throws ClassCastException if the body is not a JSON object, which the catch
				// block turns into code "998".
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				String respCode = jsonObject.getString("respCode");
				String respDesc = jsonObject.getString("respDesc");
				result.put("respCode", respCode);
				result.put("respDesc", respDesc);
				return result;
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure (network, parsing or a missing key) becomes code "998" with the
				// exception message as respDesc.
				result.put("respCode", "998");
				result.put("respDesc", ex.getMessage());
				return result;
			}
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			dialog.hide();
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			// "008" shows a non-cancellable prompt whose button opens LoginActivity and finishes
			// this screen.
			if ("008".equals(respCode)) {
				CustomDialog.Builder builder = new CustomDialog.Builder(reg2Activity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(reg2Activity, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				});
				builder.create().show();
				return;
			} else if (!"000".equals(respCode)) {
				ToastUtils.showToast(reg2Activity, respDesc);
				return;
			}
			// Reached only for "000"; the dialog's button opens LoginActivity.
			try {
				CustomDialog.Builder builder = new CustomDialog.Builder(reg2Activity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage("注册成功,系统跳转至登录界面!");
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(reg2Activity, LoginActivity.class);
						reg2Activity.startActivity(intent);
					}
				});
				builder.create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
