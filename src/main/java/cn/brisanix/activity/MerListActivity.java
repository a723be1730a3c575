/*
 * Lists the sub-merchant registration records fetched page by page from the server's sub-merchant
 * query, limited to the last 90 days and filtered by the current tab and the "merType" intent
 * extra. Each fetch runs as a LoadTask: its background step builds the request from the session
 * values, parses the JSON into row maps and buffers them, then onPostExecute appends them to the
 * adapter's backing list on the main thread. pageNum, isAuthentications, itemArr and the loads
 * list are shared between the handlers and the tasks. A tab click or a refresh must reset pageNum
 * to 1, clear itemArr and cancel pending loads before starting a new task; load-more only
 * increments pageNum.
 */
package cn.brisanix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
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

public class MerListActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener {

	private Button back;
	private TextView tv_title_name;
	private ListView mListView;
	private SimpleAdapter simpleAdapter;
	/**
	 * Backing list of simpleAdapter; it is changed only on the main thread, cleared by the
	 * handlers and appended to in onPostExecute, so the adapter must be notified after each
	 * change.
	 */
	private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();

	private String merId;
	private String loginId;
	private String sessionId;
	private String beginDate;
	private String endDate;
	private String transStat = "";
	/**
	 * Sent to the server as a string, so each page holds at most ten rows if the server honours
	 * it.
	 */
	private String pageSize = "10";
	private RefreshLayout refreshLayout;
	/**
	 * Next page to request. Handlers reset it to 1, loadMore increments it, and a failed response
	 * rolls it back by one.
	 */
	private int pageNum = 1;
	/**
	 * Tab filter: empty for all merchants, "S" for real-name ones. doInBackground reads this field
	 * when the task runs rather than taking it from the params array.
	 */
	private String isAuthentications = "";
	public Button mBtnAllMerchants;
	public Button mBtnRealnameMerchants;
	public View mAllMerchantsUnderline;
	public View mRealnameMerchantsUnderline;

	private TextView person1;
	private TextView person2;

	/**
	 * Held so inner classes and listeners can reach the activity and its fields.
	 */
	private MerListActivity merListActivity;  // 自身


