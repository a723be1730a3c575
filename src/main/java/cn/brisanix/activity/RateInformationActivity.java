/*
 * Lists the merchant's payment channels with settlement type, fee rate and single-transaction
 * limit. onCreate binds an empty itemArr to a SimpleAdapter and starts QueryMerFeeInfoTask with
 * the stored merId. The task parses merFeeInfo into its own rows list in the background. Only on
 * respCode "000" does it copy those rows into itemArr on the UI thread and notify the adapter;
 * code "008" opens LoginAct instead.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 费率信息：商户开通的收款通道及其 D+0 / T+1 费率和单笔限额。
 */
public class RateInformationActivity extends BaseActivity {
	/**
	 * Backing list of the adapter; it is changed only in onPostExecute, so the ListView never sees
	 * a change made on the background thread.
	 */
	private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_information);
		((TextView) findViewById(R.id.tv_title)).setText("费率信息");
		((Button) findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The keys match the view ids by position: gateName to tv_pay_type, liqType to tv_t0_t1,
		// feeRate to tv_rate, maxAmt to tv_rate1.
		adapter = new SimpleAdapter(this, itemArr, R.layout.list_item_rate,
				new String[] { "gateName", "liqType", "feeRate", "maxAmt" },
				new int[] { R.id.tv_pay_type, R.id.tv_t0_t1, R.id.tv_rate, R.id.tv_rate1 });
		((ListView) findViewById(R.id.rate_list)).setAdapter(adapter);
		new QueryMerFeeInfoTask().execute(sp.getString("merId", ""));
	}

	class QueryMerFeeInfoTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		/**
		 * Filled in doInBackground and read only in onPostExecute, after the background work has
		 * returned.
		 */
		private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> result = new HashMap<String, String>();
			try {
				HashMap<String, String> reqData = new HashMap<String, String>();
				reqData.put("merId", params[0]);
				String resp = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerFeeInfo_url, reqData);
				if ("999999".equals(resp)) {
					result.put("respCode", "999");
					result.put("respDesc", "网络异常");
					return result;
				}
				JSONObject json = (JSONObject) new JSONTokener(resp).nextValue();
				result.put("respCode", json.getString("respCode"));
				result.put("respDesc", json.getString("respDesc"));
				// Rows are built only when the call succeeded and totalNum is positive; a
				// non-numeric totalNum throws and the result becomes 998.
				if ("000".equals(json.getString("respCode")) && Integer.parseInt(json.getString("totalNum")) > 0) {
					JSONArray arr = json.getJSONArray("merFeeInfo");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						// One channel can give two rows. With t0Stat and t1Stat both "Y", it
						// appears once as D+0 with feeRateT0 and once as T+1 with feeRateT1; a
						// channel with neither set gives no row.
						if ("Y".equals(obj.getString("t0Stat"))) {
							rows.add(row(obj, "D+0", obj.getString("feeRateT0")));
						}
						if ("Y".equals(obj.getString("t1Stat"))) {
							rows.add(row(obj, "T+1", obj.getString("feeRateT1")));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.put("respCode", "998");
				result.put("respDesc", "系统异常");
			}
			return result;
		}

		/**
		 * Builds one list row and appends a percent sign to the rate, so "0.38" becomes "0.38%". A
		 * missing gateName or maxAmt throws to the caller's catch, and the rows are then never
		 * shown.
		 */
		private HashMap<String, String> row(JSONObject obj, String liqType, String rate) throws Exception {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("gateName", obj.getString("gateName"));
			map.put("liqType", liqType);
			map.put("feeRate", rate + "%");
			map.put("maxAmt", obj.getString("maxAmt"));
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			dialog.hide();
			// "008" is checked first and opens LoginAct without a toast.
			if ("008".equals(result.get("respCode"))) {
				startActivity(new Intent(RateInformationActivity.this, LoginAct.class));
			} else if (!"000".equals(result.get("respCode"))) {
				ToastUtils.showToast(RateInformationActivity.this, result.get("respDesc"));
			} else {
				itemArr.addAll(rows);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
