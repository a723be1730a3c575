/*
 * Shows the user's transfer history in a ListView. onCreate binds itemArr to a SimpleAdapter and
 * starts LoadTask with sessionId, merId and loginId from preferences. The task posts these plus
 * the device model. It turns each ordersInfo entry into a row of merchant name with mobile, amount
 * and formatted date-time. The rows reach the list on the UI thread in the order the server sends
 * them.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 转账记录：转出与转入，最新的在前
 */
public class TransferRecordAcitivty extends BaseActivity implements View.OnClickListener {
	/**
	 * The same object as this, used as the Context inside LoadTask.
	 */
	private TransferRecordAcitivty transferRecordAcitivty;
	private SimpleAdapter simpleAdapter;
	private ArrayList<HashMap<String, String>> itemArr=new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_transfer_record);
		transferRecordAcitivty=this;
		((TextView) findViewById(R.id.tv_title)).setText("转账记录");
		findViewById(R.id.button1).setOnClickListener(this);
		simpleAdapter=new SimpleAdapter(this, itemArr, R.layout.list_item_transfer,
				new String[] { "merName", "transAmt", "createDate" },
				new int[] { R.id.transfer_item_mer, R.id.transfer_item_amt, R.id.transfer_item_date });
		((ListView) findViewById(R.id.listview)).setAdapter(simpleAdapter);
		new LoadTask().execute(sp.getString("sessionId", ""), sp.getString("merId", ""), sp.getString("loginId", ""));
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener, so any click finishes
		// the screen.
		finish();
	}

	class LoadTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		// 后台取出的行，回到界面线程后才放进列表的数据源 itemArr
		private ArrayList<HashMap<String, String>> rows=new ArrayList<HashMap<String, String>>();

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> rtnMap=new HashMap<String, String>();
			try {
				HashMap<String, String> sParaTemp=new HashMap<String, String>();
				sParaTemp.put("sessionId", params[0]);
				sParaTemp.put("merId", params[1]);
				sParaTemp.put("loginId", params[2]);
				// Build.MODEL supplies the device's model name as clientModel.
				sParaTemp.put("clientModel", Build.MODEL);
				String result=HttpRequest.getResponse(Constants.server_host + Constants.server_queryTransferList_url, sParaTemp);
				if ("999999".equals(result)) {
					rtnMap.put("respCode", "999");
					rtnMap.put("respDesc", "网络异常");
					return rtnMap;
				}
				JSONObject requestResult=(JSONObject) new JSONTokener(result).nextValue();
				String respCode=requestResult.getString("respCode");
				// Only a "000" reply is parsed for rows; other codes pass through their respCode
				// and respDesc only.
				if (respCode.equals("000")) {
					JSONArray jsonArray=requestResult.getJSONArray("ordersInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject=jsonArray.getJSONObject(i);
						HashMap<String, String> item=new HashMap<String, String>();
						// CommUtil reformats createDate and createTime, which are joined with a
						// space; merName and mobile are likewise joined into one display field.
						item.put("createDate", CommUtil.addBarToDateString(jObject.getString("createDate")) + " "
								+ CommUtil.addColonToTimeString(jObject.getString("createTime")));
						item.put("merName", jObject.getString("merName") + " " + jObject.getString("mobile"));
						item.put("transAmt", jObject.getString("transAmt"));
						rows.add(item);
					}
				}
				rtnMap.put("respCode", respCode);
				rtnMap.put("respDesc", requestResult.getString("respDesc"));
			} catch (Exception e) {
				e.printStackTrace();
				// Request or parse failures here map to 999 with an empty respDesc.
				rtnMap.put("respCode", "999");
				rtnMap.put("respDesc", "");
			}
			return rtnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			// Rows are added before respCode is checked, so rows parsed before an exception still
			// appear.
			itemArr.addAll(rows);
			simpleAdapter.notifyDataSetChanged();
			String respCode=result.get("respCode");
			// "008" opens LoginAct, and this screen stays open behind it.
			if ("008".equals(respCode)) {
				startActivity(new Intent(transferRecordAcitivty, LoginAct.class));
			} else if (!"000".equals(respCode)) {
				ToastUtils.showToast(transferRecordAcitivty, result.get("respDesc"));
			} else if (rows.isEmpty()) {
				// Reached only on "000" with no entries; "008" or an error reply never shows this
				// message.
				transferRecordAcitivty.showToast("近期内你还没有转账记录");
			}
		}
	}
}
