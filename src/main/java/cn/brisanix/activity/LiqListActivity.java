/*
 * Shows a paged list of the merchant's records, fetched from the server for a window that ends
 * today and starts 60 days earlier. Credentials come from the "pos" SharedPreferences. Each page
 * is fetched by a LoadTask that parses the JSON off the UI thread and appends the rows to itemArr
 * once it is back on the UI thread. Pull-to-refresh restarts at page 1 and clears the list;
 * load-more advances pageNum, and a failed page rolls pageNum back. Tapping a row passes its
 * fields on to LiqDescActivity.
 */
package cn.brisanix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import com.scwang.smartrefresh.header.CircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 提现记录
 */
public class LiqListActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * merId and sessionId are read from preferences in onCreate and sent with every page request.
	 */
	private String merId;
	private String loginId;
	private String sessionId;
	/**
	 * Sent unchanged as the transStat request parameter.
	 */
	private String transStat;
	private String pageSize;
	/**
	 * One-based page index shared by refresh, loadMore and the rollback in LoadTask.onPostExecute.
	 */
	private int pageNum;
	private String beginDate;
	private String endDate;
	private ListView mListView;
	private SimpleAdapter simpleAdapter;
	/**
	 * Backing list of simpleAdapter; each change to it is followed by notifyDataSetChanged so the
	 * ListView redraws.
	 */
	private ArrayList<HashMap<String, String>> itemArr;
	private TextView tv_title_name;

	/**
	 * Self reference used by the inner task and the anonymous listeners to reach activity fields
	 * and methods.
	 */
	private LiqListActivity liqListActivity;
	private Button back;
	private RefreshLayout refreshLayout;

	/**
	 * Starts on page 1 with a page size of 10, kept as a String because it is passed through the
	 * AsyncTask's String parameters.
	 */
	public LiqListActivity() {
		itemArr = new ArrayList<HashMap<String, String>>();
		transStat = "";
		pageNum = 1;
		pageSize = "10";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		allActivity.add(this);
		setContentView(R.layout.activity_liq_list);

		liqListActivity = this;
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("提现记录");
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);

		refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setRefreshHeader(new CircleHeader(this));
		refreshLayout.setPrimaryColorsId(R.color.yellow);

		// Only four keys are shown in each row; the other keys each item holds are kept for the
		// detail screen opened in onItemClick.
		simpleAdapter = new SimpleAdapter(this, itemArr, R.layout.list_item_liq,
				new String[] { "openAcctId", "transAmt", "createDate",
						"transStat" }, new int[] { R.id.list_item2_trans_seq_id,
						R.id.list_item2_trans_amt,
						R.id.list_item2_trans_create_date,
						R.id.list_item2_trans_stat });

		mListView.setAdapter(simpleAdapter);

		// Values default to empty strings when no login has stored them yet.
		SharedPreferences sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
		this.merId = sp.getString("merId", "");
		this.loginId = sp.getString("loginId", "");
		this.sessionId = sp.getString("sessionId", "");

		// query the last 60 days
		this.endDate = CommUtil.getDate();
		this.beginDate = CommUtil.getNextDate(endDate, -60);
		// Parameter order must match the indexes read in LoadTask.doInBackground: sessionId,
		// merId, loginId, beginDate, endDate, transStat, pageNum, pageSize.
		LoadTask lt = new LoadTask();
		lt.execute(sessionId, merId, loginId, beginDate, endDate, transStat,
				String.valueOf(pageNum), pageSize);

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout rl) {
				// Reset before the task starts so that the request asks for page 1.
				pageNum = 1;
				LoadTask lt = new LoadTask();
				lt.execute(sessionId, merId, loginId, beginDate, endDate,
						transStat, String.valueOf(pageNum), pageSize);
				// Clearing right after execute still works, because the new rows are appended only
				// later in onPostExecute on the UI thread, so they land in the emptied list.
				itemArr.clear();
				simpleAdapter.notifyDataSetChanged();
				// The refresh indicator is closed at once, not when the task completes.
				rl.finishRefresh();
			}
		});

		refreshLayout.setOnLoadmoreListener(new LiqListLoadmoreListener(this));

	}

	/**
	 * Requests the next page, for example pageNum 2 becomes 3. The new rows appear only when the
	 * task completes, so notifyDataSetChanged here just redraws the current list.
	 */
	void loadMore(RefreshLayout refreshlayout) {
		pageNum = pageNum + 1;
		LoadTask lt = new LoadTask();
		lt.execute(sessionId, merId, loginId, beginDate, endDate,
				transStat, String.valueOf(pageNum), pageSize);
		simpleAdapter.notifyDataSetChanged();
		refreshlayout.finishLoadmore();
	}

	/**
	 * Only the button1 view is handled; it closes this screen.
	 */
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.button1:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches one page. The result map carries respCode and respDesc, the requested pageNum and,
	 * on parse success, recordSum.
	 */
	class LoadTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		// 后台取出的行，回到界面线程后才放进列表的数据源 itemArr
		private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> rtnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> sParaTemp = new HashMap<String, String>();
				sParaTemp.put("sessionId", params[0]);
				sParaTemp.put("merId", params[1]);
				sParaTemp.put("beginDate", params[3]);
				sParaTemp.put("endDate", params[4]);
				sParaTemp.put("transStat", params[5]);
				sParaTemp.put("pageNum", params[6]);
				sParaTemp.put("pageSize", params[7]);
				sParaTemp.put("clientModel", Build.MODEL);
				// The requested page number is echoed back so onPostExecute can tell a first page
				// from a later one, whatever the field holds by then.
				rtnMap.put("pageNum", params[6]);
				String result = HttpRequest.getResponse(
						Constants.server_host + Constants.server_queryLiqList_url,
						sParaTemp);
				// A response equal to "999999" is turned into respCode "999" without parsing.
				if ("999999".equals(result)) {
					rtnMap.put("respCode", "999");
					rtnMap.put("respDesc", result);
					return rtnMap;
				}
				JSONTokener jsonTokener = new JSONTokener(result);
				JSONObject requestResult = (JSONObject) jsonTokener
						.nextValue();
				// getString throws when a key is absent, which lands in the catch and yields
				// respCode "999".
				String respCode = requestResult.getString("respCode");
				String respDesc = requestResult.getString("respDesc");
				int recordSum = 0;
				// Rows are built only when respCode is "000" and totalNum is above zero; otherwise
				// recordSum stays 0.
				if (respCode.equals("000")) {
					int totalNum = Integer.parseInt(requestResult
							.getString("totalNum"));
					if (totalNum > 0) {
						JSONArray jsonArray = requestResult
								.getJSONArray("ordersInfo");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							// Ends equal to the array length, for example "10" for a full page of
							// 10.
							recordSum = jsonArray.length();
							HashMap<String, String> item = new HashMap<String, String>();
							// Joins the formatted date and the formatted time with a single space.
							item.put(
									"createDate",
									CommUtil.addBarToDateString(jObject
											.getString("createDate"))
											+ " "
											+ CommUtil
													.addColonToTimeString(jObject
															.getString("createTime")));
							item.put("transAmt",
									jObject.getString("transAmt"));
							item.put("transFee",
									jObject.getString("transFee"));
							item.put("transSeqId",
									jObject.getString("transSeqId"));
							item.put("transStat",
									jObject.getString("transStat"));
							// The stored value is the formatted card number with its prefix, and
							// this same value is what the detail screen receives.
							item.put(
									"openAcctId",
									"尾号:"
											+ CommUtil.addBarToBankCardNo(jObject
													.getString("openAcctId")));
							item.put("openAcctName",
									jObject.getString("openAcctName"));
							item.put("failRemark",
									jObject.getString("failRemark"));
							// Rows are collected in the task's own list, not in itemArr, because
							// the adapter's list is changed only on the UI thread in
							// onPostExecute.
							rows.add(item);
						}
					}
				}

				rtnMap.put("respCode", respCode);
				rtnMap.put("respDesc", respDesc);
				rtnMap.put("recordSum", String.valueOf(recordSum));
			} catch (Exception e) {
				e.printStackTrace();
				rtnMap.put("respCode", "999");
				rtnMap.put("respDesc", "");
			}
			return rtnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			// Runs for every respCode; rows is empty unless parsing succeeded.
			itemArr.addAll(rows);
			simpleAdapter.notifyDataSetChanged();
			dialog.hide();
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			String recordSum = result.get("recordSum");
			// This local shadows the activity field, which is therefore reached as
			// liqListActivity.pageNum below.
			String pageNum = result.get("pageNum");
			// Code "008" opens a dialog whose button starts LoginActivity and closes this screen.
			if ("008".equals(respCode)) {
				CustomDialog.Builder b = new CustomDialog.Builder(liqListActivity);
				b.setTitle("提示");
				b.setIsfalse(false);
				b.setMessage(respDesc);
				b.setPositiveButton("重新登录",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(liqListActivity,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
				b.create().show();
			} else if (!"000".equals(respCode)) {
				if (liqListActivity.pageNum > 1)
					liqListActivity.pageNum--;
				ToastUtils.showToast(liqListActivity, respDesc);
			} else {
				// On success an empty result gives a different toast for the first page than for
				// later pages.
				if (pageNum.equals("1")) {
					if ("0".equals(recordSum))
						liqListActivity.showToast("近期内你还没有提现记录");
				} else {
					// 上拉加载
					if ("0".equals(recordSum)) {
						liqListActivity.showToast("已无更多记录!");
					}
				}

			}
		}

	}

	/**
	 * The adapter returns the same map stored in itemArr, so the extras are the formatted values
	 * built in doInBackground.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> map = (HashMap<String, String>) liqListActivity.simpleAdapter
				.getItem(position);
		Intent intent = new Intent(liqListActivity, LiqDescActivity.class);

		intent.putExtra("createDate", map.get("createDate"));
		intent.putExtra("transAmt", map.get("transAmt"));
		intent.putExtra("transFee", map.get("transFee"));
		intent.putExtra("transSeqId", map.get("transSeqId"));
		intent.putExtra("transStat", map.get("transStat"));
		intent.putExtra("openAcctId", map.get("openAcctId"));
		intent.putExtra("openAcctName", map.get("openAcctName"));
		intent.putExtra("failRemark", map.get("failRemark"));

		liqListActivity.startActivity(intent);
	}

}
