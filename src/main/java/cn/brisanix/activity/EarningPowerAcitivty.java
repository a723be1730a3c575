/*
 * Shows a ranked list of rebate totals in two tabs that share one list view and one server query.
 * Each tab click clears that tab's row list, binds a new adapter over it and runs an AsyncTask
 * that posts totType "1" (all users) or "2" (friends). The task parses the JSON reply off the main
 * thread, and onPostExecute appends the rows and refreshes the adapter held in simpleAdapter. The
 * all-user reply also carries the user's own rank, which is saved to the shared preferences and
 * shown in the header. The share icon stores a bitmap from CommUtil.convertViewToBitmap in the
 * media store and sends it through a chooser, and ShareSDK callbacks become toasts through a
 * Handler.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.brisanix.R;
import cn.brisanix.adapder.AltColorAdapter;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.view.MyScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("ResourceAsColor")
public class EarningPowerAcitivty extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,PlatformActionListener {
    /**
     * Both tabs draw into this one list view; switching tabs only swaps its adapter.
     */
    private MyScrollListView dataListView;
    // 标题切换部分
    private Button back, btn_alluser_ranking, btn_friends_ranking;
    private TextView tv_title_name, tv_friends_ranking, tv_showfanyong;
    /**
     * Always the adapter of the tab picked last; both tasks refresh through this field, not
     * through an adapter of their own.
     */
    private SimpleAdapter simpleAdapter;
    private View integral_underline, title_layout, fanyong_layout;
    private View alluser_ranking_underline;
    private String myRankNo;
    private View list_itme_layout;
    /**
     * Rows of the all-user tab, read by the AltColorAdapter built in IntegralDetails and filled
     * only by AlluserRankingTask.
     */
    private ArrayList<HashMap<String, String>> itemArr = new ArrayList<>();
    /**
     * Rows of the friends tab, read by the plain SimpleAdapter built in onClick and filled only by
     * FriendsRankingListTask.
     */
    private ArrayList<HashMap<String, String>> itemArr1 = new ArrayList<>();
    private ImageView iv_fenxiang,iv_jietu;
    private Button btn_fenxiang;
    private View lay_jiepin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivity.add(this);
        setContentView(R.layout.activity_earning_power);
        // Initialises ShareSDK with this context; the Platform callbacks at the end of the class
        // are the ones it delivers.
        ShareSDK.initSDK(this);
        initView();
        CommUtil.TitleBar(mContext, R.color.yellow);
    }

    private void initView() {
        btn_alluser_ranking = (Button) findViewById(R.id.btn_alluser_ranking);
        btn_friends_ranking = (Button) findViewById(R.id.btn_friends_ranking);
        title_layout = findViewById(R.id.title_layout);
        fanyong_layout = findViewById(R.id.fanyong_layout);
        tv_friends_ranking = (TextView) findViewById(R.id.tv_friends_ranking);
        alluser_ranking_underline = findViewById(R.id.alluser_ranking_underline);
        integral_underline = findViewById(R.id.integral_underline);
        tv_showfanyong = (TextView) findViewById(R.id.tv_showfanyong);
        iv_fenxiang = (ImageView) findViewById(R.id.iv_right);
        // The title bar's right icon is made visible and turned into the share button; its click
        // runs the iv_right case in onClick.
        iv_fenxiang.setVisibility(View.VISIBLE);
        iv_fenxiang.setImageResource(R.drawable.fenxiangw);
        iv_jietu = (ImageView) findViewById(R.id.iv_jietu);

        lay_jiepin = findViewById(R.id.lay_jiepin);
        lay_jiepin.setOnClickListener(this);
        btn_fenxiang = (Button) findViewById(R.id.btn_fenxiang);
        btn_fenxiang.setOnClickListener(this);
        iv_fenxiang.setOnClickListener(this);

        btn_alluser_ranking.setOnClickListener(this);
        btn_friends_ranking.setOnClickListener(this);
        title_layout.setOnClickListener(this);
        alluser_ranking_underline.setOnClickListener(this);
        integral_underline.setOnClickListener(this);
        fanyong_layout.setOnClickListener(this);
        back = (Button) findViewById(R.id.button1);
        back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title);
        tv_title_name.setText("挣钱能力排行");
        // RATE_avlBal is read from the preferences only here; with nothing stored the label shows
        // 0.00元, and neither task updates it.
        String RebateBal = sp.getString("RATE_avlBal", "0.00");
        tv_showfanyong.setText(RebateBal+"元");

        // A null default tells "no rank yet" apart from a stored rank; for example, a stored "12"
        // is shown as 第12名.
        myRankNo = sp.getString("myRankNo", null);
        if (myRankNo == null) {
            tv_friends_ranking.setText("暂无排名");
        } else {
            tv_friends_ranking.setText("第" + myRankNo + "名");
        }
        dataListView = (MyScrollListView) findViewById(R.id.listview);
        // The screen opens on the all-user tab: its adapter is bound first, then totType "1" is
        // fetched to fill itemArr.
        IntegralDetails();
        new AlluserRankingTask().execute(new String[]{"1"});

    }

    /**
     * Builds a fresh AltColorAdapter over itemArr, mapping rankNo, merName, tgNum and rebateAmt to
     * the four row views in that order.
     */
    private void IntegralDetails() {
        // 所有人排行列表的适配器
        simpleAdapter = new AltColorAdapter(this, itemArr,
                R.layout.list_alluser_list, new String[]{"rankNo", "merName",
                "tgNum", "rebateAmt"}, new int[]{R.id.tv_ranking,
                R.id.tv_name, R.id.tv_name_phone, R.id.tv_integral_value});

        // The binder acts only on ImageView slots given a Drawable; returning false leaves every
        // text field to the default SimpleAdapter binding.
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if ((view instanceof ImageView) & (data instanceof Drawable)) {
                    ImageView iv = (ImageView) view;
                    Drawable drawable = (Drawable) data;
                    iv.setImageDrawable(drawable);
                    return true;
                } else
                    return false;

            }
        });
        // Setting the adapter replaces whatever the friends tab had bound, which is how switching
        // back to this tab takes effect.
        dataListView.setAdapter(simpleAdapter);
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while handling a click is printed and swallowed, so the screen
        // stays open.
        try {
            switch (v.getId()) {
                case R.id.button1: // 返回
                    finish();
                    break;
                case R.id.fanyong_layout: //返现

                    // Opens TixianActivity; the balance shown here is not passed to it.
                    startActivity(new Intent(this,TixianActivity.class));
                    break;
                case R.id.iv_right: //分享

                    // The bitmap is inserted into the media store so that the receiving app can
                    // read it through a content Uri.
                    Bitmap bm = CommUtil.convertViewToBitmap(this, this);
                    String str = MediaStore.Images.Media.insertImage( getContentResolver(), bm, null,null );
                    if (str == null) { showToast("截图保存失败"); break; }
                    // insertImage returned a content URI string, which is parsed here to be sent
                    // as EXTRA_STREAM.
                    Uri uri = Uri.parse( str );
                    Intent intent = new Intent();

                    // Restricting the intent to one package means the chooser offers only that
                    // app's share targets; if it is not installed, the chooser has nothing to
                    // list.
                    intent.setPackage("com.tencent.mm");

                    intent.setAction( Intent.ACTION_SEND );
                    intent.putExtra( Intent.EXTRA_STREAM, uri );
                    intent.setType( "image/*" );
                    startActivity( Intent.createChooser( intent,"分享到") );
                    break;


                case R.id.btn_alluser_ranking: // 所有人排名
                    // Clearing first, then rebinding through IntegralDetails, keeps rows from an
                    // earlier load from being repeated when the tab is clicked again.
                    itemArr.clear();
                    IntegralDetails();
                    // The selected tab gets yellow text and a yellow underline, and the other tab
                    // goes back to black text and the jfunder_line underline.
                    btn_alluser_ranking.setTextColor(getResources().getColor(
                            R.color.yellow));
                    btn_friends_ranking.setTextColor(getResources().getColor(
                            R.color.text_black));
                    alluser_ranking_underline
                            .setBackgroundResource(R.color.yellow);
                    integral_underline
                            .setBackgroundResource(R.color.jfunder_line);
                    // Refetches every time the tab is picked, so the saved rank is also refreshed
                    // each time.
                    new AlluserRankingTask().execute(new String[]{"1"});
                    break;
                case R.id.btn_friends_ranking: // 好友排名
                    // Friends rows use a separate row layout and a plain SimpleAdapter over
                    // itemArr1.
                    itemArr1.clear();

                    // The field is replaced so that the later refresh in FriendsRankingListTask
                    // targets this adapter.
                    simpleAdapter = new SimpleAdapter(this, itemArr1,
                            R.layout.list_friend_list, new String[]{"rankNo",
                            "merName", "tgNum", "rebateAmt"}, new int[]{
                            R.id.srcore_detailsid, R.id.srcore_details_name,
                            R.id.srcore_details_data, R.id.srcore_details_value});
                    dataListView.setAdapter(simpleAdapter);

                    btn_alluser_ranking.setTextColor(getResources().getColor(
                            R.color.text_black));
                    btn_friends_ranking.setTextColor(getResources().getColor(
                            R.color.yellow));
                    alluser_ranking_underline
                            .setBackgroundResource(R.color.jfunder_line);
                    integral_underline
                            .setBackgroundResource(R.color.yellow);
                    // Uses the same endpoint as the all-user list; only totType "2" tells the two
                    // queries apart.
                    new FriendsRankingListTask().execute(new String[]{"2"});

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 排行
    class AlluserRankingTask extends AsyncTask<String, Integer, HashMap<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // dialog comes from BaseActivity and stays up until onPostExecute hides it, whatever
            // the result.
            dialog.show();

        }

        /**
         * params[0] is the totType sent to the server. The string "999999" from HttpRequest is
         * mapped to respCode "999", with that string as the description. If parsing throws, the
         * error is printed and the partly filled map is returned. A missing respCode then counts
         * as failure in onPostExecute, with a fixed description.
         */
        @Override
        protected HashMap<String, Object> doInBackground(String... params) {

            System.out.println("doInBackground PID"
                    + Thread.currentThread().getId());
            // Holds the result that onPostExecute reads: list with the rows, respCode, respDesc
            // and myRankNo.
            HashMap<String, Object> map = new HashMap<String, Object>();

            try {

                HashMap<String, String> datamap = new HashMap<String, String>();
                // params[0] is "1" in both places this task is started.
                datamap.put("totType", params[0]);


                String url = Constants.server_host + Constants.server_queryRebateTotList_url;

                String str_json = HttpRequest.getResponse(url, datamap);

                // Checked before parsing because JSONTokener would read this reply as a number,
                // and the JSONObject cast below would then throw.
                if ("999999".equals(str_json)) {
                    map.put("respCode", "999");
                    map.put("respDesc", str_json);
                    return map;
                }
                JSONTokener jsonTokener = new JSONTokener(str_json);
                JSONObject objInfo = (JSONObject) jsonTokener.nextValue();

                String respCode = objInfo.getString("respCode");
                String respDesc = objInfo.getString("respDesc");
                if (respCode.equals("000")) {
                    // totalNum decides whether ordersInfo is read; with 0 the map gets no list and
                    // onPostExecute adds nothing, yet the result still counts as success.
                    int count = Integer.parseInt(objInfo.getString("totalNum"));
                    if (count > 0) {
                        JSONArray jsonArray = objInfo.getJSONArray("ordersInfo");

                        ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = jsonArray.getJSONObject(i);

                            HashMap<String, String> item = new HashMap<String, String>();
                            item.put("rankNo", temp.getString("rankNo"));
                            // Each row holds display strings: merName and tgNum pass through
                            // CommUtil helpers, and rebateAmt gets 元 appended, so 12.50 becomes
                            // 12.50元.
                            item.put("merName", CommUtil.addUser(temp.getString("merName")));
                            item.put("tgNum", CommUtil.removeDecimal(temp.getString("tgNum")));
                            item.put("rebateAmt",
                                    temp.getString("rebateAmt")
                                            + "元");
                            listData.add(item);

                        }
                        map.put("list", listData);
                    }
                }

                // respCode is put only after all rows are parsed, so a failure in any row leaves
                // it unset, and the fallback description in the catch applies.
                map.put("respCode", respCode);
                map.put("respDesc", respDesc);
                // myRankNo is read whatever respCode says; onPostExecute uses it only when
                // respCode is 000.
                map.put("myRankNo", objInfo.getString("myRankNo"));


            } catch (Exception e) {
                e.printStackTrace();
                if (map.get("respCode") == null) map.put("respDesc", "获取信息异常!");
            }

            return map;
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> map) {
            super.onPostExecute(map);
            // New rows are appended to itemArr, the list the all-user adapter reads.
            ArrayList<HashMap<String, String>> listData = (ArrayList<HashMap<String, String>>) map
                    .get("list");
            if (listData != null) {
                for (int i = 0; i < listData.size(); i++) {
                    HashMap<String, String> item = listData.get(i);
                    itemArr.add(item);
                    System.out.println("xxxxx1");
                }

            }
            // Notifies whichever adapter is current; if the friends tab was picked while this task
            // ran, that adapter is the one redrawn.
            if (simpleAdapter != null){
                simpleAdapter.notifyDataSetChanged();
                System.out.println("xxxx2");
            }

            String respCode = (String) map.get("respCode");
            String respDesc = (String) map.get("respDesc");
            // The dialog is hidden on both outcomes before respCode is checked.
            dialog.hide();
            if (!"000".equals(respCode)) {
                showToast(respDesc);
            } else {

                // On success the rank is saved so that initView can show it on the next visit
                // before any query returns.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("myRankNo", (String) map.get("myRankNo"));
                editor.commit();

                myRankNo = ((String) map.get("myRankNo"));

                tv_friends_ranking.setText("第" + myRankNo + "名");
            }

        }

    }

    // 好友排行异步任务
    class FriendsRankingListTask extends AsyncTask<String, Integer, HashMap<String, Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shares the BaseActivity dialog with the all-user task; onPostExecute dismisses it.
            dialog.show();
        }

        @Override
        protected HashMap<String, Object> doInBackground(String... params) {
            System.out.println("doInBackground PID"
                    + Thread.currentThread().getId());
            HashMap<String, Object> map = new HashMap<String, Object>();
            try {
                HashMap<String, String> datamap = new HashMap<String, String>();
                datamap.put("totType", params[0]);

                String url = Constants.server_host + Constants.server_queryRebateTotList_url;

                String str_json = HttpRequest.getResponse(url, datamap);

                // Same check as in the all-user task, and for the same reason, before the reply is
                // parsed.
                if ("999999".equals(str_json)) {
                    map.put("respCode", "999");
                    map.put("respDesc", str_json);
                    return map;
                }
                JSONTokener jsonTokener = new JSONTokener(str_json);
                JSONObject objInfo = (JSONObject) jsonTokener.nextValue();

                String respCode = objInfo.getString("respCode");
                String respDesc = objInfo.getString("respDesc");
                // count is set to the array length inside the loop, so an empty ordersInfo or a
                // non-000 reply leaves recordSum at "0".
                int count = 0;
                if (respCode.equals("000")) {
                    // Unlike the all-user task, no totalNum is read; an empty ordersInfo still
                    // stores an empty list.
                    JSONArray jsonArray = objInfo.getJSONArray("ordersInfo");
                    ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject temp = jsonArray.getJSONObject(i);
                        count = jsonArray.length();
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("rankNo", temp.getString("rankNo"));
                        item.put("merName", CommUtil.addUser(temp.getString("merName")));
                        item.put("tgNum", CommUtil.removeDecimal(temp.getString("tgNum")));
                        // Rows are built exactly as in AlluserRankingTask, so both row layouts get
                        // the same four display strings.
                        item.put("rebateAmt", temp.getString("rebateAmt") + "元");
                        listData.add(item);
                        System.out.println("xxxxx3"+CommUtil.addUser(temp.getString("merName")));
                    }
                    map.put("list", listData);
                }

                map.put("respCode", respCode);
                map.put("respDesc", respDesc);
                map.put("recordSum", String.valueOf(count));

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether in the request, the parsing or a single row, yields
                // respCode 999 with an empty respDesc, which onPostExecute passes to showToast.
                map.put("respCode", "999");
                map.put("respDesc", "");
                return map;
            }
            return map;
        }

        @Override
        protected void onPostExecute(HashMap<String, Object> map) {
            super.onPostExecute(map);
            // A failed query adds no rows and shows its description.
            dialog.dismiss();
            if (!"000".equals(map.get("respCode")))
                showToast((String) map.get("respDesc"));
            System.out.println("onPostExecute PID" + Thread.currentThread().getId());
            System.out.println("xxx4");

            // Rows are appended to itemArr1 and the current adapter redraws; that is the friends
            // adapter unless the all-user tab was picked meanwhile.
            ArrayList<HashMap<String, String>> listData = (ArrayList<HashMap<String, String>>) map
                    .get("list");

            if (listData != null) {
                for (int i = 0; i < listData.size(); i++) {
                    HashMap<String, String> item = listData.get(i);
                    itemArr1.add(item);
                    System.out.println("xxxxx18"+listData.get(i).toString());

                }
            }
            if (simpleAdapter != null)
                simpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty: a row tap changes nothing on this screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }


    /**
     * Built while the activity is constructed, so it handles messages on that thread; codes 0 and
     * 1 show the cancel and success toasts, and any other code shows the third message.
     */
    @SuppressLint("ShowToast") Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            if(msg.what==0){
                Toast.makeText(EarningPowerAcitivty.this,"取消分享",1000).show();
            }else if(msg.what==1){
                Toast.makeText(EarningPowerAcitivty.this,"分享成功",1000).show();
            }else{
                Toast.makeText(EarningPowerAcitivty.this,"您的手机未安装微信，请安装……",1000).show();
            }
        }
    };
    //取消
    @Override
    public void onCancel(Platform platform, int action) {
        // Each ShareSDK callback only posts its code; the toast itself is built in handleMessage.
        handler.sendEmptyMessage(0);
    }
    //成功
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        handler.sendEmptyMessage(1);
    }
    //失败
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Every error, whatever the Throwable, sends code 2 and so shows the third toast.
        handler.sendEmptyMessage(2);
    }


}
