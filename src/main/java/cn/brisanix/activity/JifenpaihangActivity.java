/*
 * Shows a points leaderboard together with the current merchant's name, masked phone, avatar, rank
 * and points. In onCreate a pull-to-refresh header and a SimpleAdapter are wired to the shared
 * itemArr list, then QueryScoreTotListTask fetches the ranking. The task parses the JSON reply
 * into one row map per entry in doInBackground and hands the rows back. onPostExecute appends them
 * to itemArr, updates the header and toggles the load button. A pull to refresh clears itemArr and
 * runs the same task again, so the list is always rebuilt from a fresh reply.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.adapder.AltColorAdapter;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;

import com.lidroid.xutils.BitmapUtils;
import com.scwang.smartrefresh.header.CircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JifenpaihangActivity extends BaseActivity implements
        View.OnClickListener {

    private RefreshLayout refreshLayout;
    private JifenpaihangActivity jifenpaihangActivity;
    private Button btn_back;
    private ListView mListView;
    private TextView img_fenxiang;
    private TextView tv_paiming;
    private TextView tv_jifen;
    private TextView tv_mername;
    private TextView tv_tel_phone;
    /**
     * Backing list the adapter reads directly; every change to it must be followed by
     * notifyDataSetChanged for the ListView to show it.
     */
    private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();
    private SimpleAdapter simpleAdapter;
    private ImageView iv_touxiang;
    private BitmapUtils bitmapUtils;
    private SwipeRefreshLayout mSwipeLayout;
    private Button btn_jiazai;
    private String pageSize = "10";
    /**
     * Written by doInBackground from the reply's "totalNum" and read in onPostExecute to decide
     * whether the load button stays visible.
     */
    private int totalNum;
    /**
     * beginDate and endDate are set in init from CommUtil.getDate and a -60 day offset.
     */
    private String beginDate;
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivity.add(this);
        jifenpaihangActivity = this;
        bitmapUtils = new BitmapUtils(jifenpaihangActivity);
        setContentView(R.layout.activity_jifenpaihang);

        mListView = (ListView) findViewById(R.id.listview);
        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);//获取刷新布局
        // 使用CircleHeader（贝塞尔指示器） 设置下拉散开至满屏动画的主题颜色 需要和Refresh在一块使用 否则没有动画效果
        refreshLayout.setRefreshHeader(new CircleHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.yellow);
        // Starts a new fetch, then empties the list and tells the adapter at once. The rows come
        // back later when onPostExecute appends them, and finishRefresh ends the refresh animation
        // without waiting for the fetch.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//添加刷新的监听
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                new QueryScoreTotListTask().execute();
                //刷新就是清除原来的数据，再去联网加载数据
                itemArr.clear();//清除数据
                simpleAdapter.notifyDataSetChanged();//刷新Adapter

                refreshlayout.finishRefresh();
                //刷新完成
            }
        });


        init();
    }

    private void init() {
        // sp is the preferences object inherited from BaseActivity; these are the values the login
        // flow stored.
        String merName = sp.getString("merName", "");
        String merPhone = sp.getString("loginId", "");
        String faceImgUrl = sp.getString("faceImgUrl", "");

        endDate = CommUtil.getDate();
        beginDate = CommUtil.getNextDate(endDate, -60);

        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_mername = (TextView) findViewById(R.id.mername);
        tv_paiming = (TextView) findViewById(R.id.paiming);
        tv_tel_phone = (TextView) findViewById(R.id.tel_phone);
        btn_back = (Button) findViewById(R.id.web_title_back);
        btn_jiazai = (Button) findViewById(R.id.jiazai);
        img_fenxiang = (TextView) findViewById(R.id.img_fenxiang);
        img_fenxiang.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_jiazai.setOnClickListener(this);
        tv_mername.setText(merName);
        tv_tel_phone.setText(CommUtil.addBarToMobile(merPhone));
        //设置默认头像
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.touxiang);
        if (faceImgUrl != null) {
            bitmapUtils.display(iv_touxiang, faceImgUrl);
        } else {
            iv_touxiang.setImageResource(R.drawable.touxiang);
        }

        // Maps row keys to views: rankNo to tv_ranking, merInfo to tv_name_phone, transAmt to
        // tv_integral_value and bookmarkDr to img_ranking.
        simpleAdapter = new AltColorAdapter(this, itemArr,
                R.layout.list_item_list, new String[]{"rankNo", "merInfo",
                "transAmt", "bookmarkDr"}, new int[]{R.id.tv_ranking,
                R.id.tv_name_phone, R.id.tv_integral_value, R.id.img_ranking});
        // Drawable values are put straight into ImageViews, because SimpleAdapter's own binding
        // does not take Drawables; returning false leaves all other values, text included, to the
        // default binding.
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if ((view instanceof ImageView) & (data instanceof Drawable)) {
                    ImageView iv = (ImageView) view;
                    Drawable drawable = (Drawable) data;
                    iv.setImageDrawable(drawable);
                    return true;
                } else {
                    return false;
                }
            }
        });
        mListView.setAdapter(simpleAdapter);

        // 数据获取
        new QueryScoreTotListTask().execute();
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.web_title_back:
                    this.finish();
                    break;
                case R.id.img_fenxiang:
                    //积分兑换
                    intent = new Intent(jifenpaihangActivity,
                            WebViewActivity.class);
                    // Opens the points-exchange page in WebViewActivity; the title and type extras
                    // are read by that activity.
                    intent.putExtra("url", "http://points.example:9999/jf.html");//要打开的网页的地址
                    intent.putExtra("title", "积分兑换");//打开的网页的标题
                    intent.putExtra("type", "易宝");
                    jifenpaihangActivity.startActivity(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    class QueryScoreTotListTask extends
            AsyncTask<String, Integer, HashMap<String, Object>> {

        @Override
        protected void onPreExecute() {
            // dialog comes from BaseActivity; it is shown here and hidden in onPostExecute, so it
            // covers the whole fetch.
            dialog.setMessage("");
            dialog.show();
        }

        @Override
        protected HashMap<String, Object> doInBackground(String... params) {
            System.out
                    .println("doInBackground PID" + Thread.currentThread().getId());
            HashMap<String, Object> ret = new HashMap<String, Object>();
            try {
                // The request is sent with an empty parameter map.
                HashMap<String, String> requestParams = new HashMap<String, String>();
                String responseStr = HttpRequest
                        .getResponse(Constants.server_host
                                + Constants.server_queryScoreTotList_url,
                                requestParams);
                // The sentinel string is returned as respDesc, so the failure toast in
                // onPostExecute shows it as is.
                if ("999999".equals(responseStr)) {
                    ret.put("respCode", "999");
                    ret.put("respDesc", responseStr);
                    return ret;
                }

                JSONTokener jsonTokener = new JSONTokener(responseStr);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                String respCode = jsonObject.getString("respCode");
                String respDesc = jsonObject.getString("respDesc");
                System.out.println(jsonObject);
                if (respCode.equals("000")) {
                    JSONArray jsonArray = null;
                    // A non-numeric totalNum throws NumberFormatException; the catch reports code
                    // "999" with an empty description.
                    totalNum = Integer.parseInt(jsonObject.getString("totalNum"));// 记录数
                    // With totalNum 0 no "list" and no rank keys are added, so onPostExecute
                    // appends no rows.
                    if (totalNum > 0) {
                        jsonArray = jsonObject.getJSONArray("ordersInfo");
                        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

                        //临时记录最后一条数据的排名,商户名和交易金额
                        JSONObject jsonedObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // 同时存放文字和图标，因此不限定值类型
                            HashMap map1 = new HashMap();
                            String merId = object.getString("merId");//商户号
                            String merMobile = object.getString("merMp");//商户手机号
                            String transAmt = object.getString("transAmt");//交易金额

                            map1.put("merId", merId);
                            map1.put("merInfo",
                                    CommUtil.addBarToMobile(merMobile));
                            map1.put("transAmt",
                                    CommUtil.removeDecimal(transAmt));

                            Drawable drawable_quanyi = getResources()
                                    .getDrawable(R.drawable.quanyi);
                            Drawable drawable_quaner = getResources()
                                    .getDrawable(R.drawable.quaner);
                            Drawable drawable_quansan = getResources()
                                    .getDrawable(R.drawable.quansan);

                            // The first three rows show padded spaces plus merName with a medal
                            // icon instead of a rank number. For i = 3 with rankNo "4" and merName
                            // "A", the row text is "4        A" and bookmarkDr is null, so no icon
                            // is bound.
                            if (i == 0) {
                                map1.put("rankNo", "          "
                                        + object.getString("merName"));
                                map1.put("bookmarkDr", drawable_quanyi);
                            } else if (i == 1) {
                                map1.put("rankNo", "          "
                                        + object.getString("merName"));
                                map1.put("bookmarkDr", drawable_quaner);
                            } else if (i == 2) {
                                map1.put("rankNo", "          "
                                        + object.getString("merName"));
                                map1.put("bookmarkDr", drawable_quansan);
                            } else {
                                map1.put("rankNo",
                                        object.getString("rankNo")
                                                + "        "
                                                + object.getString("merName"));
                                map1.put("bookmarkDr", null);
                            }

                            list.add(map1); // 将HashMap加入数组

                            System.out.println("xxxxx1");
                        }
                        ret.put("list", list); // 将数组放入表格ret中

                        // The last array entry supplies the header's rank and points. If the array
                        // is empty while totalNum > 0, index -1 throws and the catch reports
                        // "999".
                        jsonedObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                        ret.put("rankNo", jsonedObject.getString("rankNo"));
                        ret.put("merName", jsonedObject.getString("merName"));
                        ret.put("merMp", jsonedObject.getString("merMp"));
                        ret.put("transAmt", CommUtil.removeDecimal(jsonedObject.getString("transAmt")));
                    }
                }

                // respCode and respDesc are put on every path that reaches here, including a
                // non-"000" reply, which carries no list.
                ret.put("respCode", respCode);
                ret.put("respDesc", respDesc);
                System.out.println("xxxxx==========");
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or network exception collapses to code "999" with an empty
                // description, so the toast text is empty.
                ret.put("respCode", "999");
                ret.put("respDesc", "");
            }
            return ret;
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> ret) {
            super.onPostExecute(ret);
            System.out.println("onPostExecute PID"
                    + Thread.currentThread().getId());
            ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) ret
                    .get("list");
            if (list != null) {
                // The loop stops at size() - 1, so the last entry, whose fields fill the header,
                // is not appended; 11 entries give 10 rows.
                for (int i = 0; i < list.size()-1; i++) {
                    HashMap<String, String> map = list.get(i);
                    itemArr.add(map);
                    System.out.println("xxxxx1");
                }
            }

            // The load button is hidden only when totalNum is exactly 10; any other count leaves
            // its visibility unchanged.
            if (totalNum == 10) {
                btn_jiazai.setVisibility(View.GONE);
            }
            if (simpleAdapter != null) {
                simpleAdapter.notifyDataSetChanged();
                System.out.println("xxxx2");
            }
            String respCode = (String) ret.get("respCode");
            String respDesc = (String) ret.get("respDesc");
            // The dialog is hidden before the header or toast update, on both the success and the
            // failure path.
            dialog.hide();

            if ("000".equals(respCode)) {
                String rankNo = (String) ret.get("rankNo");
                String transAmt = (String) ret.get("transAmt");

                // Renders the rank as "第" + rankNo + "名"; with rankNo "7" the text is "第7名".
                tv_paiming.setText("第" + rankNo + "名");
                tv_jifen.setText(transAmt);

            } else {
                // On any code other than "000" only a toast is shown, and the header keeps its
                // previous text.
                showToast(respDesc);
            }
        }
    }
}
