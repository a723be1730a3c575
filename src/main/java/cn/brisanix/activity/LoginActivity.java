/*
 * Shows the login screen, checks the mobile number and password, and sends the MD5 of the password
 * to the login endpoint on a background task. On success it stores the merchant session in the
 * "pos" preferences, registers a push alias and opens the main screen. onCreate calls init, which
 * binds the form, restores a remembered number and password, and starts a version check that
 * offers an update link when the server's version differs from the installed one. Both AsyncTasks
 * post their results back on the UI thread and share the inherited dialog and sp fields, while
 * alias setting runs through mHandler so that timeouts can be retried.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.MD5Hash;
import cn.brisanix.util.TelPhoneUtils;
import cn.brisanix.util.ToastUtils;
import cn.brisanix.view.CircularAnimUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用户登录
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private View setTouchLayout,btnLogin;
	private CheckBox bntRememberUserName;
	private ImageView iv_user_img,btn_login,mImgErrorNo;
	private EditText ed_phone;private EditText ed_pwd;
	private TextView tv_telphone,tv_nopwd,tv_reg;
	private EditText editUserName;
	private EditText editUserPwd;
	// Holds this activity so that inner tasks, listeners and dialogs can use it as their Context.
	private LoginActivity loginActivity;
	private int count1 = 0;
	// Shared by every avatar load: the default head image is shown while loading or for an empty
	// URI, corners are rounded with radius 90, and images are cached in memory and on disk.
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.touxiang)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnLoading(R.drawable.touxiang)// 设置图片加载过程中显示的图片
			.displayer(new RoundedBitmapDisplayer(90))// 设置圆角
			.cacheOnDisk(true)// 缓存至硬盘
			.build(); // 构建完成
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setSwipeBackEnabled(false); 
		// Registers this screen in the inherited activity list.
		allActivity.add(LoginActivity.this);
		loginActivity = LoginActivity.this;
		// Must run after setContentView, or every findViewById in init would return null.
		init();
	}

	// Binds the views with ids iv_user_img, ed_phone, ed_pwd and iv_login. It shows the avatar
	// saved under faceImgUrl when that value is non-empty, prefills ed_phone and starts a version
	// check.
	private void init1() {
		iv_user_img = (ImageView) findViewById(R.id.iv_user_img);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		tv_nopwd = (TextView) findViewById(R.id.tv_nopwd);
		tv_reg = (TextView) findViewById(R.id.tv_reg);
		tv_nopwd.setOnClickListener(this);
		tv_reg.setOnClickListener(this);
		btn_login = (ImageView) findViewById(R.id.iv_login);
		btn_login.setOnClickListener(this);
		mImgErrorNo = (ImageView) findViewById(R.id.img_errorNo);
		mImgErrorNo.setOnClickListener(this);
		//显示保存的头像
		String faceImgUrl=sp.getString("faceImgUrl", "");
		if(!TextUtils.isEmpty(faceImgUrl)){
			ImageLoader.getInstance().displayImage(faceImgUrl, iv_user_img, mOptions);
		}
		
		ed_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A blank or whitespace-only password hides the clear icon and switches the button
				// to the other drawable.
				if (ed_pwd.getText().toString().trim().equals("")) {
					mImgErrorNo.setVisibility(View.GONE);
					btn_login.setImageResource(R.drawable.dengluanniuh);
				} else {
					mImgErrorNo.setVisibility(View.VISIBLE);
					btn_login.setImageResource(R.drawable.dengluanniu);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		SharedPreferences preferences = getSharedPreferences("pos", Context.MODE_PRIVATE);
		String isRememberUserName = preferences.getString("login_isRememberUserName", "");
		String mobile = preferences.getString("login_mobile", "");
		// The number is restored only with flag "Y" and exactly 11 characters, so a stored
		// 10-digit value leaves the field empty.
		if ("Y".equals(isRememberUserName) && mobile.length() == 11) {
			ed_phone.setText(mobile);
		}
		new VersionTask().execute();
	}

	@Override
	public void onClick(View view) {

		// Any exception from a click handler is printed and swallowed, so a failed action never
		// ends the activity.
		try {
			switch(view.getId()){
			case R.id.img_errorNo:
				// Clearing the text fires the password watcher, which then hides this clear icon
				// again.
				editUserPwd.setText("");
				break;
			case R.id.login_btn_login:
				//登录
				login();
				break;
			case R.id.tv_telphone:
				//拨打电话
				TelPhoneUtils.TelPhone(loginActivity);
				break;
			case R.id.login_find_pwd:
				//找回密码
				startActivity(new Intent(LoginActivity.this,FindLoginPwd1Activity.class));
				break;
			case R.id.login_btn_reg:
				//注册
				startActivity(new Intent(LoginActivity.this,Reg1Activity.class));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	// Validates the form and starts the request only when all checks pass; each failure shows a
	// toast and sends nothing.
	private void login() {
		MD5Hash hash = new MD5Hash();
		String username = editUserName.getText().toString().trim();
		String pwd = editUserPwd.getText().toString().trim();
		if ("".equals(username)) {
			showToast("手机号错误！");
		} else if (username.length() != 11 || !CommUtil.isMp(username)) {
			showToast("手机号错误！");
		} else if (pwd == null || "".equals(pwd)) {
			showToast("请输入登录密码！");
		}else {
			// The server receives the MD5 of the trimmed password rather than the typed text.
			new LoginTask().execute(username,hash.getMD5ofStr(pwd));
			login1(username, hash.getMD5ofStr(pwd));
		}
	
	}
	// Posts the same four parameters as LoginTask through OkHttpUtils; both callbacks are empty,
	// so neither a response nor an error changes the screen.
	private void login1(String username, String loginPwd) {
		OkHttpUtils.post().url(Constants.server_host + Constants.server_login_url)
		.addParams("agentId", Constants.server_agent_id)
		.addParams("loginId", username)
		.addParams("loginPwd", loginPwd)
		.addParams("clientModel", Build.MODEL)
		.build()
		.execute(new StringCallback() {
			
			@Override
			public void onResponse(String response) {
				
			}
			
			@Override
			public void onError(Request request, Exception e) {
				
			}
		});
		
	}

	private void init() {
		bntRememberUserName = (CheckBox) findViewById(R.id.checkBox1);
		View btnReg=findViewById(R.id.login_btn_reg);
		btnLogin = findViewById(R.id.login_btn_login);
		View btnFindPwd=findViewById(R.id.login_find_pwd);
		tv_telphone = (TextView) findViewById(R.id.tv_telphone);
		
		tv_telphone.setOnClickListener(this);
		btnReg.setOnClickListener(this);;
		btnLogin.setOnClickListener(this);
		btnFindPwd.setOnClickListener(this);
		
		mImgErrorNo = (ImageView) findViewById(R.id.img_errorNo);
		mImgErrorNo.setOnClickListener(this);
		editUserName = (EditText) findViewById(R.id.login_edit_user_name);
		
		editUserPwd = (EditText) findViewById(R.id.login_edit_user_pwd);
		// Shows the clear icon only while the trimmed password is non-empty.
		editUserPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(editUserPwd.getText().toString().trim().equals("")){
					mImgErrorNo.setVisibility(View.GONE);
				}else{
					mImgErrorNo.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		SharedPreferences preferences = getSharedPreferences("pos", Context.MODE_PRIVATE);
		String isRememberUserName = preferences.getString("login_isRememberUserName", "");
		String mobile = preferences.getString("login_mobile", "");
		if("Y".equals(isRememberUserName) && mobile.length() == 11) {
			editUserName.setText(mobile);
		}
		
		//设置监听事件
		bntRememberUserName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(bntRememberUserName.isChecked()){
					sp.edit().putBoolean("ISCHECK", true).commit();
				}else{
					sp.edit().putBoolean("ISCHECK", false).commit();
				}
				
			}
		});
		//判断是否记住密码，有则赋值
		if(sp.getBoolean("ISCHECK", false))
		{
				if(TextUtils.isEmpty(sp.getString("loginPwd", "")))
				{
					bntRememberUserName.setChecked(false);
				}
				else{
					bntRememberUserName.setChecked(true);
					editUserPwd.setText(sp.getString("loginPwd", ""));
				}								
			}
		
		
		// The version check runs every time this screen is built.
		new VersionTask().execute();
	
	}
	// Runs the login call off the UI thread, with arg[0] as the number and arg[1] as the MD5
	// password. Every path through doInBackground leaves both respCode and respDesc in the result
	// map.
	class LoginTask extends AsyncTask<String, Integer, HashMap<String, String>>{

		@Override
		protected void onPreExecute() {
			// The inherited dialog serves as the progress indicator and is hidden first thing in
			// onPostExecute.
			dialog.setMessage("登录进行中...");
			dialog.show();
		}
		
		@Override
		protected HashMap<String, String> doInBackground(String... arg) {
			HashMap<String, String> resMap = new HashMap<String, String>();
			try {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("agentId", Constants.server_agent_id);
				paramMap.put("loginId", arg[0]);
				paramMap.put("loginPwd", arg[1]);
				paramMap.put("clientModel", Build.MODEL);
				String result = HttpRequest.getResponse(Constants.server_host + Constants.server_login_url, paramMap);
				// HttpRequest's "999999" result is mapped to the local code "999" with a network
				// message, and no JSON parsing is attempted.
				if("999999".equals(result)){
					resMap.put("respCode", "999");
					resMap.put("respDesc", "请网络是否正常");
					return resMap;
				}else{
					JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
					String respCode = json.getString("respCode");
					String respDesc = json.getString("respDesc");
					resMap.put("respCode", respCode);
					resMap.put("respDesc", respDesc);
					// Missing success fields throw inside the try, so a "000" reply without, say,
					// sessionId becomes "998" and the user sees the system-error text.
					if("000".equals(respCode)){
						String merId = json.getString("merId");
						String merName = json.getString("merName");
						String lastLoginDate = json.getString("lastLoginDate");
						String isAuthentication = json.getString("isAuthentication");
						String sessionId = json.getString("sessionId");
						resMap.put("merId", merId);
						resMap.put("merName", merName);
						resMap.put("lastLoginDate", lastLoginDate);
						resMap.put("isAuthentication", isAuthentication);
						resMap.put("sessionId", sessionId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				resMap.put("respCode", "998");
				resMap.put("respDesc", "系统异常");
			}
			
			return resMap;
		}
		

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			dialog.hide();
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			// Code "008" shows a dialog whose button starts a fresh LoginActivity and finishes
			// this one.
			if("008".equals(respCode)){
				CustomDialog.Builder builder = new CustomDialog.Builder(loginActivity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(loginActivity,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});

				builder.create().show();
			}else{
				if("000".equals(respCode)){
					try {
						String merId = result.get("merId");
						String merName = result.get("merName");
						// For "000" all five fields are present, because doInBackground keeps that
						// code only after parsing them all.
						String lastLoginDate = result.get("lastLoginDate").trim();
						String isAuthentication = result.get("isAuthentication");
						String sessionId = result.get("sessionId");
						
						// The saved login_isRememberUserName "Y" and login_mobile values are what
						// init reads back to prefill the number next time. loginPwd is stored only
						// while the box is ticked.
						SharedPreferences.Editor editor = getSharedPreferences("pos", Context.MODE_PRIVATE).edit();
						editor.putString("loginId", editUserName.getText().toString().trim());
						editor.putString("loginPwd", bntRememberUserName.isChecked() ? editUserPwd.getText().toString().trim() : "");
						editor.putString("merId", merId);
						editor.putString("merName", merName);
						editor.putString("lastLoginDate", lastLoginDate);
						editor.putString("isAuthentication", isAuthentication);
						editor.putString("sessionId", sessionId);
						// The session id is also kept in the static Constants.cookie.
						Constants.cookie=sessionId;
						editor.putString("login_isRememberUserName", "Y");
						editor.putString("login_mobile", editUserName.getText().toString().trim());
						editor.putString("login_pwd", new MD5Hash().getMD5ofStr(editUserPwd.getText().toString().trim()));
						editor.commit();
						dialog.hide();
						
						//注册推送别名
						JPushInterface.setDebugMode(true); 	//设置为开发模式
						// JPush is initialised before setAlias queues the alias message.
						JPushInterface.init(getApplicationContext());
						setAlias(merId);		//设置别名
						
						//进入
						Intent intent = new Intent(loginActivity, MainAct.class);
						intent.putExtra("isAuthentication", isAuthentication);
						// 转场动画
						CircularAnimUtil.startActivity(loginActivity,intent, btnLogin, R.color.white);
					} catch (Exception e) {
					}
				}else{
					ToastUtils.showToast(loginActivity, respDesc);
				}
			}
		}
	}
	
	
	
	// Fetches the latest version info and returns the raw body, or "999999" if the request throws.
	class VersionTask extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {
			
			try {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("agentId", Constants.server_agent_id);
				paramMap.put("appType", "android");
				String result = HttpRequest.getResponse(Constants.server_host + Constants.server_version_url, paramMap);
				System.out.println("http:"+result);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return "999999";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try{
				// A failed request is ignored silently, with no toast and no dialog.
				if("999999".equals(result)){
				}else{
					JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
					
					String respCode = json.getString("respCode");
					// versionId and appUrl are read before respCode is checked, so a reply missing
					// either goes to the catch and shows no dialog.
					String versionId = json.getString("versionId");
					
					final String appUrl=json.getString("appUrl");
					
					if("000".equals(respCode)){
						PackageInfo info = LoginActivity.this.getPackageManager().getPackageInfo(LoginActivity.this.getApplication().getPackageName(), 0); 
						String appName = info.applicationInfo.loadLabel(LoginActivity.this.getPackageManager()).toString();
						String versionName = info.versionName;
						
						System.out.println("appName:"+appName);
						System.out.println("versionName:"+versionName);
						// The check is an exact string comparison, so "1.0" against "1.0.0" still
						// offers an update.
						if(!versionName.equals(versionId)) {
							
							// Kept in the static APPURL so the button listener can open it later
							// with ACTION_VIEW through the inherited mContext.
							APPURL = appUrl;
							CustomDialog.Builder dialog = new CustomDialog.Builder(loginActivity);
							
							dialog.setIsfalse(true);
							dialog.setTitle("版本更新");
							dialog.setMessage("存在最新的版本，是否更新！");
							dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APPURL));
									mContext.startActivity(intent);
								}
							});
							dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.create().show();
						}
					}
			   }
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	//销毁时关闭对话框
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog keeps it from outliving the window it belongs to.
		if(dialog != null) dialog.dismiss();
	}
	
	//返回键提示退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the inherited exit prompt. super.onKeyDown is never called, and every key
		// returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
				propmptExit(loginActivity);
		}
		return false;
	}
	
	

	
	protected static final String TAG = "cn.pos";
	public static String APPURL;
	// The message code that mHandler uses for both first alias attempts and retries.
	private static final int MSG_SET_ALIAS = 1001;
	// 设置别名
		private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				String logs = null;
				// Code 0 logs success, and 6002 re-queues the same alias after 60000 ms. That can
				// repeat for as long as timeouts keep coming back; any other code is only logged
				// as an error.
				switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;

				case 6002:
						logs = "Failed to set alias and tags due to timeout. "
								+ "Try again after 60s.";
						Log.i(TAG, logs);
						// 60秒后重试
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60000L);
					break;

				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
				}				
			}
			
		};
		
		@SuppressLint("HandlerLeak")
		private final Handler mHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					// The alias comes from msg.obj, and the same callback is passed so that a
					// timeout schedules another retry.
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;
				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
				}
			}
		};
		
		// An empty or null alias shows a toast and stops. Otherwise the first attempt goes through
		// mHandler, the same path the retries take.
		private void setAlias(String alias){
			if(TextUtils.isEmpty(alias)){
				showToast("设备别名为空");
				return;
			}

			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes hide the soft keyboard, using the window token of
		// the number field.
		InputMethodManager imgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imgr.hideSoftInputFromWindow(editUserName.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	
}
