/*
 * Runs the first step of resetting the transaction password: the user enters a mobile number,
 * requests an SMS code, types or auto-receives that code, and submits both for server
 * verification. onCreate builds the views and registers an SMS broadcast receiver; the receiver
 * parses a code and hands it to a Handler that fills the code box on the main thread. getSmsCode
 * starts a 60-second countdown on the request button and fires SmsTask. next validates the input
 * and runs FindTransPwd1Task, which posts loginId and smsCode and, on a verified result, opens
 * FindTransPwd2Activity with both values as extras.
 */
package cn.brisanix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.async.SmsTask;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class FindTransPwd1Activity extends BaseActivity implements
		View.OnClickListener {
	private Button btnNext;
	private Button btnGetSmsCode;
	private Button back;
	private EditText editMobile;
	private EditText editSmsCode;
	private FindTransPwd1Activity findTransPwd1Activity;
	private TimeCount time;

	private BroadcastReceiver smsReceiver;

	private IntentFilter filter;
	private Handler handler;
	private String strContent;
	private TextView tv_title_name;
	/**
	 * Latest code parsed from an incoming SMS; the receiver writes it and the handler reads it,
	 * and it is reset to null at the start of each broadcast.
	 */
	private String verificationCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_find_trans_pwd1);
		init();
		// Must run after init so editSmsCode exists when the handler writes to it; the receiver
		// registered here is unregistered in onDestroy.
		SmsContent();

	}

	private void init() {
		btnNext = (Button) findViewById(R.id.find_trans_pwd1_btn_next);
		btnGetSmsCode = (Button) findViewById(R.id.find_trans_pwd1_btn_getSmsCode);
		btnNext.setOnClickListener(this);
		btnGetSmsCode.setOnClickListener(this);
		
		back = (Button) this.findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name = (TextView) this.findViewById(R.id.tv_title);
		tv_title_name.setText("找回密码--获取验证码");

		editMobile = (EditText) findViewById(R.id.find_trans_pwd1_edit_mobile);
		editSmsCode = (EditText) findViewById(R.id.find_trans_pwd1_edit_smsCode);

		// Pre-fills the mobile box with the loginId saved in the private "pos" preferences, or
		// leaves it empty when none is stored.
		SharedPreferences sp = this.getSharedPreferences("pos",
				MODE_PRIVATE);
		String loginId = sp.getString("loginId", "");
		editMobile.setText(loginId);

		// A 60-second countdown ticking once per second, created once and restarted by each
		// getSmsCode call.
		time = new TimeCount(60000, 1000);
		findTransPwd1Activity = this;
	}
	
	private void SmsContent() {

		// 将收到的验证码填入输入框
		handler = new Handler() {

			// Ignores the message content and copies whatever verificationCode holds when the
			// message is handled, so several sends for one broadcast just rewrite the same value;
			// an empty code leaves the box untouched.
			public void handleMessage(Message msg) {
				if (!TextUtils.isEmpty(verificationCode)) editSmsCode.setText(verificationCode);
			}
		};
		// 初始化意图过滤器
		filter = new IntentFilter();
		// 添加要过滤的动作
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");

		// 设置广播接收器的优先级
		filter.setPriority(Integer.MAX_VALUE);
		// 创建广播接收器
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 接收短信息
				Bundle extras = intent.getExtras();
				Object[] objArray = (Object[]) extras.get("pdus");
				// Cleared first so a code from an earlier message is not reused when this one
				// carries none.
				verificationCode = null;
				for (Object obj : objArray) {
					// Each PDU in the "pdus" extra is decoded and parsed on its own, so in a
					// multi-part message a later part can overwrite the code found in an earlier
					// one.
					SmsMessage message = SmsMessage.createFromPdu((byte[]) obj);
					// 短信内容
					String body = message.getMessageBody();
					// 短信地址
					String address = message.getOriginatingAddress();
					Log.d("logo", "from     " + address);
					// 格式化短信日期对象
					Time t = new Time();
					t.set(message.getTimestampMillis());
					Log.d("logo", address + "  "
							+ t.format3339(true));
					strContent = address + "   " + body;
					handler.sendEmptyMessage(1);

					// 避免空指针
					if (!TextUtils.isEmpty(address)) {
						// Takes the four characters after the keyword and one separator: for
						// "您的验证码：1234", i is 2 and substring(6, 10) yields "1234"; the bounds
						// check skips bodies too short to hold them.
						int i = body.indexOf("验证码");
						if (i != -1 && i + 8 <= body.length()) {
							verificationCode = body.substring(i + 4, i + 8);
						}
						// 过滤验证码：
						String verificationCode = CommUtil
								.patternCode(body);
						// A non-empty result from CommUtil.patternCode replaces the keyword-based
						// code in the field and triggers another fill of the input box.
						if (!TextUtils.isEmpty(verificationCode)) {
							// 为editText赋值
							strContent = verificationCode;
							FindTransPwd1Activity.this.verificationCode = verificationCode;
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		};
		// 注册广播接收器，指定广播接收器和其将要过滤的filter
		registerReceiver(smsReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.button1:
				finish();
				break;
			case R.id.find_trans_pwd1_btn_getSmsCode:
				getSmsCode();
				break;
			case R.id.find_trans_pwd1_btn_next:
				next();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requires an 11-character mobile number accepted by CommUtil.isMp and a code of at least four
	 * characters before verification starts; a failed check only shows a toast.
	 */
	private void next() {
		String mobile = editMobile.getText().toString().trim();
		String smsCode = editSmsCode.getText().toString().trim();
		if ("".equals(mobile) || mobile.length() != 11 || !CommUtil.isMp(mobile)) {
			Toast.makeText(this, "手机号错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(smsCode) || smsCode.length() < 4) {
			Toast.makeText(this, "请输入正确的验证码！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		new FindTransPwd1Task().execute(mobile, smsCode);
	}

	private void getSmsCode() {
		String mobile = editMobile.getText().toString().trim();
		if ("".equals(mobile) || mobile.length() != 11 || !CommUtil.isMp(mobile)) {
			Toast.makeText(this, "手机号错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The countdown starts before SmsTask is sent and runs no matter how the request turns
		// out.
		time.start();
		new SmsTask(mobile).execute();
	}

	/**
	 * onTick keeps the button unclickable and shows whole seconds left, e.g. 59500 ms remaining
	 * shows "59秒"; onFinish restores the label and makes the button clickable again.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销短信广播接收器
		unregisterReceiver(smsReceiver);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	class FindTransPwd1Task extends
			AsyncTask<String, Integer, HashMap<String, String>> {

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
				String response = HttpRequest.getResponse(Constants.server_host+Constants.server_smscodeverify_url, POSParams);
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

				if ("000".equals(respCode)) {
					String isTrue=body.getString("isTrue");
					resultMap.put("isTrue", isTrue);
				} 
			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			// respCode "008" shows a dialog whose button opens LoginActivity and closes this
			// screen, and any other code except "000" shows respDesc as a toast. With "000",
			// isTrue "N" reports a wrong code, and any other isTrue value, including a missing
			// one, moves on to step two.
			dialog.hide();
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			
			if("008".equals(respCode)){
				CustomDialog.Builder builder = new CustomDialog.Builder(findTransPwd1Activity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(findTransPwd1Activity,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
				builder.create().show();
				return;
			}
			
			if (!"000".equals(respCode)) {
				ToastUtils.showToast(findTransPwd1Activity, respDesc);
				return;
			} else {
				String isTrue=resultMap.get("isTrue");
				if("N".equals(isTrue)){
					Toast.makeText(findTransPwd1Activity, "验证码输入错误！！", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			try {
				Intent intent = new Intent(findTransPwd1Activity, FindTransPwd2Activity.class);
				// The extras are read from the input boxes at this moment, not taken from the
				// values that were sent for verification.
				intent.putExtra("mobile", editMobile.getText().toString().trim());
				intent.putExtra("smsCode", editSmsCode.getText().toString().trim());
				findTransPwd1Activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
