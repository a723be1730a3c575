/*
 * Decides at startup whether a stored login can be reused. If the "pos" preferences hold both a
 * loginId and a login_pwd, it posts them to the login endpoint; otherwise it opens LoginActivity
 * and closes. LoginTask sends the request through HttpRequest. On respCode "000" it writes merId,
 * merName, lastLoginDate, isAuthentication and sessionId back to the same preferences, which
 * LiqListActivity later reads, and then finishes. Any other outcome sends the user to
 * LoginActivity.
 */
package cn.brisanix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		redirectTo();
	}

	/**
	 * Both stored values must be non-empty; if either is missing, no request is made.
	 */
	private void redirectTo() {
		SharedPreferences prefrences = getSharedPreferences("pos",
				Context.MODE_PRIVATE);
		String loginId = prefrences.getString("loginId", "");
		String loginPwd = prefrences.getString("login_pwd", "");
		if (!loginId.equals("") && !loginPwd.equals("")) {
			new LoginTask().execute(loginId, loginPwd);
			login1(loginId, loginPwd);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	private void login1(String loginId, String loginPwd) {
		OkHttpUtils.post().url(Constants.server_host + Constants.server_login_url)
			.addParams("agentId", Constants.server_agent_id)
			.addParams("loginId", loginId)
			.addParams("loginPwd", loginPwd)
			.addParams("clientModel", Build.MODEL)
			.build().execute(new StringCallback() {
				@Override
				public void onError(Request request, Exception e) {

				}
				@Override
				public void onResponse(String response) {
				}
			});
	}


	/**
	 * Takes the login id and the password, in that order, and returns a map whose respCode drives
	 * onPostExecute.
	 */
	class LoginTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> rtnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> sParaTemp = new HashMap<String, String>();
				sParaTemp.put("agentId", Constants.server_agent_id);
				sParaTemp.put("loginId", params[0]);
				sParaTemp.put("loginPwd", params[1]);
				sParaTemp.put("clientModel", Build.MODEL);
				String result = HttpRequest.getResponse(Constants.server_host
						+ Constants.server_login_url, sParaTemp);
				// A response equal to "999999" becomes respCode "999" with a fixed message,
				// without parsing.
				if ("999999".equals(result)) {
					rtnMap.put("respCode", "999");
					rtnMap.put("respDesc", "请网络是否正常");
					return rtnMap;
				}
				JSONTokener jsonTokener = new JSONTokener(result);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				String respCode = jsonObject.getString("respCode");
				String respDesc = jsonObject.getString("respDesc");
				rtnMap.put("respCode", respCode);
				rtnMap.put("respDesc", respDesc);
				// A non-"000" code returns only respCode and respDesc, so onPostExecute reads no
				// session fields for it.
				if (!("000").equals(respCode)) {
					return rtnMap;
				} else {
					// Each of these getString calls throws when its key is absent, which sends
					// control to the catch below.
					String merId = jsonObject.getString("merId");
					String merName = jsonObject.getString("merName");
					String lastLoginDate = jsonObject
							.getString("lastLoginDate");
					String isAuthentication = jsonObject
							.getString("isAuthentication");
					String sessionId = jsonObject.getString("sessionId");
					rtnMap.put("merId", merId);
					rtnMap.put("merName", merName);
					rtnMap.put("lastLoginDate", lastLoginDate);
					rtnMap.put("isAuthentication", isAuthentication);
					rtnMap.put("sessionId", sessionId);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a parse failure or a missing key, yields respCode
				// "998".
				rtnMap.put("respCode", "998");
				rtnMap.put("respDesc", "系统异常");
			}
			return rtnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			// On success the preferences are written with commit, which is synchronous, before the
			// activity finishes.
			if ("000".equals(result.get("respCode"))) {
				try {

					String merId = result.get("merId");
					String merName = result.get("merName");
					String lastLoginDate = result.get("lastLoginDate")
							.trim();
					String isAuthentication = result
							.get("isAuthentication");
					String sessionId = result.get("sessionId");
					SharedPreferences preferences = getSharedPreferences(
							"pos", Context.MODE_PRIVATE);

					SharedPreferences.Editor editor = preferences
							.edit();

					editor.putString("merId", merId);
					editor.putString("merName", merName);
					editor.putString("lastLoginDate", lastLoginDate);
					editor.putString("isAuthentication", isAuthentication);
					editor.putString("sessionId", sessionId);
					editor.putString("sessionId", sessionId);
					// Stores "Y" under login_isRememberUserName.
					editor.putString("login_isRememberUserName", "Y");
					editor.commit();

					finish();

				} catch (Exception e) {
				}
			} else {
				// Every non-"000" code, including "998" and "999", ends here.
				Intent intent = new Intent(LoginAct.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}

	}
}
