/*
 * Lists the merchant's transactions page by page, filtered by transaction state and by fee
 * channel, with pull-to-refresh and load-more. Setup starts a fee-channel query and a first page
 * load. Each later filter pick, refresh or load-more sets the fields state, feilv and pageNum and
 * calls getData, which starts a LoadTask. The tasks read those fields and write list_pay and
 * payListAdapter from onPostExecute on the main thread, so these fields are the state shared
 * between the popups, the refresh listeners and the replies. Both tasks use the inherited dialog
 * and sp.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.adapder.PayFeiLvAdapter;
import cn.brisanix.adapder.PayListAdapter;
import cn.brisanix.adapder.PayStateAdapter;
import cn.brisanix.eneity.FeiLv;
import cn.brisanix.eneity.FeiLvList;
import cn.brisanix.eneity.Pay;
import cn.brisanix.eneity.PayList;
import cn.brisanix.eneity.PayState;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.header.CircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易查询模块
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class PayListActivity extends BaseActivity {

    /*
     * 返回按钮
     */
    private Button btnBack;
    /*
     * 费率选择
     */
    private Button btn_feilv;
    /*
     * 交易状态选择
     */
    private TextView txt_pay_state;
    /**
     * pop弹框
     */
    private PopupWindow pop_state, pop_feilv;
    /*
     * 状态
     */
    private ListView payStateListView, feiLvListView, pay_list_data_list;

    // Created in LoadTask.onPostExecute for each successful page-1 result, or for the first page
    // that succeeds; the refresh and load-more listeners notify it once it exists.
    private PayListAdapter payListAdapter;

    /*
     * 费率提提取
     */
    private List<FeiLvList> list_feilv = new ArrayList<FeiLvList>();
    /*
     * 状态
     */
    private List<PayState> list_pays_tate = new ArrayList<PayState>();
    /*
     * 交易数据
     */
    private List<PayList> list_pay = new ArrayList<PayList>();

    /*
     * 进度条
     */
    private ProgressDialog progressDialog;
    private RefreshLayout refreshLayout;
    // Kept as the outer activity so the inner listeners and tasks can use it as their Context.
    private PayListActivity payListActivity;
    // Current filters sent with every page request: state is a transaction-state code and feilv a
    // gateId from the fee list, both starting as "" for the first load. pageSize stays "10".
    private String state = "", feilv = "", pageSize = "10";
    // Page number, counting from 1. It is set back to 1 whenever a filter or refresh starts a new
    // list, raised by loadMore, and read again by LoadTask.onPostExecute when the reply comes in.
    private int pageNum = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivity.add(this);
        setContentView(R.layout.activity_pay_list);
        payListActivity = this;
        initViewsForFind();
        // The first page uses empty filter codes, matching the initial values of state and feilv.
        getData("", "", pageNum);
    }


    private void initViewsForFind() {
        txt_pay_state = (TextView) findViewById(R.id.txt_pay_state);
        pay_list_data_list = (ListView) findViewById(R.id.lv_listdate);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new CircleHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.yellow);

        btn_feilv = (Button) findViewById(R.id.btn_feilv);
        btnBack = (Button) findViewById(R.id.pay_list_btn_back);


        // Fee channels are fetched once per screen. btn_feilv gets its click listener only when
        // this query succeeds, so until then tapping it does nothing.
        new QueryMerFeeInfoTask().execute(sp.getString("merId", ""));
        // 状态
        list_pays_tate.add(new PayState("全部交易", ""));
        // The second value of each PayState is the code sent as transStat; the empty code of the
        // first entry asks for all states.
        list_pays_tate.add(new PayState("交易成功", "S"));
        list_pays_tate.add(new PayState("交易失败", "F"));
        list_pays_tate.add(new PayState("未付款", "I"));

        // 返回监听事件
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 选择交易状态
        txt_pay_state.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPayStatePowWindow();
            }
        });
        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The request is only started here. notifyDataSetChanged and finishRefresh run at
                // once, before the reply, and the new rows arrive through LoadTask.onPostExecute,
                // which replaces the list for page 1.
                pageNum = 1;
                list_pay.clear();
                getData(state, feilv, pageNum);
                if (payListAdapter != null) payListAdapter.notifyDataSetChanged();
                refreshlayout.finishRefresh();
            }
        });
        // 加载
        refreshLayout.setOnLoadmoreListener(new PayListLoadmoreListener(this));
    }

    void loadMore(RefreshLayout refreshlayout) {
        // The page number is raised before the request, so the next load asks for the
        // following page with the current filters; a failed load steps it back.
        pageNum++;
        getData(state, feilv, pageNum);
        if (payListAdapter != null) payListAdapter.notifyDataSetChanged();
        refreshlayout.finishLoadmore();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog is shared by both tasks, so it may still be showing when the screen closes.
        if (dialog != null) dialog.dismiss();
    }

    /**
     * 显示交易状态
     */
    private void showPayStatePowWindow() {
        // A new popup and list are built on each call. On a 1080×1920 screen the popup is 360 wide
        // and 384 tall (1080/3, 1920/5), and sits 83 pixels left of txt_pay_state (1080/13 =
        // 83.07, cast to 83) and 26 below it.
        View view = LayoutInflater.from(payListActivity).inflate(R.layout.popwindow_layout, null);
        payStateListView = (ListView) view.findViewById(R.id.pop_listview);
        payStateListView.setAdapter(new PayStateAdapter(payListActivity, list_pays_tate));
        // 参数：1view、2宽度、3高度、4是否可获取焦点
        pop_state = new PopupWindow(view, getScreenWidth(payListActivity) / 3, getScreenHeight(payListActivity) / 5, true);
        // 点击popwindow以外 pop自动消失
        pop_state.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling instead of being
        // consumed here.
        pop_state.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        pop_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.tanchukuang));
        pop_state.showAsDropDown(txt_pay_state, -(int) ((float) getScreenWidth(payListActivity) / 13), 26);
        payStateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // Picking a state starts a fresh list: back to page 1, list_pay cleared and the
                // label updated before the request, while feilv is kept.
                pop_state.dismiss();
                pageNum = 1;
                list_pay.clear();
                state = list_pays_tate.get(position).getPayCode();
                txt_pay_state.setText(list_pays_tate.get(position).getPayName());
                getData(state, feilv, pageNum);
            }
        });
    }

    /**
     * 显示通过费率 提下拉列表。
     */
    private void showFeiLvPowWindow() {
        // Same popup as the state picker, but a third of the screen tall. It is also anchored to
        // txt_pay_state, shifted right by a quarter of the width: 270 pixels on a 1080-wide
        // screen.
        View view = LayoutInflater.from(payListActivity).inflate(R.layout.popwindow_layout, null);
        feiLvListView = (ListView) view.findViewById(R.id.pop_listview);
        feiLvListView.setAdapter(new PayFeiLvAdapter(payListActivity, list_feilv));
        // 参数：1view、2宽度、3高度、4是否可获取焦点
        pop_feilv = new PopupWindow(view, getScreenWidth(payListActivity) / 3, getScreenHeight(payListActivity) / 3, true);
        // 点击popwindow以外 pop自动消失
        pop_feilv.setTouchable(true);
        pop_feilv.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        pop_feilv.setBackgroundDrawable(getResources().getDrawable(R.drawable.tanchukuang));
        pop_feilv.showAsDropDown(txt_pay_state, (int) ((float) getScreenWidth(payListActivity) / 4), 26);
        feiLvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                // The chosen row's gateId becomes feilv while state is kept. Position 0 is the
                // 全部通道 row inserted by QueryMerFeeInfoTask.
                pop_feilv.dismiss();
                pageNum = 1;
                list_pay.clear();
                feilv = list_feilv.get(position).getGateId();
                getData(state, feilv, pageNum);
            }
        });
    }

    // Both helpers read the default display's size in pixels through WindowManager; the popups are
    // sized from these values.
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    private static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 获取查询模块数据。
     */
    private void getData(String transState, String gateId, int pageNum) {
        // Session values are reread from sp on every request, so any change there applies to the
        // next page.
        String merId = sp.getString("merId", "");
        String loginId = sp.getString("loginId", "");
        String sessionId = sp.getString("sessionId", "");
        String endDate = CommUtil.getDate();
        String beginDate = CommUtil.getNextDate(endDate, -60);
        // The argument order is fixed. doInBackground reads sessionId at 0, merId at 1, beginDate
        // at 3, endDate at 4, state at 5, gateId at 6, page at 7 and size at 8; index 2 is not
        // read.
        new LoadTask().execute(sessionId, merId, loginId, beginDate, endDate, transState, gateId, String.valueOf(pageNum), pageSize);
    }

    /**
     * 查询模块异步加载
     */
    class LoadTask extends AsyncTask<String, Integer, Pay> {
        @Override
        protected void onPreExecute() {
            // Shows the shared dialog on the main thread before the request. onPostExecute hides
            // it first thing, whatever the outcome.
            dialog.setMessage("正在加载。。。");
            dialog.show();
        }

        @Override
        protected Pay doInBackground(String... params) {
            // pay is returned only on the error paths; a parsed reply is returned as its own
            // object.
            Pay pay = new Pay();
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("sessionId", params[0]);
                map.put("merId", params[1]);
                map.put("beginDate", params[3]);
                map.put("endDate", params[4]);
                map.put("transStat", params[5]);
                map.put("gateId", params[6]);
                map.put("pageNum", params[7]);
                map.put("pageSize", params[8]);
                map.put("clientModel", Build.MODEL);

                String url = Constants.server_host + Constants.server_queryPayList_url;
                String result = HttpRequest.getResponse(url, map);
                // The string "999999" from HttpRequest is mapped to respCode 999. An exception, a
                // reply that does not parse among them, ends as 999 with 系统异常.
                if ("999999".equals(result)) {
                    pay.setRespCode("999");
                    pay.setRespDesc(result);
                    return pay;
                }
                return JSON.parseObject(result, Pay.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pay.setRespCode("999");
            pay.setRespDesc("系统异常");
            return pay;
        }

        @Override
        protected void onPostExecute(Pay result) {
            super.onPostExecute(result);
            dialog.hide();
            // A null result throws inside this try and shows 系统异常 without touching list_pay.
            try {
                // Any code other than "000" shows the description and leaves list_pay and the
                // adapter as they were; a failed later page is asked for again on the next load.
                if (!result.getRespCode().equals("000")) {
                    if (pageNum > 1) pageNum--;
                    ToastUtils.showToast(payListActivity, result.getRespDesc().toString());
                    return;
                }
                // This reads the field pageNum when the response arrives. Page 1, or a later page
                // while no page 1 has come yet, replaces list_pay with a copy of its rows (a missing
                // list throws here and leaves list_pay as it was) and builds a new adapter; any
                // other page appends to the current list.
                if (pageNum == 1 || payListAdapter == null) {
                    list_pay = new ArrayList<PayList>(result.getOrdersInfo());
                    payListAdapter = new PayListAdapter(payListActivity, list_pay);
                    pay_list_data_list.setAdapter(payListAdapter);
                } else {
                    list_pay.addAll(result.getOrdersInfo());
                    payListAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                ToastUtils.showToast(payListActivity, "系统异常");
            }
        }
    }

    /**
     * 查询商户可用的费率 通道。
     */
    class QueryMerFeeInfoTask extends AsyncTask<String, Integer, FeiLv> {

        @Override
        protected void onPreExecute() {
            dialog.setMessage("加载中...");
            dialog.show();
        }

        @Override
        protected FeiLv doInBackground(String... params) {
            // fl is returned only on failure, so the two failures show different messages: 999
            // with 网络异常 when HttpRequest gives "999999", and 998 with 系统异常 for any exception.
            FeiLv fl = new FeiLv();
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("merId", params[0]);

                String url = Constants.server_host + Constants.server_queryMerFeeInfo_url;
                String result = HttpRequest.getResponse(url, map);
                System.out.println(result);
                if ("999999".equals(result)) {
                    fl.setRespCode("999");
                    fl.setRespDesc("网络异常");
                    return fl;
                }
                return JSON.parseObject(result, FeiLv.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fl.setRespCode("998");
            fl.setRespDesc("系统异常");
            return fl;
        }

        @Override
        protected void onPostExecute(FeiLv result) {
            super.onPostExecute(result);
            String returnCode = result.getRespCode();
            String returnDesc = result.getRespDesc();
            dialog.hide();
            // Any code other than "000" shows its description and leaves list_feilv and btn_feilv
            // as they were.
            if (!"000".equals(returnCode)) {
                showToast(returnDesc);
            } else {
                // list_feilv now points at the parsed list, which the loop below then changes in
                // place.
                list_feilv = result.getMerFeeInfo();
                // 此处稍作处理，若 T0和T1 都无权限则移除该通道。
                for (int i = 0; i < list_feilv.size(); i++) {
                    // A channel is dropped only when both T0Stat and T1Stat are "N". Stepping i
                    // back after a removal rechecks the row that moved into slot i. For rows
                    // A(N,N), B(N,N), C(Y,N): A is removed at i=0, i returns to 0, B is removed,
                    // and C is kept.
                    if (list_feilv.get(i).getT0Stat().equals("N")) {
                        if (list_feilv.get(i).getT1Stat().equals("N")) {
                            list_feilv.remove(i);
                            i--;
                        }
                    }
                }
                // The 全部通道 row is inserted after the filtering, so it is never removed and always
                // sits at popup position 0.
                list_feilv.add(0, new FeiLvList("", "全部通道", "", "", "", ""));

                // Installed only on success, after list_feilv is filtered and prefixed, so the
                // popup always shows the prepared list.
                btn_feilv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFeiLvPowWindow();
                    }
                });
            }

        }
    }
}