	/**
	 * Empty when the intent has no "merType" extra, so the server then gets an empty merType.
	 */
	private String mertype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_mer_list);
		initView();
	}

	private void initView() {
		merListActivity = this;
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("分享记录");

		mListView = (ListView) findViewById(R.id.listview);

		mBtnAllMerchants = (Button) findViewById(R.id.btn_all_merchants);
		mBtnRealnameMerchants = (Button) findViewById(R.id.btn_realname_merchants);
		mAllMerchantsUnderline = findViewById(R.id.all_merchants_underline);
        mRealnameMerchantsUnderline = findViewById(R.id.realname_merchants_underline);
		mBtnAllMerchants.setOnClickListener(this);
		mBtnRealnameMerchants.setOnClickListener(this);

		refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setRefreshHeader(new CircleHeader(this));
		refreshLayout.setPrimaryColorsId(R.color.yellow);
		person1 = (TextView) findViewById(R.id.main_person1);
		person2 = (TextView) findViewById(R.id.main_person2);

		// Only these four keys are bound to views; the other keys in each row map are kept for
		// onItemClick.
		simpleAdapter = new SimpleAdapter(this, itemArr, R.layout.list_item_mer,
										  new String[] { "transDate", "merInfo", "isFirstTrans" ,"isAuthentication" },
										  new int[] { R.id.list_item_trans_date, R.id.list_item_mer_info,
													  R.id.list_jiaoyi_zhuangtai, R.id.list_shiming_zhuangtai });
		mListView.setAdapter(simpleAdapter);

		// Session values stored elsewhere in the app under "pos"; each falls back to an empty
		// string when it is missing.
		SharedPreferences shared = getSharedPreferences("pos", MODE_PRIVATE);
		merId = shared.getString("merId", "");
		loginId = shared.getString("loginId", "");
		sessionId = shared.getString("sessionId", "");

		String tgRecordSumLev1 = shared.getString("tgRecordSumLev1", "");
		String tgRecordSumLev2 = shared.getString("tgRecordSumLev2", "");

		// The stored counts are shown as text, so a missing count shows only "人".
		person1.setText(tgRecordSumLev1 + "人");
		person2.setText(tgRecordSumLev2 + "人");


		// The date window is fixed here, so refreshes and later pages reuse the same range for as
		// long as the screen stays open.
		endDate = CommUtil.getDate();
		// 查询最近 90 天
		beginDate = CommUtil.getNextDate(endDate, -90);

		//获取参数
		mertype = getIntent().hasExtra("merType") ? getIntent().getStringExtra("merType") : "";

		// Loads page 1 as soon as the screen is built; the params order must match the indexes
		// used in doInBackground.
		load = new LoadTask();
		load.execute(new String[]{sessionId, merId, loginId, beginDate, endDate, String.valueOf(pageNum), pageSize, mertype});

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				pageNum = 1;
				// Cancelling first stops an older task's onPostExecute from appending its rows
				// after the clear below. The clear still comes first in practice, because the new
				// task's rows arrive in a later main-thread callback.
				cancelLoads();
				load = new LoadTask();
				load.execute(new String[]{sessionId, merId, loginId, beginDate, endDate, String.valueOf(pageNum), pageSize, mertype});
				itemArr.clear();
				simpleAdapter.notifyDataSetChanged();
				// The spinner is closed at once and does not wait for the data.
				refreshlayout.finishRefresh();
			}

		});

		// 加载下一页
		refreshLayout.setOnLoadmoreListener(new MerListLoadmoreListener(this));
	}

	/**
	 * Called by the load-more listener. Pending loads are not cancelled here, so rows from several
	 * pages are appended in the order their tasks finish.
	 */
	void loadMore(RefreshLayout layout) {
			++pageNum; // 页码+1
			load = new LoadTask();
			load.execute(new String[]{sessionId, merId, loginId, beginDate, endDate, String.valueOf(pageNum), pageSize,mertype});
			simpleAdapter.notifyDataSetChanged();
			layout.finishLoadmore();
	}

	@Override
	public void onClick(View v) {
		try {
			// The two tab cases differ only in the filter value and in which tab is highlighted;
			// both restart from page 1.
			switch (v.getId()) {
			case R.id.button1:
				finish();
				break;
			case R.id.btn_all_merchants: {
				isAuthentications = "";
				pageNum = 1;
				itemArr.clear();
				simpleAdapter.notifyDataSetChanged();
				mBtnAllMerchants.setTextColor(Color.BLACK);
				mBtnRealnameMerchants.setTextColor(Color.GRAY);
				mAllMerchantsUnderline.setBackgroundResource(R.color.black);
				mRealnameMerchantsUnderline.setBackgroundResource(R.color.bg_color);
				cancelLoads();
				load = new LoadTask();
				load.execute(new String[]{sessionId, merId, loginId, beginDate, endDate, String.valueOf(pageNum), pageSize,mertype});
				break;
			}

			case R.id.btn_realname_merchants: {
				isAuthentications = "S";
				pageNum = 1;
				itemArr.clear();
				simpleAdapter.notifyDataSetChanged();
                mBtnAllMerchants.setTextColor(Color.GRAY);
				mBtnRealnameMerchants.setTextColor(Color.BLACK);
				mAllMerchantsUnderline.setBackgroundResource(R.color.bg_color);
				mRealnameMerchantsUnderline.setBackgroundResource(R.color.black);
				cancelLoads();
				load = new LoadTask();
				load.execute(new String[]{sessionId, merId, loginId, beginDate, endDate, String.valueOf(pageNum), pageSize,mertype});
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> item = (HashMap<String, String>) merListActivity.simpleAdapter.getItem(position);
		Intent intent = new Intent(merListActivity, LiqDescActivity.class);
		intent.putExtra("createDate", item.get("createDate"));
		intent.putExtra("transAmt", item.get("transAmt"));
		intent.putExtra("transFee", item.get("transFee"));
		intent.putExtra("transSeqId", item.get("transSeqId"));
		intent.putExtra("transStat", item.get("transStat"));
		intent.putExtra("openAcctId", item.get("openAcctId"));
		intent.putExtra("openAcctName", item.get("openAcctName"));
		intent.putExtra("failRemark", item.get("failRemark"));
		intent.putExtra("isAuthentication", item.get("isAuthentication"));
		merListActivity.startActivity(intent);
	};

	/**
	 * 实名认证状态文字
	 */
	public String realNameState(String str) {
		// Any value other than "S", null included, counts as not authenticated.
		if ("S".equals(str)) {
			return "已认证";
		}
		return "未认证";
	}

	/**
	 * 收款状态文字
	 */
	public String tradingState(String str) {
		// "Y" and "N" become text; any other value, null included, is returned unchanged.
		if ("Y".equals(str)) {
			return "已进行过收款";
		}else if("N".equals(str)){
			return "从未进行过收款";
		}
		return str;
	}


	/**
	 * The most recently started task. The loads list below tracks every task that has not
	 * finished.
	 */
	LoadTask load;
	// Every load started and not ended yet: a tab, a refresh and onDestroy cancel them all, so no
	// older page adds its rows after the clear or reaches a closed screen.
	private ArrayList<LoadTask> loads = new ArrayList<LoadTask>();

	/**
	 * cancel(true) may interrupt the background thread. A cancelled AsyncTask skips onPostExecute,
	 * so its buffered rows are never appended, and clearing the list here removes it because
	 * onPostExecute will never do so.
	 */
	private void cancelLoads() {
		for (LoadTask task : loads) {
			task.cancel(true);
		}
		loads.clear();
	}

	class LoadTask extends AsyncTask<String, Integer, HashMap<String, String>> {
		/**
		 * Per-task buffer filled on the background thread and handed to itemArr only in
		 * onPostExecute.
		 */
		private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			// Runs on the main thread inside execute(), so the task is registered before any later
			// cancelLoads call can miss it.
			loads.add(this);
		}

		@Override
		protected HashMap<String, String> doInBackground(
				String... params) {
			// Carries respCode, respDesc and pageNum, plus recordSum whenever the response parses.
			HashMap<String, String> result = new HashMap<String, String>();
			int recordSum = 0;
			try {
				HashMap<String, String> paramHashMap = new HashMap<String, String>();
				paramHashMap.put("sessionId", params[0]);
				paramHashMap.put("merId", params[1]);
				paramHashMap.put("beginDate", params[3]);
				paramHashMap.put("endDate", params[4]);
				paramHashMap.put("pageNum", params[5]);
				paramHashMap.put("pageSize", params[6]);
				paramHashMap.put("isAuthentication", isAuthentications);
				paramHashMap.put("clientModel", android.os.Build.MODEL);

				// The page number is echoed back so onPostExecute knows which page this result
				// belongs to.
				result.put("pageNum", params[5]);

				/** 商户类型 */
				paramHashMap.put("merType",params[7]);

				String json = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerRegSubList_url, paramHashMap);
				// This sentinel reply becomes error code "999" without parsing, and recordSum is
				// not set.
				if("999999".equals(json)){
					result.put("respCode","999");
					result.put("respDesc","获取信息异常!");
				}else{
					JSONTokener jsonParser = new JSONTokener(json);
					JSONObject body = (JSONObject) jsonParser.nextValue();
					String respCode = body.getString("respCode");
					String respDesc = body.getString("respDesc");

					if (respCode.equals("000")) {
						// A non-numeric totalNum throws and ends in the catch below with code
						// "999".
						if (Integer.parseInt(body.getString("totalNum")) > 0) {
							JSONArray mJsonArray = body.getJSONArray("ordersInfo");
							for (int i = 0; i < mJsonArray.length(); i++) {
								JSONObject item = mJsonArray.getJSONObject(i);

								// 本页记录数
								recordSum = mJsonArray.length();

								HashMap<String, String> map = new HashMap<String, String>();

								String transDateStr = CommUtil.addBarToDateString(item.getString("transDate"));
								String timeStr = CommUtil.addColonToTimeString(item.getString("transTime"));

								map.put("transDate", transDateStr + " " + timeStr);
								map.put("regMerId", item.getString("regMerId"));     // 商户号
								map.put("regMerName", item.getString("regMerName"));  // 真实姓名
								map.put("regMobile", item.getString("regMobile"));   // 手机号
								map.put("isFirstTrans", tradingState(item.getString("isFirstTrans")) );  // 交易状态
								map.put("isAuthentication", realNameState(item.getString("isAuthentication")));  // 实名认证状态

								// Display line built from the name and the mobile number, joined
								// by one space.
								map.put("merInfo", item.getString("regMerName") + " " + item.getString("regMobile"));

								// Rows are kept here and appended to itemArr in onPostExecute, so later pages add to
								// what is already listed. Callers clear itemArr when they start over from page 1.
								rows.add(map);
							}
						}
					}
					// Code and description are recorded for any parsed reply, but rows are built
					// only for "000".
					result.put("respCode", respCode);
					result.put("respDesc", respDesc);
					result.put("recordSum", String.valueOf(recordSum));
				}

			} catch (Exception e) {
				// Any failure (network, JSON or number parsing) yields "999" with an empty
				// description. Rows buffered before the failure stay in rows and are still
				// appended.
				e.printStackTrace();
				result.put("respCode", "999");
				result.put("respDesc", "");
			}
			return result;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			super.onPostExecute(result);
			loads.remove(this);

			// Rows are appended before the response code is checked; for any code other than "000"
			// the buffer is usually empty.
			itemArr.addAll(rows);
			simpleAdapter.notifyDataSetChanged();
			final String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			String recordSum = result.get("recordSum");
			String pageNum = result.get("pageNum");


			// "008" shows a dialog whose button opens LoginActivity and finishes this screen. The
			// early return leaves pageNum unchanged.
			if ("008".equals(respCode)) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(merListActivity);
				customBuilder.setTitle("提示");
				customBuilder.setIsfalse(false);
				customBuilder.setMessage(respDesc);
				customBuilder.setPositiveButton("重新登录",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(merListActivity, LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
				customBuilder.create().show();
				return;
			}
			if ("000".equals(respCode) == false) {
				// For example, if page 3 fails, pageNum becomes 2, and the next loadMore
				// increments it back to 3. If page 1 fails, pageNum becomes 0, so the next
				// loadMore requests page 1.
				merListActivity.pageNum = Integer.parseInt(pageNum) - 1; // the failed page is asked again next time
				ToastUtils.showToast(merListActivity, respDesc);
				return;
			}

			// An empty first page means there are no records at all, while an empty later page
			// means the list has ended.
			if (pageNum.equals("1") == true) {
				if ("0".equals(recordSum)) {
			         showToast("近期内你还没有分享记录");
				}
			} else {

				if ("0".equals(recordSum)) {
			        showToast("已无更多记录!");
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelLoads();
	}

}
