/*
 * Lists the merchant's pushed messages, fetched page by page from the server by LoadTask. initView
 * binds a SimpleAdapter to itemArr, reads the ids from sp, fixes the date range and starts page 1.
 * Pull-to-refresh cancels every pending task, empties the list and requests page 1 again. A
 * PushMessageLoadmoreListener receives this activity, and loadMore requests the next page. Each
 * task's reply decides whether pageNum stays, steps back, or leads to a re-login dialog.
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
 * Paged message list covering the last 60 days, 10 rows per page. Each finished task appends its
 * rows to itemArr on the UI thread.
 */
public class PushMessageActivity extends BaseActivity implements View.OnClickListener {
    private Button back;
    private TextView tv_title_name;
    private ListView mListView;
    private RefreshLayout refreshLayout;
    private String loginId, sessionId, merId;
    private String endDate;
    private String beginDate;
    /**
     * Kept as a string because it goes straight into the request parameters.
     */
    private String pageSize = "10"; // 每页行数
    private int pageNum = 1; // 当前页数
    /**
     * Backing list of simpleAdapter; changes to it become visible only after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();
    private SimpleAdapter simpleAdapter;
    private LoadTask task; // 最近一次的加载任务
    // Every task started and not ended yet, which a refresh cancels.
    private ArrayList<LoadTask> tasks = new ArrayList<LoadTask>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuisong_list);
        allActivity.add(this);
        initView();
    }

    private void initView() {
        back = (Button) findViewById(R.id.button1);
        back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title);
        tv_title_name.setText("消息记录");
        mListView = (ListView) findViewById(R.id.lv_listdate);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new CircleHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.yellow);
        simpleAdapter = new SimpleAdapter(
                this,
                itemArr,
                R.layout.list_push_message,
                new String[]{"createDate", "createTime", "msgCon", "msgId"},
                new int[]{R.id.list_item_trans_date,
                        R.id.list_item_trans_amt, R.id.list_item_mer_info,
                        R.id.list_item_rebate_amt});
        mListView.setAdapter(simpleAdapter);
        merId = sp.getString("merId", "");
        loginId = sp.getString("loginId", "");
        sessionId = sp.getString("sessionId", "");
        endDate = CommUtil.getDate();
        // The range is fixed once here, and refresh and load more reuse the same beginDate and
        // endDate.
        beginDate = CommUtil.getNextDate(endDate, -60);
        task = new LoadTask();
        // The parameter order must match the indexes read in doInBackground: 0 merId, 1 loginId, 2
        // beginDate, 3 endDate, 4 page number, 5 page size.
        task.execute(merId, loginId, beginDate, endDate,
                String.valueOf(pageNum), pageSize);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Refresh restarts at page 1. Every older task is cancelled, so no rows of theirs
                // land in the cleared list. finishRefresh is called immediately rather than when
                // the data arrives.
                pageNum = 1;
                for (LoadTask older : tasks) {
                    older.cancel(true);
                }
                tasks.clear();
                task = new LoadTask();
                task.execute(merId, loginId, beginDate, endDate,
                        String.valueOf(pageNum), pageSize);
                // Clearing after execute still comes before the new task's rows, because
                // onPostExecute runs on this UI thread only after this callback returns.
                itemArr.clear();
                simpleAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new PushMessageLoadmoreListener(this));
    }

    void loadMore(RefreshLayout refreshLayout) {
        // pageNum is advanced before the request; onPostExecute steps it back if the request
        // fails, and keeps it if the page turns out empty.
        pageNum++;
        task = new LoadTask();
        task.execute(merId, loginId, beginDate, endDate,
                String.valueOf(pageNum), pageSize);
        // Notifying here shows nothing new; the page's rows arrive later through onPostExecute.
        simpleAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.button1:
                    finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one page request off the UI thread. The result map carries respCode, respDesc and
     * pageNum, plus recordSum and totalNum when a reply was parsed.
     */
    class LoadTask extends AsyncTask<String, Integer, HashMap<String, String>> {
        private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            // Registering in onPreExecute, on the UI thread, lets a refresh cancel the task. A
            // cancelled AsyncTask gets onCancelled instead of onPostExecute, so its rows are never
            // added.
            tasks.add(this);
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> res = new HashMap<String, String>();
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("merId", params[0]);
                map.put("loginId", params[1]);
                map.put("beginDate", params[2]);
                map.put("endDate", params[3]);
                map.put("pageNum", params[4]);
                map.put("pageSize", params[5]);
                map.put("clientModel", Build.MODEL);
                // pageNum is stored before the request, so it is present whenever onPostExecute
                // reaches its success branch.
                res.put("pageNum", params[4]);
                String jsonStr = HttpRequest.getResponse(Constants.server_host
                        + Constants.server_queryMsgList_url, map);
                // 中断进程
                if ("999999".equals(jsonStr)) {
                    // Code 999 falls into the non-000 branch of onPostExecute, which steps pageNum
                    // back and shows respDesc.
                    res.put("respCode", "999");
                    res.put("respDesc", jsonStr);
                    return res;
                }
                final JSONTokener jsonParser = new JSONTokener(jsonStr);
                JSONObject json = (JSONObject) jsonParser.nextValue();

