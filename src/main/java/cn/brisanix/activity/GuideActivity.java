/*
 * Routes each app launch to the one-time guide, the login screen or the main screen, using the
 * "pos" SharedPreferences file as shared state. A per-version first-run flag is checked first, so
 * the guide appears once for every new versionName. After that, saved credentials decide the path:
 * without them the login screen opens, and with them LoginTask logs in off the main thread.
 * LoginTask's onPostExecute stores the returned merchant fields and opens MainAct on code "000",
 * or LoginActivity otherwise. JPush is told about every resume and pause of this screen.
 */
package cn.brisanix.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		// Registers this screen in the allActivity collection inherited from BaseActivity, the
		// same list the other screens add themselves to.
		allActivity.add(this);
		setSwipeBackEnabled(false);// 设置是否允许滑动退出

		init();
	}

	/**
	 * 初始化
	 * 
	 */
	private void init() {
		try {
			// The versionName read from the package manager becomes part of the first-run key, so
			// the flag is tracked per release.
			String appV = getPackageManager().getPackageInfo(
					getApplication().getPackageName(), 0).versionName;

			// For versionName "1.2" the key is "1.2_first"; after an update to "1.3" the key is
			// new, its stored value is "", and the guide shows again.
			String key = appV + "_first";

			// 创建SharedPreferences对象
			SharedPreferences sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
			// 创建Editor对象
			Editor edit = sp.edit();
			// 读取首次启动标记
			String flag = sp.getString(key, "");
			Log.i("eee", flag);
			// Any value other than "N", including the "" default for a missing key, counts as a
			// first run.
			if (!"N".equals(flag)) {
				edit.putString(key, "N");
				// commit writes synchronously, so the "N" flag is already on disk before the guide
				// activity starts.
				edit.commit();
				startActivity(new Intent(GuideActivity.this,
						GuideFirstActivity.class));
				// Finishing removes this screen from the back stack, so Back from the guide does
				// not return here.
				finish();
			} else {
				redirectTo();
			}
		} catch (Exception e) {
			// If anything above throws, the exception is only printed and no navigation happens,
			// leaving this screen open.
			e.printStackTrace();
		}

	}

	/**
	 * 跳转至...
	 * 
	 */
	private void redirectTo() {
		SharedPreferences sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
		String loginId = sp.getString("loginId", "");
		String login_pwd = sp.getString("login_pwd", "");

		// Both values must be non-empty to attempt an automatic login; if either is missing the
		// user goes straight to the login screen.
		if (loginId.equals("") || login_pwd.equals("")) {
			startActivity(new Intent(GuideActivity.this, LoginActivity.class));
			finish();
		} else {
			// 登录判断
			new LoginTask().execute(loginId, login_pwd);
			// Sends the same login form a second time through OkHttpUtils; both of its callbacks
			// are empty, so only LoginTask's result affects navigation.
			login1(loginId, login_pwd);

		}
	}

	private void login1(String loginId, String login_pwd) {
		OkHttpUtils.post().url(Constants.server_host + Constants.server_login_url).addParams("agentId", Constants.server_agent_id).addParams("loginId", loginId).addParams("loginPwd", login_pwd).addParams("clientModel", Build.MODEL).build().execute(new StringCallback() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(String s) {
			}
		});
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on a copy of the window attributes, and setAttributes
	 * then applies the change.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity,
			boolean translucentStatus) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (translucentStatus) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.guide, menu);
		return true;
	}

	/**
	 * Logs in on a background thread with params[0] as the login id and params[1] as the password,
	 * returning a map that always holds respCode and respDesc.
	 */
	class LoginTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> ret = new HashMap<String, String>();
			try {
				HashMap<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("agentId", Constants.server_agent_id);
				requestParams.put("loginId", params[0]);
				requestParams.put("loginPwd", params[1]);
				requestParams.put("clientModel", Build.MODEL);
				String responseStr = HttpRequest
						.getResponse(Constants.server_host
								+ Constants.server_login_url, requestParams);

				// This exact sentinel string from HttpRequest is mapped to code "999" and is not
				// parsed as JSON.
				if ("999999".equals(responseStr)) {
					ret.put("respCode", "999");
					ret.put("respDesc", "请网络是否正常");
					return ret;
				}

				JSONTokener jsonTokener = new JSONTokener(responseStr);
				// A reply that is not a JSON object fails this cast; the catch below then turns
				// the result into code "998".
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				String respCode = jsonObject.getString("respCode");
				String respDesc = jsonObject.getString("respDesc");
				ret.put("respCode", respCode);
				ret.put("respDesc", respDesc);
				// The merchant fields are read only on "000". A missing field throws, and the
				// catch overwrites respCode with "998", so the map never holds a half-filled
				// success.
				if ("000".equals(respCode)) {
					String merId = jsonObject.getString("merId");
					String merName = jsonObject.getString("merName");
					String lastLoginDate = jsonObject.getString("lastLoginDate");
					String isAuthentication = jsonObject
							.getString("isAuthentication");
					String sessionId = jsonObject.getString("sessionId");
					ret.put("merId", merId);
					ret.put("merName", merName);
					ret.put("lastLoginDate", lastLoginDate);
					ret.put("isAuthentication", isAuthentication);
					ret.put("sessionId", sessionId);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret.put("respCode", "998");
				ret.put("respDesc", "系统异常");
			}
			return ret;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> ret) {
			String respCode = ret.get("respCode");
			String respDesc = ret.get("respDesc");
			// The destination is fixed here: MainAct for "000", LoginActivity for every other
			// code, including "998" and "999".
			Intent intent = new Intent(GuideActivity.this, "000".equals(respCode) ? MainAct.class : LoginActivity.class);
			if ("000".equals(respCode)) {
				try {
					String merId = ret.get("merId");
					String merName = ret.get("merName");
					// trim() needs lastLoginDate to be present; if any step in this block throws,
					// the exception is swallowed and MainAct still opens, possibly without these
					// preferences or the extra.
					String lastLoginDate = ret.get("lastLoginDate").trim();
					String isAuthentication = ret.get("isAuthentication");
					String sessionId = ret.get("sessionId");

					SharedPreferences sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
					Editor edit = sp.edit();
					edit.putString("merId", merId);
					edit.putString("merName", merName);
					edit.putString("lastLoginDate", lastLoginDate);
					edit.putString("isAuthentication", isAuthentication);
					edit.putString("sessionId", sessionId);
					edit.putString("sessionId", sessionId);
					edit.putString("login_isRememberUserName", "Y");
					// commit is synchronous, so the merchant fields are in preferences before the
					// next screen starts below.
					edit.commit();

					// 登录页面传递参数
					intent.putExtra("isAuthentication", isAuthentication); // 是否认证
				} catch (Exception e) {
				}
			}
			startActivity(intent);
			// Finishing here means Back from the next screen leaves the app instead of returning
			// to this launcher screen.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below, so every resume of this screen is matched by a
		// pause call.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
