/*
 * Shows a paged list of a merchant's rebate records from the last 60 days, with three buttons that
 * filter it by rebate level. onCreate binds the adapter to itemArr and fetches page 1. Each
 * pull-down raises pageNum and, a second later, fetches the next page, whose rows are appended
 * below the others. RebateListTask sends the request on a worker thread and buffers the parsed
 * rows. Back on the UI thread it appends them, updates the summary line and reacts to the response
 * code. A filter click cancels outstanding fetches and pending delayed starts before clearing the
 * list and fetching page 1 again.
 */
package cn.brisanix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示返佣列表
 */
public class TestActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SimpleAdapter simpleAdapter;
    /**
     * Rows of every page loaded so far for the current filter. It is appended to only in
     * onPostExecute and cleared only in onClick, both on the UI thread.
     */
    private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();
    private String pageSize = "10";
    /**
     * One-based page of the last fetch started. onRefresh raises it, a filter click resets it to
     * 1, and a failed response sets it one below the failed page.
     */
    private int pageNum = 1;
    private String merId;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * An AsyncTask can run only once, so this instance serves only the first load. Every later
     * fetch assigns a new RebateListTask.
     */
    private RebateListTask mRebateListTask = new RebateListTask();
    // Every task started and not ended yet: a filter and onDestroy cancel them all, so no older
    // page adds the rows of another level after the clear.
    private ArrayList<RebateListTask> rebateListTasks = new ArrayList<RebateListTask>();
    // Holds the refreshes' delayed starts, which a filter and onDestroy drop as well.
    private Handler refreshHandler = new Handler();
    private String beginDate;
    private String endDate;
    /**
     * Filter sent as rebateLevel: "" for the first button, "1" and "0" for the other two.
     * doInBackground reads this field while it builds the request instead of taking it as a
     * parameter, so it must be set before the task starts.
     */
    private String rebateLevel = "";
    private Button btn_dl,btn_yj,btn_dj;
    private String typename;
    private TextView tv_onetype;
    private TextView tv_title_name;
    private Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        CommUtil.TitleBar(mContext, R.color.yellow);
        back = (Button) findViewById(R.id.button1);
        back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title);
        tv_title_name.setText("返佣记录");
        TextView tv_all = (TextView) findViewById(R.id.tv_all);
        merId = sp.getString("merId", "");
        ListView listView = (ListView) findViewById(R.id.listView_fanyong);
        tv_all.setText("共分享" + sp.getString("tgRecordSum","")+"用户");
        tv_onetype = (TextView) findViewById(R.id.tv_oneshare);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Set the color scheme of the SwipeRefreshLayout by providing 4
        // different color resources.
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(this);
        typename="全部用户";
        btn_dl = (Button) findViewById(R.id.rd_dl);
        btn_yj = (Button) findViewById(R.id.yi_yh);
        btn_dj = (Button) findViewById(R.id.dj_yh);
        btn_dj.setOnClickListener(this);
        btn_dl.setOnClickListener(this);
        btn_yj.setOnClickListener(this);
        // Moves the spinner's end position to 24 dp converted to pixels; on a display with density
        // 2.0 that is 48 px.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        endDate = CommUtil.getDate();
        beginDate = CommUtil.getNextDate(endDate, -60);
        simpleAdapter = new SimpleAdapter(this, itemArr, R.layout.item_fanyong, new String[] { "transDate", "transAmt", "rebateAmt","transMerName", "rebateRate" }, new int[] { R.id.tv_time, R.id.tv_ed, R.id.tv_lr, R.id.tv_jy, R.id.tv_type });
        listView.setAdapter(simpleAdapter);
        mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum), pageSize);
    }


    public void myOnclick(View view) {
    }

    /**
     * A pull-down loads the next page rather than reloading. pageNum is raised at once, but the
     * Runnable reads the field when it runs 1000 ms later. For example, after page 1 a swipe makes
     * it 2, and page 2's rows are appended below page 1's.
     */
    @Override
    public void onRefresh() {
        pageNum++;
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRebateListTask = new RebateListTask();
                mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum), pageSize);
                // execute runs onPreExecute synchronously on this thread, so the spinner it turns
                // on is switched off here straight away; onPostExecute clears it again when the
                // page arrives.
                mSwipeLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Cancelling here keeps finished tasks from reaching onPostExecute, which would touch the
     * adapter and views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRebateListTasks();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * cancel(true) interrupts the worker and makes AsyncTask call onCancelled instead of
     * onPostExecute. A cancelled task therefore never removes itself from rebateListTasks, which
     * is why the list is cleared here. Passing null to removeCallbacksAndMessages drops every
     * Runnable posted to refreshHandler.
     */
    private void cancelRebateListTasks() {
        for (RebateListTask task : rebateListTasks) {
            task.cancel(true);
        }
        rebateListTasks.clear();
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 查询返佣列表
     *
     */
    private class RebateListTask extends AsyncTask<String, Integer, HashMap<String, String>> {
        /**
         * Per-task buffer written only on the worker thread, so the adapter's list is never
         * touched off the UI thread; a cancelled task's rows are dropped with it.
         */
        private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            rebateListTasks.add(this);
            mSwipeLayout.setRefreshing(true);

        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            // The loop repeats only after a NumberFormatException, which is caught without a
            // return, so the same request is sent again; every other path returns. Once the task
            // is cancelled the loop ends with null, which AsyncTask passes to onCancelled, so
            // onPostExecute never sees it.
            while (!isCancelled()) {
                HashMap<String, String> hashMapTask = new HashMap<String, String>();
                try {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("merId", params[0]);
                    hashMap.put("beginDate", params[1]);
                    hashMap.put("endDate", params[2]);
                    hashMap.put("pageNum", params[3]);
                    hashMap.put("pageSize", params[4]);
                    hashMap.put("rebateLevel", rebateLevel);
                    hashMap.put("clientModel", Build.MODEL);
                    // Echoed before the request so that every returned map, error ones included,
                    // tells onPostExecute which page it was.
                    hashMapTask.put("pageNum", params[3]);
                    String json = HttpRequest.getResponse(Constants.server_host + Constants.server_queryRebateInList_url, hashMap);

                    // A body equal to "999999" becomes code "999" with a fixed message, without
                    // JSON parsing.
                    if ("999999".equals(json)) {
                        hashMapTask.put("respCode", "999");
                        hashMapTask.put("respDesc", "获取信息异常!");
                        return hashMapTask;
                    }
                    // getString throws JSONException when a key is missing, which ends in the
                    // catch below as code "999" with an empty message.
                    JSONObject obj = new JSONObject(json);
                    String respCode = obj.getString("respCode");
                    String respDesc = obj.getString("respDesc");
                    int length = 0;
                    if (respCode.equals("000")) {

                        // A non-numeric totalNum throws NumberFormatException, which sends the
                        // loop round to repeat the request.
                        if (Integer.parseInt(obj.getString("totalNum")) > 0) {
                            JSONArray jsonArray = obj.getJSONArray("ordersInfo");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, String> itemHashMap = new HashMap<String, String>();

                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                // Set on each pass to the array size, so after the loop it equals
                                // the number of rows parsed.
                                length = jsonArray.length();
                                itemHashMap.put("transDate", CommUtil.addBarToDateString(jsonObj.getString("transDate")) + " " + CommUtil.addColonToTimeString(jsonObj.getString("transTime")));
                                itemHashMap.put("transAmt", jsonObj.getString("transAmt"));
                                itemHashMap.put("rebateAmt", jsonObj.getString("rebateAmt"));
                                itemHashMap.put("transMerName", CommUtil.addUser(jsonObj.getString("transMerName")));

                                itemHashMap.put("rebateRate", jsonObj.getString("rebateRate"));
                                // Rows are kept here. onPostExecute adds them to the adapter's list
                                // on the UI thread.
                                rows.add(itemHashMap);
                            }
                        }
                    }
                    // These are read for every code that reaches this point, not only "000". If
                    // one is missing, the rows already buffered stay, while the result becomes
                    // code "999".
                    hashMapTask.put("totalRebateAmt", obj.getString("totalRebateAmt"));
                    hashMapTask.put("totalNum", obj.getString("totalNum"));
                    hashMapTask.put("respCode", respCode);
                    hashMapTask.put("respDesc", respDesc);
                    hashMapTask.put("recordSum", String.valueOf(length));
                    return hashMapTask;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hashMapTask.put("respCode", "999");
                    hashMapTask.put("respDesc", "");
                    return hashMapTask;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            rebateListTasks.remove(this);
            // Runs before any early exit, so the rows parsed show even for error codes.
            itemArr.addAll(rows);
            simpleAdapter.notifyDataSetChanged();
            mSwipeLayout.setRefreshing(false);
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
            String recordSum = result.get("recordSum");

            String resultPageNum = result.get("pageNum");
            String totalNum = result.get("totalNum");
            String totalRebateAmt = result.get("totalRebateAmt");
            // For example, typename 全部用户 with totalNum "25" and totalRebateAmt "3.50" gives
            // 全部用户25笔 and 累计返佣3.50元 on two lines.
            tv_onetype.setText(typename+totalNum+"笔\n累计返佣"+totalRebateAmt+"元");

            // Code "008" shows a dialog whose button opens LoginActivity and finishes this
            // activity; pageNum is left unchanged.
            if ("008".equals(respCode)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
                builder.setTitle("提示");
                builder.setMessage(respDesc);

                builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(TestActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                if (!"000".equals(respCode)) {
                    // For example, if page 3 fails, pageNum becomes 2 and the next pull-down
                    // raises it back to 3. resultPageNum always comes from String.valueOf, so
                    // parseInt gets a number.
                    pageNum = Integer.parseInt(resultPageNum) - 1; // the failed page is asked again next time
                    ToastUtils.showToast(TestActivity.this, respDesc);
                } else {
                    // An empty first page means there are no records at all, and an empty later
                    // page means the end was reached; pages with rows show no message.
                    boolean isFirstPage = false;
                    if (resultPageNum.equals("1")) {
                        isFirstPage = true;
                    }
                    if (isFirstPage) {
                        if ("0".equals(recordSum)) {
                            showToast("还没有返佣记录");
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

    /**
     * The three filter cases differ only in rebateLevel, typename and which button gets bg_color.
     * Each one cancels outstanding work before starting its task, because the new task registers
     * itself in onPreExecute during execute. Reversing that order would cancel the new fetch too.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                finish();
                break;

            case R.id.rd_dl:
                rebateLevel = "";
                typename = "全部用户";

                pageNum = 1;
                itemArr.clear();
                simpleAdapter.notifyDataSetChanged();
                btn_dl.setBackgroundResource(R.color.bg_color);
                btn_yj.setBackgroundResource(R.color.whilte);
                btn_dj.setBackgroundResource(R.color.whilte);
                cancelRebateListTasks();
                mRebateListTask = new RebateListTask();
                mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum), pageSize);
                break;
            case R.id.yi_yh:
                rebateLevel = "1";

                typename = "一级用户";

                pageNum = 1;
                itemArr.clear();
                simpleAdapter.notifyDataSetChanged();
                btn_dl.setBackgroundResource(R.color.whilte);
                btn_yj.setBackgroundResource(R.color.bg_color);
                btn_dj.setBackgroundResource(R.color.whilte);
                cancelRebateListTasks();
                mRebateListTask = new RebateListTask();
                mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum), pageSize);
                break;
            case R.id.dj_yh:
                rebateLevel = "0";

                typename = "代理商";

                pageNum = 1;
                itemArr.clear();
                simpleAdapter.notifyDataSetChanged();
                btn_dl.setBackgroundResource(R.color.whilte);
                btn_yj.setBackgroundResource(R.color.whilte);
                btn_dj.setBackgroundResource(R.color.bg_color);
                cancelRebateListTasks();
                mRebateListTask = new RebateListTask();
                mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum), pageSize);
                break;

        }
    }
}
