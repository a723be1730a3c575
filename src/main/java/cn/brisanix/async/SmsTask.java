/*
 * Runs the SMS-code request off the main thread. It posts the agent id, plus the constructor's
 * mobile as loginId, and returns the server's raw body, or HttpRequest.NET_ERROR on any failure.
 */
package cn.brisanix.async;

import java.util.HashMap;

import android.os.AsyncTask;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;

/** 请求服务端向手机号发送短信验证码 */
public class SmsTask extends AsyncTask<String, Integer, String> {

	private final String mobile;

	public SmsTask(String mobile) {
		this.mobile = mobile;
	}

	@Override
	protected String doInBackground(String... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("agentId", Constants.server_agent_id);
		map.put("loginId", mobile);
		return HttpRequest.getResponse(Constants.server_host + Constants.server_sendSmsCode_url, map);
	}
}
