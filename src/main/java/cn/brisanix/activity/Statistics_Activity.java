/*
 * Shows the merchant's income totals and available balance. The views are first filled from values
 * cached in the "pos" preferences, then InitTask makes two HTTP queries in turn with the stored
 * merId: income statistics first, then the PAY0 account balance. Both results go into one map. If
 * both queries return "000", onPostExecute shows the fresh figures and writes them back under the
 * same keys that init reads. The first query that fails stops the chain, and its code decides
 * whether the login screen opens or a toast appears.
 */
package cn.brisanix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Statistics_Activity extends BaseActivity implements View.OnClickListener {

	private TextView tv_z,tv_by; // 总收入, 本月收入

	private TextView tv_yue; // 账户余额

	private TextView tv_today; // 当日收入

	private SharedPreferences sp;

	private Button btn_tx; // 提现

	private TextView tv_title_name; // title-名称

	private Statistics_Activity sActivity;

	private TextView tv_list;

	private Button back; // 返回

	private String merId; //商户
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.statistics_sctivity);
		allActivity.add(this);
		sActivity = this;
		init();
	}

	/**
	 * Cached values go into the views before the task starts, so the last known figures show
	 * straight away; with nothing cached, each view shows an empty string.
	 */
	private void init() {

		sp = this.getSharedPreferences("pos", Context.MODE_PRIVATE);
		
		// An empty merId is still sent as the query parameter; nothing here stops the request.
		merId = sp.getString("merId", "");

		tv_today = (TextView) findViewById(R.id.tv_today);
		
		tv_today.setText(sp.getString("dayTransAmt", ""));
		
		tv_z=(TextView) findViewById(R.id.tv_zs);
		
		tv_by=(TextView) findViewById(R.id.tv_by);
		
		tv_by.setText(sp.getString("monthTransAmt", ""));
		
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_yue.setText(sp.getString("PAY0_avlBal", ""));
		
		tv_z.setText(sp.getString("totTransAmt", ""));

		btn_tx = (Button) findViewById(R.id.btn_tx);
		btn_tx.setOnClickListener(this);

		// 返回
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);

		// title
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("余额");

		tv_list = (TextView) findViewById(R.id.tv_right);
		tv_list.setOnClickListener(this);

		// Runs last because onPostExecute writes into the views assigned above.
		new InitTask().execute(merId);
	}
	@Override
	protected void onStart() {

		super.onStart();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != dialog) {
			dialog.dismiss();
		}
	};

	@Override
	public void onClick(View arg0) {
		try {
			switch (arg0.getId()) {
			
			case R.id.btn_tx:
				// This screen is not finished, so Back from Liq1Activity returns here.
				startActivity(new Intent(sActivity,Liq1Activity.class));
				break;
			case R.id.button1:
				finish();
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class InitTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		protected void onPreExecute() {
			dialog.show();
		};

		@Override
		protected HashMap<String, String> doInBackground(String... arg) {
			// One map serves both queries. The balance query overwrites respCode and respDesc, so
			// after full success they hold the second query's "000".
			HashMap<String, String> params, respMap = new HashMap<String, String>();
			String result;
			/********* 查询收入统计 **********/
			try {
				params = new HashMap<String, String>();
				params.put("merId", arg[0]);
				params.put("payType", "tot");

				result = HttpRequest.getResponse(Constants.server_host
						+ Constants.server_queryHisPayAmt_url, params);
				// The result is compared with the string "999999" before parsing; a match becomes
				// code 999 without touching JSON.
				if ("999999".equals(result)) { // 查询收入统计网络异常
					respMap.put("respCode", "999");
					respMap.put("respDesc", "网络异常");
					return respMap;
				}

				JSONTokener json = new JSONTokener(result);
				// A response that is not a JSON object fails this cast, and a missing key makes
				// getString throw; both land in the catch and yield code 998.
				JSONObject respJSON = (JSONObject) json.nextValue();
				String respCode = respJSON.getString("respCode");
				String respDesc = respJSON.getString("respDesc");
				respMap.put("respCode", respCode);
				respMap.put("respDesc", respDesc);

				// Any code other than "000" returns here, so the balance query is skipped and the
				// amount keys are absent.
				if (!respCode.equals("000")) { // 查询收入统计失败
					return respMap;
				}

				String totTransAmt = respJSON.getString("totTransAmt");
				String dayTransAmt = respJSON.getString("dayTransAmt");
				String monthTransAmt = respJSON.getString("monthTransAmt");

				respMap.put("totTransAmt", totTransAmt); // 总收入
				respMap.put("dayTransAmt", dayTransAmt); // 日收入
				respMap.put("monthTransAmt", monthTransAmt); // 月收入

			} catch (Exception e) {
				e.printStackTrace();
				respMap.put("respCode", "998");
				respMap.put("respDesc", "系统异常");
				return respMap;
			}
			/********* 查询收入统计 **********/

			/********* 查询商户账户余额 **********/
			try {
				// Reached only after the statistics query returned "000"; the map already holds
				// the three income amounts.
				params = new HashMap<String, String>();
				params.put("merId", arg[0]);
				params.put("acctType", "PAY0");

				result = HttpRequest.getResponse(Constants.server_host
						+ Constants.server_queryMerBal_url, params);
				if ("999999".equals(result)) { // 查询余额网络异常
					respMap.put("respCode", "999");
					respMap.put("respDesc", "网络异常");
					return respMap;
				}

				JSONTokener json = new JSONTokener(result);
				JSONObject respJSON = (JSONObject) json.nextValue();
				String respCode = respJSON.getString("respCode");
				String respDesc = respJSON.getString("respDesc");
				respMap.put("respCode", respCode);
				respMap.put("respDesc", respDesc);

				if (!respCode.equals("000")) { // 查询商户账户余额失败
					return respMap;
				}

				// All three balances are stored with the PAY0_ prefix. Only avlBal is shown; the
				// other two are only cached in preferences.
				String PAY0_acctBal = respJSON.getString("acctBal");
				String PAY0_frzBal = respJSON.getString("frzBal");
				String PAY0_avlBal = respJSON.getString("avlBal");

				respMap.put("PAY0_acctBal", PAY0_acctBal);
				respMap.put("PAY0_frzBal", PAY0_frzBal);
				respMap.put("PAY0_avlBal", PAY0_avlBal);

				return respMap;
			} catch (Exception e) {
				e.printStackTrace();
				respMap.put("respCode", "998");
				respMap.put("respDesc", "系统异常");
				return respMap;
			}
			/********* 查询商户账户余额 **********/
		}

		protected void onPostExecute(HashMap<String, String> arg) {
			// hide keeps the dialog object; onDestroy dismisses it later.
			dialog.hide();
			String respCode = arg.get("respCode");
			String respDesc = arg.get("respDesc");

			// Code "008" from either query opens the login screen, and this activity stays on the
			// stack.
			if ("008".equals(respCode)) {
				Intent login = new Intent(sActivity, LoginAct.class);
				startActivity(login);

			} else if (!"000".equals(respCode)) {
				// The same fixed text is shown for every other failure code, so a 998 parse error
				// also shows it.
				ToastUtils.showToast(sActivity, "网络异常");
			} else {
				tv_today.setText(arg.get("dayTransAmt"));
				tv_by.setText(arg.get("monthTransAmt"));
				tv_yue.setText(arg.get("PAY0_avlBal"));
				tv_z.setText(arg.get("totTransAmt")); 
				try {
					SharedPreferences osharedPreferences = sActivity
							.getSharedPreferences("pos", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = osharedPreferences.edit();
					editor.putString("PAY0_acctBal",
							arg.get("PAY0_acctBal"));
					editor.putString("PAY0_frzBal", arg.get("PAY0_frzBal"));
					editor.putString("PAY0_avlBal", arg.get("PAY0_avlBal"));
					editor.putString("monthTransAmt", arg.get("monthTransAmt"));
					editor.putString("dayTransAmt", arg.get("dayTransAmt"));
					editor.putString("totTransAmt", arg.get("totTransAmt")); 
					// commit writes synchronously, so the cache is updated before the next init
					// reads it.
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
}