                // 交易状态
                String respCode = json.getString("respCode");
                // 交易描述信息
                String respDesc = json.getString("respDesc");
                // An error reply may come without totalNum; it is then "".
                String totalNum = json.optString("totalNum");
                int recordSum = 0;
                if (respCode.equals("000")) {
                    // On "000", totalNum is parsed strictly; a missing or non-numeric value throws
                    // and ends in the catch below.
                    int total = Integer
                            .parseInt(json.getString("totalNum"));
                    if (total > 0) {
                        JSONArray jsonArray = json.getJSONArray("ordersInfo");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            // recordSum counts this page's rows, not the total. It is set inside
                            // the loop, so an empty ordersInfo leaves it 0. With totalNum 23 and
                            // pageSize 10, page 3 gives recordSum 3.
                            recordSum = jsonArray.length();
                            HashMap<String, String> item = new HashMap<String, String>();

                            item.put(
                                    "createDate",
                                    CommUtil.addBarToDateString(jsonObj
                                            .getString("createDate"))
                                            + " "
                                            + CommUtil
                                            .addColonToTimeString(jsonObj
                                                    .getString("createTime")));
                            item.put("msgId", jsonObj.getString("msgId"));
                            item.put("msgCon", jsonObj.getString("msgCon"));
                            // Rows are collected here and added to itemArr in onPostExecute.
                            rows.add(item);
                        }
                    }
                }
                res.put("respCode", respCode);
                res.put("respDesc", respDesc);
                res.put("recordSum", String.valueOf(recordSum));
                res.put("totalNum", totalNum);
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or JSON failure becomes code 999 with an empty description, and
                // onPostExecute handles it like any other failed reply.
                res.put("respCode", "999");
                res.put("respDesc", "");
            }
            return res;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            tasks.remove(this);
            // rows is filled only on "000", so failed replies add nothing here.
            itemArr.addAll(rows);
            simpleAdapter.notifyDataSetChanged();
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
            String recordSum = result.get("recordSum");
            String pageNumStr = result.get("pageNum");
            dialog.hide();
            // Code "008" opens a dialog whose button starts LoginActivity and closes this screen;
            // pageNum is left as it was.
            if ("008".equals(respCode)) {
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        PushMessageActivity.this);
                builder.setTitle("提示");
                builder.setIsfalse(false);
                builder.setMessage(respDesc);
                builder.setPositiveButton("重新登录",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent introIntent2 = new Intent(
                                        PushMessageActivity.this,
                                        LoginActivity.class);
                                startActivity(introIntent2);
                                finish();
                            }
                        });
                builder.create().show();
            } else if (!"000".equals(respCode)) {
                // Undoes the increment in loadMore. If the first page fails, pageNum drops from 1
                // to 0, and the next load more requests page 1 again.
                pageNum--;
                ToastUtils.showToast(PushMessageActivity.this, respDesc);
            } else {
                SharedPreferences sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // The reported totalNum, or "" when absent, is stored under "totalNum1" in the
                // "pos" preferences.
                editor.putString("totalNum1", result.get("totalNum"));
                editor.commit();
                // The page number that was sent, not the current pageNum field, decides which
                // empty-list message is shown.
                boolean isfirstPage = pageNumStr.equals("1");
                if (isfirstPage) {
                    if ("0".equals(recordSum)) {
                        showToast("近期内你还没有推送记录");
                    }
                } else {
                    if ("0".equals(recordSum)) {
                        showToast("已无更多记录!");
                    }
                }

            }
        }
    }
}
