/*
 * Builds a merchant home screen inside MainAct. When the view is created, it reads the stored
 * merchant ids from the "pos" SharedPreferences, looks up and wires the click targets, and, if the
 * phone is online, starts three AsyncTasks: account data, reward totals and the latest message.
 * InitTask chains several server queries, then writes their fields back into the same preferences
 * and into merType and isBus, which onClick reads to allow or refuse some entries. An XBanner is
 * filled from an OkHttp image-list request, and its item clicks map an action string to a screen;
 * a ViewPager shows two child fragments with indicator dots. EventBus registration in onCreateView
 * is paired with unregistration in onDestroyView, and an "item_1" event reruns InitTask.
 */
package cn.brisanix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brisanix.R;
import cn.brisanix.activity.DailiActivity;
import cn.brisanix.activity.FansaoActivity;
import cn.brisanix.activity.FxWebViewActivity;
import cn.brisanix.activity.GdWebViewActivity;
import cn.brisanix.activity.KefuActivity;
import cn.brisanix.activity.LoginAct;
import cn.brisanix.activity.MainAct;
import cn.brisanix.activity.MoreActivity;
import cn.brisanix.activity.MyToZhuanZhangActivity;
import cn.brisanix.activity.PushMessageActivity;
import cn.brisanix.activity.TixianActivity;
import cn.brisanix.activity.JifenpaihangActivity;
import cn.brisanix.activity.Statistics_Activity;
import cn.brisanix.activity.ShenjiActivity;
import cn.brisanix.activity.WebViewActivity;
import cn.brisanix.activity.WebViewMoreActivity2;
import cn.brisanix.activity.WecpbViewActivity;
import cn.brisanix.eneity.DataEvent;
import cn.brisanix.eneity.ImageList;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;
import cn.brisanix.view.CircularAnimUtil;
import cn.brisanix.view.MarqueeTextView;
import cn.brisanix.view.MarqueeView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.scwang.smartrefresh.header.CircleHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The class is its own click listener, page-change listener and XBanner adapter, so every view
 * registered in init3 and initBottomDots, the ViewPager and the banner all call back into this one
 * instance, and onClick tells the sources apart only by view id.
 */
@SuppressLint({"HandlerLeak", "InflateParams", "RtlHardcoded"})
public class MainT3Fragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, XBanner.XBannerAdapter {

    // Holds the merchant level as a letter compared against "A", "B" and "C". It is set by
    // InitTask on success, or from preferences on an "item_1" event. onClick uses it to refuse
    // main_daikuan and tv_jj and to build the upgrade target.
    private String merType;
    // Holds the flag copied from the merchant-info reply by InitTask. The value "N" makes the
    // tv_mdm and tv_sc entries show a toast and return instead of opening a screen.
    private String isBus;
    //下拉刷新
    private RefreshLayout refreshLayout;
    // Loaded once from the "pos" preferences in cache(). InitTask later stores a fresh value into
    // the preferences but does not write back to this field.
    private String isAuthentication;

    // Holds the content view inflated for the btn_live dialog. It is replaced by a new inflation
    // on every such click, and its iv_close child is wired back to onClick.
    private View view;
    // Shared Universal Image Loader options used by BannerViewHolder.onBind. Images are cached in
    // memory and on disk, banner_default is shown while loading or for an empty URI, and
    // RoundedBitmapDisplayer rounds corners with a radius of 20. The field is static because the
    // static nested holder class has no fragment instance to read from.
    private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.banner_default)
            .showImageOnLoading(R.drawable.banner_default)
            .displayer(new RoundedBitmapDisplayer(20))
            .cacheOnDisk(true).build();

    private MZBannerView mMZBanner;
    //轮播文字
    private MarqueeTextView marqueeView;

    // Scrolls the two reward lines that GetFanyongTask appends to list_Reward. It is started only
    // when that task finishes with "000".
    private MarqueeView todayRewardView;
    // 定义ViewPager对象
    private ViewPager vp;
    // Holds the child fragments shown by vp, built once in initViewPager. Its size also sets the
    // length of dots and the upper bound checked in setCurrentDot.
    private List<Fragment> list;
    // 定义ViewPager下标点
    private ImageView[] dots;
    // Written on the worker thread by ShowMessageTask with the msgCon of the first message in the
    // reply. It is read later in that task's onPostExecute. A reply with no messages leaves the
    // previous value in place.
    private String showMessage;
    // 定义当前ViewPager下标点
    private int currentIndex;
    // 定义Activity用来显示第三页
    private MainAct mainActivity;
    // 从缓存中获取商户号
    private String merId;
    // 转账
    private TextView tv_zz;

    private ImageView iv_message;

    private TextView tv_message;

    // Store-code entry. onClick opens FansaoActivity from it only when isBus is not "N".
    private ImageView tv_mdm;

    // Merchant-registration entry with the same isBus gate as tv_mdm.
    private ImageView tv_sc;

    private TextView tv_ye;

    private TextView tv_qq;

    // Opens the reward web page through the external-system login URL built in onClick.
    private TextView tv_jf;

    private TextView tv_kjsk;

    // Upgrade entry. onClick refuses it for level "C" and otherwise derives the target level from
    // merType.
    private TextView tv_jj;

    private TextView tv_qr_code1;

    private TextView tv_quick1;

    private View tv_quick;

    private View tv_sm;

    // Indicator container. Its first list.size() children are taken as the page dots, in page
    // order.
    private LinearLayout ll;

    private TextView tv_skm;

    private ImageView iv_live;

    // Dialog rebuilt on each btn_live click. The iv_close case dismisses whichever instance was
    // created last.
    private Dialog Wxdialog;

    private ImageView iv_close;
    // Scratch URL that the onClick branches overwrite before putting it into an intent. The banner
    // click handler uses its own local variable of the same name instead.
    private String url;


    // Image paths in the order the server returned them. loadBanner indexes this list by position,
    // so the click handler's imageInfo index refers to the same item.
    private List<String> bannerNames;
    // Parsed banner reply. Item clicks read actionsPath at the clicked index. The field stays null
    // until the OkHttp callback runs.
    private ImageList imageList;
    // 从缓存中获取登录号
    private String loginId;
    // Page number sent to ShowMessageTask, as a string, together with pageSize. The request is for
    // page 1 with 10 entries.
    private int pageNum = 1;
    private String pageSize = "10";
    // Start of the message-query window, computed in cache() from endDate with an offset of -60.
    private String beginDate;
    // End of the message-query window, set from CommUtil.getDate() in cache().
    private String endDate;
    // sessionId
    private String sessionId;
    // 得到兼容的SDK_INT的int整型
    private final int sdk = Build.VERSION.SDK_INT;
    // 定义view用来获取顶部标题
    private View view1;
    // Handle to the "pos" preferences, opened in cache(). Banner clicks and onEvent read the ids
    // from it at the moment they run, so they see values InitTask committed after startup.
    private SharedPreferences sp;

    // lay_1 to lay_8 are found in init3. Each one is both a click target and the anchor view
    // handed to CircularAnimUtil.startActivity when its own entry opens.
    private View lay_1;

    private View lay_2;

    private View lay_3;

    private View lay_4;

    private View lay_5;

    private View lay_6;

    private View lay_7;

    private View lay_8;
    private List<String> info = new ArrayList<>();
    // Filled on the worker thread by GetFanyongTask with a line for today and a line for history.
    // It is handed to todayRewardView in onPostExecute, which runs on the UI thread after
    // doInBackground returns.
    private List<String> list_Reward = new ArrayList<>();
    // Auto-play is started in onResume and stopped in onStop. Data is supplied later, when the
    // image-list request answers.
    private XBanner mAdView;


    // The order matters here. t3Layout must be inflated first, because cache→init3, initBanner and
    // initViewPager all look up their views through it. It is inflated with a null parent, so the
    // root's layout_ attributes are not applied against container.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        t3Layout = inflater.inflate(R.layout.main_3_layout, null);
        // The host must be a MainAct; any other activity makes this cast throw. cache() then opens
        // preferences through this reference.
        mainActivity = (MainAct) getActivity();
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Must run before initBanner: it assigns sp, which the banner click handler reads. It also
        // starts the network tasks through init3.
        cache();
        initBanner();
        initViewPager();
        view1 = t3Layout.findViewById(R.id.view);
        // The view with id "view" is made visible only on KITKAT (API 19) and later. On older
        // releases it keeps the visibility set in main_3_layout.
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            view1.setVisibility(View.VISIBLE);
        }

        return t3Layout;
    }

    private View lay_9;

    private View lay_10;

    private View lay_11;

    private View lay_12;

    private View lay_13;

    private View lay_14;

    private View lay_15;

    private View lay_16;

    private View lay_17;

    private View lay_18;


    // Fills loginId, merId, isAuthentication and sessionId from "pos", using "" when a key is
    // missing. It computes the date window and only then calls init3, because the tasks started
    // there take these fields as their parameters.
    private void cache() {
        //从缓存中获取商户号
        sp = mainActivity.getSharedPreferences("pos", mainActivity.MODE_PRIVATE);
        loginId = sp.getString("loginId", "");
        merId = sp.getString("merId", "");
        isAuthentication = sp.getString("isAuthentication", "");
        sessionId = sp.getString("sessionId", "");
        loginId = sp.getString("loginId", "");
        merId = sp.getString("merId", "");
        endDate = CommUtil.getDate();
        // beginDate is derived from endDate through CommUtil.getNextDate with -60. Both values go
        // to ShowMessageTask as parameters 3 and 4.
        beginDate = CommUtil.getNextDate(endDate, -60);
        init3();
    }

    // Root of the inflated main_3_layout. Every findViewById in this fragment goes through it, so
    // it must be set before any init method runs.
    private View t3Layout;

    private View main_t3_paylist;

    // Binds the marquee, the refresh layout, the entry views and the account texts, and makes this
    // fragment their click listener. It installs the pull-to-refresh handler, then starts the
    // initial tasks only if CommUtil reports a connection.
    private void init3() {
        //轮播文字
        marqueeView = (MarqueeTextView) t3Layout.findViewById(R.id.marqueeView);
        marqueeView.setOnClickListener(this);
        refreshLayout = (RefreshLayout) t3Layout.findViewById(R.id.refreshLayout);
        // Sets a CircleHeader as the pull indicator, tinted through the yellow primary color.
        refreshLayout.setRefreshHeader(new CircleHeader(getActivity()));
        refreshLayout.setPrimaryColorsId(R.color.yellow);
        tv_quick = t3Layout.findViewById(R.id.tv_quick1);
        tv_sm = t3Layout.findViewById(R.id.tv_sm1);
        tv_quick.setOnClickListener(this);
        tv_sm.setOnClickListener(this);
        lay_1 = t3Layout.findViewById(R.id.main_yue);
        lay_2 = t3Layout.findViewById(R.id.main_fanyong);
        lay_3 = t3Layout.findViewById(R.id.main_zhangdan);
        lay_4 = t3Layout.findViewById(R.id.main_daikuan);
        lay_5 = t3Layout.findViewById(R.id.main_daedai);
        lay_6 = t3Layout.findViewById(R.id.main_caipiao);
        lay_7 = t3Layout.findViewById(R.id.main_zhuanzhang1);
        lay_8 = t3Layout.findViewById(R.id.main_huankuan1);
        lay_1.setOnClickListener(this);
        lay_2.setOnClickListener(this);
        lay_3.setOnClickListener(this);
        lay_4.setOnClickListener(this);
        lay_5.setOnClickListener(this);
        lay_6.setOnClickListener(this);
        lay_7.setOnClickListener(this);
        lay_8.setOnClickListener(this);
        t3Layout.findViewById(R.id.main_jmhz).setOnClickListener(this);
        t3Layout.findViewById(R.id.main_tjyj).setOnClickListener(this);
        t3Layout.findViewById(R.id.main_gd).setOnClickListener(this);
        iv_message = (ImageView) t3Layout.findViewById(R.id.iv_right);
        iv_message.setOnClickListener(this);

        tv_mdm = (ImageView) t3Layout.findViewById(R.id.tv_mdm);
        tv_sc = (ImageView) t3Layout.findViewById(R.id.tv_sc);
        tv_mdm.setOnClickListener(this);
        tv_sc.setOnClickListener(this);
        tv_ye = (TextView) t3Layout.findViewById(R.id.tv_ye);
        tv_qq = (TextView) t3Layout.findViewById(R.id.tv_qq);
        tv_jf = (TextView) t3Layout.findViewById(R.id.tv_jf);
        tv_jj = (TextView) t3Layout.findViewById(R.id.tv_jj);
        tv_ye.setOnClickListener(this);
        tv_jf.setOnClickListener(this);
        tv_jj.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        // Only looked up here. It is filled by GetFanyongTask once the reward query succeeds.
        todayRewardView = (MarqueeView) t3Layout.findViewById(R.id.todayReward);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (CommUtil.isConnected(mainActivity)) {
                    new InitTask().execute(merId, loginId, "J");
                    refreshLayout.finishRefresh();
                } else {
                    ToastUtils.showToast(mainActivity, "您当前手机没有网络");
                    refreshLayout.finishRefresh();
                }
            }
        });
        // The three tasks run independently and report separately. InitTask receives merId,
        // loginId and "J" as its card type. ShowMessageTask receives seven strings whose positions
        // doInBackground maps to request fields, with loginId at index 2 left unsent.
        if (CommUtil.isConnected(mainActivity)) {
            new InitTask().execute(merId, loginId, "J");
            new GetFanyongTask().execute("");
            new ShowMessageTask().execute(sessionId, merId, loginId, beginDate, endDate, String.valueOf(pageNum), pageSize);
        } else {
            ToastUtils.showToast(mainActivity, "您当前手机没有网络");
        }
    }

    // 查询今日及历史奖励
    class GetFanyongTask extends AsyncTask<String, Integer, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Posts an empty parameter map to the total-rebate endpoint. A raw reply of "999999"
         * becomes code 999 with that text as its description. Otherwise the reply is parsed as a
         * JSON object; on "000" two reward lines are appended and both amounts are copied into the
         * map. Any exception, including a missing key, yields code 999 with an empty description.
         */
        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> resultMap = new HashMap<>();
            try {
                HashMap<String, String> nameValuePairs = new HashMap<>();
                String respXml = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerTotRebate_url, nameValuePairs);
                Log.i("si", "获取的数据" + respXml);
                // The raw string "999999" is checked before parsing because it is not JSON. The
                // same check guards every request in this fragment.
                if ("999999".equals(respXml)) {
                    resultMap.put("respCode", "999");
                    resultMap.put("respDesc", respXml);
                    return resultMap;
                }
                JSONObject jsonObj = (JSONObject) new JSONTokener(respXml).nextValue();
                String respCode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                if (respCode.equals("000")) {
                    String nowRebateAmt = jsonObj.getString("nowRebateAmt");
                    String totRebateAmt = jsonObj.getString("totRebateAmt");
                    // These labels go straight into the scrolling view. For example, nowRebateAmt
                    // "12.50" and totRebateAmt "300" give "今日奖励:12.50元" and "历史奖励：300元".
                    list_Reward.add("今日奖励:" + nowRebateAmt + "元");
                    list_Reward.add("历史奖励：" + totRebateAmt + "元");
                    resultMap.put("totRebateAmt", jsonObj.getString("totRebateAmt"));
                    resultMap.put("nowRebateAmt", jsonObj.getString("nowRebateAmt"));
                }
                resultMap.put("respCode", respCode);
                resultMap.put("respDesc", respDesc);
            } catch (Exception e) {
                e.printStackTrace();
                resultMap.put("respCode", "999");
                resultMap.put("respDesc", "");
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            String respcode = result.get("respCode");
            String respDesc = result.get("respDesc");
            if (respcode.equals("000")) {
                Log.i("wang", result.get("nowRebateAmt"));
                Log.i("wang", list_Reward.size() + "");
                todayRewardView.startWithList(list_Reward);
            } else {
                Toast.makeText(mainActivity, "数据请求失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    // Runs six server queries one after another on a worker thread and merges them into one map.
    // The queries are card count, merchant info, three balance queries and rebate totals. Each
    // step overwrites respCode and returns early on the first failure: "999999" gives 999 with
    // 网络异常, a non-"000" code returns that code, and an exception gives 998 with 系统异常. A final
    // "000" therefore means all six succeeded.
    class InitTask extends AsyncTask<String, Integer, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            // 定义返回给 onPostExecute 方法的 HashMap
            HashMap<String, String> resultMap = new HashMap<>();
            try {
                HashMap<String, String> nameValuePairs = new HashMap<>();
                // params[0] is merId and params[2] is the card type. Every caller in this fragment
                // passes "J".
                nameValuePairs.put("merId", params[0]);
                nameValuePairs.put("cardType", params[2]);
                String respXml = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerLiqCard_url, nameValuePairs);
                if ("999999".equals(respXml)) {
                    resultMap.put("respCode", "999");
                    resultMap.put("respDesc", "网络异常");
                    return resultMap;
                }
                // org.json getString throws when a key is absent. A reply missing any field read
                // in this block therefore ends the task with 998.
                JSONObject jsonObj = (JSONObject) new JSONTokener(respXml).nextValue();
                String respCode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                resultMap.put("respCode", respCode);
                resultMap.put("respDesc", respDesc);
                if (!respCode.equals("000")) {
                    return resultMap;
                }
                // totalNum is stored into preferences under the same name by onPostExecute.
                resultMap.put("totalNum", jsonObj.getString("totalNum"));

            } catch (Exception e) {
                e.printStackTrace();
                resultMap.put("respCode", "998");
                resultMap.put("respDesc", "系统异常");
                return resultMap;
            }

            try {
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("merId", params[0]);
                // params[1] is loginId, used only by this merchant-info request.
                nameValuePairs.put("loginId", params[1]);
                String respXml = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerInfo_url, nameValuePairs);
                if ("999999".equals(respXml)) {
                    resultMap.put("respCode", "999");
                    resultMap.put("respDesc", "网络异常");
                    return resultMap;
                }
                JSONObject jsonObj = (JSONObject) new JSONTokener(respXml).nextValue();
                String respCode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                resultMap.put("respCode", respCode);
                resultMap.put("respDesc", respDesc);
                if (!respCode.equals("000")) {
                    return resultMap;
                }
                // Copies merchant-info fields into the map under their reply names. Any one
                // missing key aborts the whole task through the catch below.
                resultMap.put("merName", jsonObj.getString("merName"));
                resultMap.put("certId", jsonObj.getString("certId"));
                resultMap.put("chnlId", jsonObj.getString("chnlId"));
                resultMap.put("chnlName", jsonObj.getString("chnlName"));
                resultMap.put("highMerId", jsonObj.getString("highMerId"));
                resultMap.put("highMerName", jsonObj.getString("highMerName"));
                resultMap.put("tgSmSum", jsonObj.getString("tgSmSum"));
                resultMap.put("tgBalSum", jsonObj.getString("tgBalSum"));
                resultMap.put("tgRecordSum", jsonObj.getString("tgRecordSum"));
                resultMap.put("faceImgUrl", jsonObj.getString("faceImgUrl"));
                resultMap.put("feeRateLiq1", jsonObj.getString("feeRateLiq1"));
                resultMap.put("feeRateLiq2", jsonObj.getString("feeRateLiq2"));
                resultMap.put("feeRateLiq3", jsonObj.getString("feeRateLiq3"));
                resultMap.put("totAmtT1", jsonObj.getString("totAmtT1"));
                resultMap.put("openDate", jsonObj.getString("openDate"));
                resultMap.put("isAuthentication", jsonObj.getString("isAuthentication"));
                resultMap.put("isFirstTrans", jsonObj.getString("isFirstTrans"));
                resultMap.put("highMerId", jsonObj.getString("highMerId"));
                resultMap.put("liqStat", jsonObj.getString("liqStat"));
                resultMap.put("merType", jsonObj.getString("merType"));
                resultMap.put("merTypeName", jsonObj.getString("merTypeName"));
                resultMap.put("tgRecordSumLev1", jsonObj.getString("tgRecordSumLev1"));
                resultMap.put("tgRecordSumLev2", jsonObj.getString("tgRecordSumLev2"));
                resultMap.put("minLiqAmt", jsonObj.getString("minLiqAmt"));
                resultMap.put("maxLiqAmt", jsonObj.getString("maxLiqAmt"));

                resultMap.put("corpName", jsonObj.getString("corpName"));
                resultMap.put("bjStockNum", jsonObj.getString("bjStockNum"));
                resultMap.put("isBus", jsonObj.getString("isBus"));
                resultMap.put("isSimple", jsonObj.getString("isSimple"));

            } catch (Exception e) {
                e.printStackTrace();
                resultMap.put("respCode", "998");
                resultMap.put("respDesc", "系统异常");
                return resultMap;
            }

            try {
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("merId", params[0]);
                // The three balance requests differ only in acctType: PAY0, RATE and JF00. Their
                // fields are stored under keys prefixed with that type, such as PAY0_avlBal and
                // RATE_avlBal, so the three replies do not overwrite each other.
                nameValuePairs.put("acctType", "PAY0");
                String respXml = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerBal_url, nameValuePairs);
                if ("999999".equals(respXml)) {
                    resultMap.put("respCode", "999");
                    resultMap.put("respDesc", "网络异常");
                    return resultMap;
                }
                JSONObject jsonObj = (JSONObject) new JSONTokener(respXml).nextValue();
                String respCode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                resultMap.put("respCode", respCode);
                resultMap.put("respDesc", respDesc);
                if (!respCode.equals("000")) {
                    return resultMap;
                }

                resultMap.put("PAY0_acctBal", jsonObj.getString("acctBal"));
                resultMap.put("PAY0_frzBal", jsonObj.getString("frzBal"));
                resultMap.put("PAY0_avlBal", jsonObj.getString("avlBal"));

            } catch (Exception e) {
                e.printStackTrace();
                resultMap.put("respCode", "998");
                resultMap.put("respDesc", "系统异常");
                return resultMap;
            }

            try {
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("merId", params[0]);
                nameValuePairs.put("acctType", "RATE");
                String respXml = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerBal_url, nameValuePairs);
                if ("999999".equals(respXml)) {
                    resultMap.put("respCode", "999");
                    resultMap.put("respDesc", "网络异常");
                    return resultMap;
                }
                JSONObject jsonObj = (JSONObject) new JSONTokener(respXml).nextValue();
                String respCode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                resultMap.put("respCode", respCode);
                resultMap.put("respDesc", respDesc);
                if (!respCode.equals("000")) {
                    return resultMap;
                }

                resultMap.put("RATE_acctBal", jsonObj.getString("acctBal"));
                resultMap.put("RATE_frzBal", jsonObj.getString("frzBal"));
                resultMap.put("RATE_avlBal", jsonObj.getString("avlBal"));

            } catch (Exception e) {
                e.printStackTrace();
                resultMap.put("respCode", "998");
                resultMap.put("respDesc", "系统异常");
                return resultMap;
            }

            try {
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("merId", params[0]);
                nameValuePairs.put("acctType", "JF00");
                String respXml = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerBal_url, nameValuePairs);
                if ("999999".equals(respXml)) {
                    resultMap.put("respCode", "999");
                    resultMap.put("respDesc", "网络异常");
                    return resultMap;
                }
                JSONObject jsonObj = (JSONObject) new JSONTokener(respXml).nextValue();
                String respCode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                resultMap.put("respCode", respCode);
                resultMap.put("respDesc", respDesc);
                if (!respCode.equals("000")) {
                    return resultMap;
                }

                resultMap.put("JF00_acctBal", jsonObj.getString("acctBal"));
                resultMap.put("JF00_frzBal", jsonObj.getString("frzBal"));
                resultMap.put("JF00_avlBal", jsonObj.getString("avlBal"));

            } catch (Exception e) {
                e.printStackTrace();
                resultMap.put("respCode", "998");
                resultMap.put("respDesc", "系统异常");
                return resultMap;
            }
            try {
                HashMap<String, String> nameValuePairs = new HashMap<>();
                // Hits the same rebate endpoint as GetFanyongTask, but also reads yestdayRebateAmt
                // and feeds the result into preferences rather than the scrolling view.
                String respXml = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerTotRebate_url, nameValuePairs);
                if ("999999".equals(respXml)) {
                    resultMap.put("respCode", "999");
                    resultMap.put("respDesc", "网络异常");
                    return resultMap;
                }
                JSONObject jsonObj = (JSONObject) new JSONTokener(respXml).nextValue();
                String respCode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                resultMap.put("respCode", respCode);
                resultMap.put("respDesc", respDesc);
                if (!respCode.equals("000")) {
                    return resultMap;
                }

                resultMap.put("totRebateAmt", jsonObj.getString("totRebateAmt"));
                resultMap.put("nowRebateAmt", jsonObj.getString("nowRebateAmt"));
                resultMap.put("yestdayRebateAmt", jsonObj.getString("yestdayRebateAmt"));

            } catch (Exception e) {
                e.printStackTrace();
                resultMap.put("respCode", "998");
                resultMap.put("respDesc", "系统异常");
                return resultMap;
            }

            return resultMap;
        }

        @Override
        protected void onPostExecute(final HashMap<String, String> result) {
            String respcode = result.get("respCode");
            String respDesc = result.get("respDesc");
            if ("008".equals(respcode)) {
                if (isAdded()) {
                    Intent intent = new Intent(mainActivity, LoginAct.class);
                    startActivity(intent);
                }
            } else if (!"000".equals(respcode)) {
                ToastUtils.showToast(mainActivity, respDesc);
            } else {
                // This is the same preference file cache() reads, so banner clicks and "item_1"
                // events pick up these values on their next read.
                SharedPreferences sp1 = mainActivity.getSharedPreferences("pos", mainActivity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp1.edit();

                editor.putString("merName", result.get("merName"));/* 商户名称 */
                editor.putString("certId", result.get("certId"));/* 证件号 */
                editor.putString("chnlId", result.get("chnlId"));/* 通道号 */
                editor.putString("chnlName", result.get("chnlName"));/* 通道名称 */
                editor.putString("totalNum", result.get("totalNum"));/* 绑定卡数量 */
                editor.putString("feeRateT0", result.get("feeRateT0"));
                editor.putString("feeRateT1", result.get("feeRateT1"));
                editor.putString("tgSmSum", result.get("tgSmSum"));
                editor.putString("tgRecordSum", result.get("tgRecordSum"));
                editor.putString("tgBalSum", result.get("tgBalSum"));
                editor.putString("debitFeeRateT1", result.get("debitFeeRateT1"));/* 借记卡费率 */
                editor.putString("feeRateLiq1", result.get("feeRateLiq1"));
                editor.putString("feeRateLiq2", result.get("feeRateLiq2"));
                editor.putString("feeRateLiq3", result.get("feeRateLiq3"));
                editor.putString("totAmtT1", result.get("totAmtT1"));
                editor.putString("openDate", result.get("openDate"));/* 注册时间 */
                editor.putString("merType", result.get("merType"));/* 商户级别 */
                editor.putString("merTypeName", result.get("merTypeName"));/* 商户级别 */
                editor.putString("isAuthentication", result.get("isAuthentication"));/* 是否完成认证 */
                editor.putString("isFirstTrans", result.get("isFirstTrans"));/* 是否首次交易 */
                editor.putString("t0Stat", result.get("t0Stat"));
                editor.putString("t1Stat", result.get("t1Stat"));
                editor.putString("liqStat", result.get("liqStat"));
                editor.putString("tgRecordSumLev1", result.get("tgRecordSumLev1"));
                editor.putString("tgRecordSumLev2", result.get("tgRecordSumLev2"));
                editor.putString("PAY0_acctBal", result.get("PAY0_acctBal"));
                editor.putString("PAY0_frzBal", result.get("PAY0_frzBal"));
                editor.putString("PAY0_avlBal", result.get("PAY0_avlBal"));
                editor.putString("RATE_acctBal", result.get("RATE_acctBal"));
                editor.putString("RATE_frzBal", result.get("RATE_frzBal"));
                editor.putString("RATE_avlBal", result.get("RATE_avlBal"));
                editor.putString("JF00_acctBal", result.get("JF00_acctBal"));
                editor.putString("JF00_frzBal", result.get("JF00_frzBal"));
                editor.putString("JF00_avlBal", result.get("JF00_avlBal"));
                editor.putString("message", result.get("message"));
                editor.putString("minLiqAmt", result.get("minLiqAmt"));
                editor.putString("maxLiqAmt", result.get("maxLiqAmt"));
                editor.putString("faceImgUrl", result.get("faceImgUrl"));
                editor.putString("totTransAmt", result.get("totTransAmt"));
                editor.putString("corpName", result.get("corpName"));
                editor.putString("totRebateAmt",result.get("totRebateAmt"));
                editor.putString("nowRebateAmt",result.get("nowRebateAmt"));
                editor.putString("yestdayRebateAmt",result.get("yestdayRebateAmt"));
                editor.putString ("bjStockNum" , result.get("bjStockNum"));
                editor.putString ("isBus" , result.get("isBus"));
                editor.putString("isSimple",result.get("isSimple"));
                // commit writes synchronously on the UI thread before merType and isBus change. A
                // click right after this therefore sees both the stored values and the fields
                // updated.
                editor.commit();
                merType = result.get("merType");
                isBus = result.get("isBus");
            }
        }
    }

    // Fetches one page of messages. It keeps the first message's text in showMessage and the
    // number of returned entries as recordSum. The parameters are, in order, sessionId, merId,
    // loginId, beginDate, endDate, pageNum and pageSize.
    class ShowMessageTask extends AsyncTask<String, Integer, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            // 定义返回给 onPostExecute 方法的 HashMap
            HashMap<String, String> resultMap = new HashMap<>();
            try {
                HashMap<String, String> nameValuePairs = new HashMap<>();
                nameValuePairs.put("sessionId", params[0]);
                nameValuePairs.put("merId", params[1]);
                nameValuePairs.put("beginDate", params[3]);
                nameValuePairs.put("endDate", params[4]);
                nameValuePairs.put("pageNum", params[5]);
                nameValuePairs.put("pageSize", params[6]);
                // Build.MODEL is sent as clientModel alongside the query fields.
                nameValuePairs.put("clientModel", Build.MODEL);
                // The requested page number is echoed into the result map before the request is
                // made, so it is present even when the request fails.
                resultMap.put("pageNum", params[5]);
                String respXml = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMsgList_url, nameValuePairs);
                if ("999999".equals(respXml)) {
                    resultMap.put("respCode", "999");
                    resultMap.put("respDesc", respXml);
                    return resultMap;
                }
                JSONObject jsonObj = (JSONObject) new JSONTokener(respXml).nextValue();
                String respcode = jsonObj.getString("respCode");
                String respDesc = jsonObj.getString("respDesc");
                int recordSum = 0;
                // The array is read only when the code is "000" and totalNum parses to a positive
                // int. A non-numeric totalNum throws NumberFormatException and ends as code 999.
                // For example, totalNum "3" with three entries sets showMessage to entry 0's
                // msgCon and recordSum to 3.
                if (respcode.equals("000") && Integer.parseInt(jsonObj.getString("totalNum")) > 0) {
                    JSONArray ordersInfo = jsonObj.getJSONArray("ordersInfo");

                    for (int i = 0; i < ordersInfo.length(); i++) {
                        JSONObject message = ordersInfo.getJSONObject(i);
                        recordSum = ordersInfo.length();
                        if (i == 0)
                            showMessage = message.getString("msgCon");
                    }
                }
                resultMap.put("respCode", respcode);
                resultMap.put("respDesc", respDesc);
                resultMap.put("recordSum", String.valueOf(recordSum));
            } catch (Exception e) {
                e.printStackTrace();
                resultMap.put("respCode", "999");
                resultMap.put("respDesc", "");
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            String respcode = result.get("respCode");
            String respDesc = result.get("respDesc");
            if ("008".equals(respcode)) {
                if (isAdded()) {
                    Intent intent = new Intent(mainActivity, LoginAct.class);
                    startActivity(intent);
                }
            } else if (!"000".equals(respcode)) {
                ToastUtils.showToast(mainActivity, respDesc);
            } else {
                if (showMessage != null && !showMessage.equals("")) {
                    marqueeView.setText(showMessage);
                } else {
                    marqueeView.setText("消息提醒~");
                }
            }
        }
    }

    // 功能页：Fragment_one、Fragment_two 作为子 Fragment 放在 vp 中，ll 中的小点随页切换
    private void initViewPager() {
        // The pages are built once with getChildFragmentManager, so they are nested under this
        // fragment. getItem returns the prebuilt instances instead of creating new ones per
        // position.
        vp = (ViewPager) t3Layout.findViewById(R.id.vp);
        list = new ArrayList<>();
        list.add(new Fragment_one());
        list.add(new Fragment_two());
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        // Registers this fragment so that onPageSelected can move the selected dot.
        vp.addOnPageChangeListener(this);
        // Must follow the filling of list, because the dot count comes from list.size().
        initBottomDots();
    }

    // Takes ll's first list.size() children as ImageView dots, makes each clickable with its index
    // as tag, and marks page 0 as selected. An enabled dot is unselected and a disabled dot is
    // selected. ll must hold at least that many ImageView children, or the cast or setEnabled
    // fails.
    private void initBottomDots() {

        ll = (LinearLayout) t3Layout.findViewById(R.id.ll);
        dots = new ImageView[list.size()];

        // 循环取出小点图片
        for (int i = 0; i < list.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }

        // Starts at page 0, matching the ViewPager's initial page, so the first dot is shown as
        // selected.
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 设置为选中状态
    }

    /**
     * 广告栏
     */
    private void initBanner() {
        bannerNames = new ArrayList<>();
        mAdView = (XBanner) t3Layout.findViewById(R.id.banner_1);
        OkHttpUtils.post().url(Constants.server_host + Constants.server_queryClientImg_url)
                .addParams("agentId", Constants.server_agent_id)
                .addParams("appId", Constants.APPID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("wang", "banner:" + response);
                        // An empty ImageList is assigned before parsing, so the field is not null
                        // even if fastjson throws.
                        imageList = new ImageList();
                        try {
                            imageList = JSON.parseObject(response, ImageList.class);
                            /* 判断返回码 */
                            if (imageList.getRespCode().equals("000")) {
                                for (int i = 0; i < imageList.getImageInfo().size(); i++) {
                                    bannerNames.add(imageList.getImageInfo().get(i).getImgPath());
                                    Log.i("wang", imageList.getImageInfo().get(i).getImgPath());
                                }
                                // No tip texts are supplied. The image list alone drives the page
                                // count.
                                mAdView.setData(bannerNames, null);//第二个参数为提示文字资源集合
                                mAdView.setPageTransformer(Transformer.Default);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Any request failure is reported only by a toast, and the banner keeps no
                        // data.
                        Toast.makeText(mainActivity, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                });

        mAdView.setmAdapter(this);
        // Reads merId and loginId from preferences at click time, not from the fields. An
        // actionsPath that contains "http" anywhere is opened as a web page. Any other path is
        // matched exactly against fixed action names. For example, "balance" opens
        // Statistics_Activity, and an unlisted action does nothing.
        mAdView.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int i) {
                Intent intent;
                String url;
                String merId = sp.getString("merId", "");
                String loginId = sp.getString("loginId", "");
                if (imageList.getImageInfo().get(i).getActionsPath().contains("http")) {
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    intent.putExtra("url", imageList.getImageInfo().get(i).getActionsPath());
                    intent.putExtra("type", "关于我们");
                    intent.putExtra("title", "汇金钱包");
                    mainActivity.startActivity(intent);
                } else {
                    String action = imageList.getImageInfo().get(i).getActionsPath();

                    if (action.equals("balance")) {//余额查询
                        intent = new Intent(mainActivity, Statistics_Activity.class);
                        mainActivity.startActivity(intent);
                    } else if (action.equals("commission")) {//返佣提现
                        intent = new Intent(mainActivity, TixianActivity.class);

                        mainActivity.startActivity(intent);
                    } else if (action.equals("located")) {//登记门店
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        // The branches that use the external-system login URL share one pattern:
                        // agentId, then merId, then an extSysId that differs per branch.
                        url = Constants.server_host + Constants.server_extSysLogin_url
                                + "?agentId=" + Constants.server_agent_id
                                + "&merId=" + merId + "&extSysId=0017";
                        intent.putExtra("url", url);
                        intent.putExtra("type", "关于我们");
                        intent.putExtra("title", "门店登记");
                        mainActivity.startActivity(intent);
                    } else if (action.equals("repayment")) {//信用卡还款
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        url = Constants.server_host + Constants.server_extSysLogin_url
                                + "?agentId=" + Constants.server_agent_id
                                + "&merId=" + merId + "&extSysId=0012";
                        intent.putExtra("url", url);
                        intent.putExtra("type", "关于我们");
                        intent.putExtra("title", "信用卡还款");
                        mainActivity.startActivity(intent);
                    } else if (action.equals("apply")) {//信用卡申请
                        // The apply branch opens WebViewMoreActivity2 with the extra key "falg"
                        // set to "xyk". main_zhangdan and main_xyksq in onClick send the same
                        // extras.
                        String applyUrl = Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id
                                + "&merId=" + merId + "&extSysId=0035";
                        Intent applyIntent = new Intent(getActivity(), WebViewMoreActivity2.class);
                        applyIntent.putExtra("url", applyUrl);
                        applyIntent.putExtra("falg", "xyk");
                        applyIntent.putExtra("title", "信用卡申请");
                        mainActivity.startActivity(applyIntent);
                    } else if (action.equals("accumulate")) {//金币兑换
                        intent = new Intent(mainActivity, JifenpaihangActivity.class);
                        mainActivity.startActivity(intent);
                    } else if (action.equals("recharge")) {//手机充值
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        url = Constants.server_host + Constants.server_extSysLogin_url
                                + "?agentId=" + Constants.server_agent_id
                                + "&merId=" + merId + "&extSysId=0001";
                        intent.putExtra("url", url);
                        intent.putExtra("type", "关于我们");
                        intent.putExtra("title", "手机充值");
                        mainActivity.startActivity(intent);
                    } else if (action.equals("share")) {//二维码分享
                        intent = new Intent(mainActivity, WebViewMoreActivity2.class);
                        // The share URL adds loginId and appId to agentId and merId and uses the
                        // QR-code endpoint instead of the external-system login.
                        url = Constants.server_host
                                + Constants.server_createtgqrcode_url
                                + "?agentId=" + Constants.server_agent_id
                                + "&merId=" + merId + "&loginId=" + loginId
                                + "&appId=" + Constants.APPID;
                        intent.putExtra("url", url);
                        intent.putExtra("title", "二维码分享");
                        mainActivity.startActivity(intent);
                    } else if (action.equals("instructions")) {//使用说明
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        // The manual, contact and agreement pages are fixed paths on port 9999 of
                        // server_host_http and carry no merchant ids.
                        url = Constants.server_host_http + ":9999/manual";
                        intent.putExtra("url", url);
                        intent.putExtra("type", "操作手册");
                        intent.putExtra("title", "操作手册");
                        mainActivity.startActivity(intent);
                    } else if (action.equals("contact")) {//联系我们
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        url = Constants.server_host_http + ":9999/about.html";
                        intent.putExtra("url", url);
                        intent.putExtra("title", "关于我们");
                        intent.putExtra("type", "关于我们");
                        mainActivity.startActivity(intent);
                    } else if (action.equals("agreement")) {//用户协议
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        url = Constants.server_host_http + ":9999/xieyi.html";
                        intent.putExtra("url", url);
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("type", "关于我们");
                        mainActivity.startActivity(intent);
                    } else if (action.equals("cp")) {//彩票
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        url = Constants.server_host + Constants.server_extSysLogin_url
                                + "?agentId=" + Constants.server_agent_id
                                + "&merId=" + merId + "&extSysId=0032";
                        intent.putExtra("url", url);
                        intent.putExtra("title", "彩票");
                        mainActivity.startActivity(intent);
                    } else if (action.equals("reward")) {//鼓励金
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        url = Constants.server_host + Constants.server_extSysLogin_url
                                + "?agentId=" + Constants.server_agent_id
                                + "&merId=" + merId + "&extSysId=0040";
                        intent.putExtra("url", url);
                        intent.putExtra("title", "鼓励金");
                        intent.putExtra("type", "贷款");
                        mainActivity.startActivity(intent);
                    } else if (action.equals("zjd")) {//自己借
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        url = Constants.server_host + Constants.server_extSysLogin_url
                                + "?agentId=" + Constants.server_agent_id
                                + "&merId=" + merId + "&extSysId=0020";
                        intent.putExtra("url", url);
                        intent.putExtra("type", "关于我们");
                        intent.putExtra("title", "自己借");
                        mainActivity.startActivity(intent);
                    }else if (action.equals("remittance")){//转账
                        intent = new Intent (mainActivity, MyToZhuanZhangActivity.class);
                        mainActivity.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        Glide.with(this).load(bannerNames.get(position)) //轮播图片
                .placeholder(R.drawable.fx_banner)//加载占位图片
                .error(R.drawable.fx_banner1)//加载失败占位图片
                .into((ImageView) view);
    }

    // Holder for MZBannerView pages. createView inflates banner_item and keeps its ImageView, and
    // onBind loads the given URL string into that view with the shared mOptions. Because the
    // ImageView is held in a field, each holder serves the single view it created.
    public static class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int i, String s) {
            ImageLoader.getInstance().displayImage(s, mImageView, mOptions);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mAdView.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdView.startAutoPlay();
    }

    /**
     * 打开自己借页面
     */
    private void openSelfLoan(String title, View view) {
        Intent intent = new Intent(mainActivity, WebViewActivity.class);
        String url = Constants.server_host + Constants.server_extSysLogin_url
                + "?agentId=" + Constants.server_agent_id
                + "&merId=" + merId + "&extSysId=0020";
        intent.putExtra("url", url);
        intent.putExtra("title", "自己借");
        intent.putExtra("type", "贷款");
        CircularAnimUtil.startActivity(mainActivity, intent, view, R.color.white);
    }


    // Every branch runs inside one try; any exception opens nothing and shows a loading toast.
    // For example, merType and isBus stay null until InitTask succeeds or an "item_1" event
    // reloads merType, so main_daikuan, tv_jj, tv_mdm and tv_sc throw on equals until then.
    @Override
    public void onClick(View v) {
        Intent intent;

        getFragmentManager().beginTransaction();
        try {
            switch (v.getId()) {
                // Builds a new dialog on every click, placed at the left edge and centered
                // vertically, with width MATCH_PARENT. Its close icon routes back to the iv_close
                // case below.
                case R.id.btn_live://直播
                    view = LayoutInflater.from(mainActivity).inflate(R.layout.lay_live, null);
                    Wxdialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
                    iv_close = (ImageView) view.findViewById(R.id.iv_close);
                    iv_close.setOnClickListener(this);
                    Wxdialog.setContentView(view);
                    Window window = Wxdialog.getWindow();
                    //对话框靠左并垂直居中
                    window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    //设置对话框宽度为屏幕宽度
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    // Zero offsets keep the dialog exactly at the position given by its gravity.
                    lp.x = 0;
                    lp.y = 0;

                    window.setAttributes(lp);
                    Wxdialog.show();
                    break;
                case R.id.tv_zz://转账
                    intent = new Intent(mainActivity, MyToZhuanZhangActivity.class);
                    CircularAnimUtil.startActivity(mainActivity, intent, tv_zz, R.color.white);
                    break;
                // The message entry uses a plain startActivity, with no anchor view passed to
                // CircularAnimUtil.
                case R.id.marqueeView://消息
                    intent = new Intent(mainActivity, PushMessageActivity.class);
                    startActivity(intent);

                    break;
                case R.id.main_yue://彩票
                    intent = new Intent(mainActivity, WecpbViewActivity.class);
                    url = Constants.server_host + Constants.server_extSysLogin_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0032";
                    intent.putExtra("url", url);
                    intent.putExtra("title", "彩票");

                    CircularAnimUtil.startActivity(mainActivity, intent, lay_1, R.color.white);
                    break;
                case R.id.main_fanyong://统计
                    intent = new Intent(mainActivity, Statistics_Activity.class);
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_2, R.color.white);
                    break;
                case R.id.main_zhangdan://信用卡申请
                    url = Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0035";
                    intent = new Intent(getActivity(), WebViewMoreActivity2.class);
                    intent.putExtra("url", url);
                    intent.putExtra("falg", "xyk");
                    intent.putExtra("title", "信用卡申请");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_3, R.color.white);
                    break;
                case R.id.main_zhuanzhang1://返佣提现
                    intent = new Intent(mainActivity, TixianActivity.class);
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_7, R.color.white);
                    break;
                // Levels "A" and "B" get an upgrade toast and return. Any other level opens the
                // page; for example, merType "C" opens it and "A" does not.
                case R.id.main_daikuan://金融中心，A、B级商户不能进入
                    if (!merType.equals("A") && !merType.equals("B")) {
                        intent = new Intent(mainActivity, WebViewActivity.class);
                        url = Constants.server_host + Constants.server_extSysLogin_url
                                + "?agentId=" + Constants.server_agent_id
                                + "&merId=" + merId + "&extSysId=0012";
                        intent.putExtra("url", "http://pos.example:9999/home.html");
                        intent.putExtra("title", "金融中心");
                        intent.putExtra("type", "信用卡还款");

                        CircularAnimUtil.startActivity(mainActivity, intent, lay_4, R.color.white);
                    } else {
                        ToastUtils.showToast(mainActivity, "升级为合伙人进入信用卡申请之经典（注:需合伙人以上级别可进入)");
                        return;
                    }
                    break;
                case R.id.main_daedai://自己借
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    url = Constants.server_host + Constants.server_extSysLogin_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0020";
                    intent.putExtra("url", url);
                    intent.putExtra("type", "信用卡还款");
                    intent.putExtra("title", "自己借");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_5, R.color.white);
                    break;
                case R.id.main_caipiao://还信用卡
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    url = Constants.server_host + Constants.server_extSysLogin_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0012";
                    intent.putExtra("url", url);
                    intent.putExtra("title", "还信用卡");
                    intent.putExtra("type", "信用卡还款");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_6, R.color.white);
                    break;
                case R.id.main_huankuan1://金币兑换
                    intent = new Intent(mainActivity, JifenpaihangActivity.class);
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_8, R.color.white);
                    break;
                case R.id.main_xykhk://信用卡还款
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    url = Constants.server_host + Constants.server_extSysLogin_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0012";
                    intent.putExtra("url", url);
                    intent.putExtra("title", "信用卡还款");
                    intent.putExtra("type", "信用卡还款");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_7, R.color.white);
                    break;
                case R.id.main_xyksq://信用卡申请
                    url = Constants.server_host + Constants.server_extSysLogin_url + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0035";
                    intent = new Intent(getActivity(), WebViewMoreActivity2.class);
                    intent.putExtra("url", url);
                    intent.putExtra("falg", "xyk");
                    intent.putExtra("title", "信用卡申请");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_8, R.color.white);
                    break;
                case R.id.main_shjf://车险
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    intent.putExtra("url", "http://t.cn/RST580K");
                    intent.putExtra("title", "车险");
                    intent.putExtra("type", "wx_cx");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_9, R.color.white);
                    break;
                case R.id.main_sjcz://手机充值
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    url = Constants.server_host + Constants.server_extSysLogin_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0001";
                    intent.putExtra("url", url);
                    intent.putExtra("title", "手机充值");
                    intent.putExtra("type", "手机充值");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_10, R.color.white);
                    break;
                case R.id.main_jmhz://加盟合作
                    intent = new Intent(mainActivity, DailiActivity.class);

                    CircularAnimUtil.startActivity(mainActivity, intent, lay_11, R.color.white);
                    break;
                case R.id.main_jf://金币兑换
                    intent = new Intent(mainActivity, JifenpaihangActivity.class);
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_12, R.color.white);
                    break;
                case R.id.main_mflpos:
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    url = Constants.server_host + Constants.server_jfPos_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=&sessionId" + sessionId + merId
                            + "&loginId=" + loginId;
                    intent.putExtra("url", "http://links.example/f/Gl34WB");
                    intent.putExtra("type", "信用卡还款");
                    intent.putExtra("title", "免费领POS");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_13, R.color.white);
                    break;
                case R.id.main_jyxc://建议献策
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    intent.putExtra("url", "http://links.example/f/LiS3dN");
                    intent.putExtra("type", "信用卡还款");
                    intent.putExtra("title", "建议献策");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_14, R.color.white);
                    break;
                case R.id.main_tjyj://推荐有奖
                    intent = new Intent(mainActivity, FxWebViewActivity.class);
                    url = Constants.server_host
                            + Constants.server_createtgqrcode_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&loginId=" + loginId
                            + "&appId=" + Constants.APPID + "&model=images";
                    intent.putExtra("url", url);
                    intent.putExtra("title", "推荐有奖");
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_15, R.color.white);
                    break;

                case R.id.main_gd://更多
                    intent = new Intent(mainActivity, MoreActivity.class);
                    CircularAnimUtil.startActivity(mainActivity, intent, lay_18, R.color.white);
                    break;
                case R.id.iv_close:
                    Wxdialog.dismiss();
                    break;
                // Posts a DataEvent for other subscribers. This fragment's own onEvent also
                // receives it but acts only on "item_1". When offline, it still shows the
                // no-network toast.
                case R.id.tv_quick1:
                    EventBus.getDefault().post(new DataEvent("yangka"));
                    break;
                // Same as tv_quick1 but with the message "shoukuan".
                case R.id.tv_sm1://收款
                    EventBus.getDefault().post(new DataEvent("shoukuan"));
                    break;
                case R.id.tv_mdm://门店码
                    // Entry is refused when the merchant has not submitted registration data, that
                    // is, when isBus is "N". Any other value continues to FansaoActivity.
                    if (isBus.equals("N")){
                        ToastUtils.showToast(mainActivity,"您还未提交商户入驻资料，请先提交");
                        return;
                    }
                    intent = new Intent(mainActivity, FansaoActivity.class);
                    CircularAnimUtil.startActivity(mainActivity, intent, tv_mdm, R.color.white);
                    break;
                case R.id.tv_sc://商户登记
                    // Same isBus gate as tv_mdm, followed by the external-system login URL in
                    // GdWebViewActivity.
                    if (isBus.equals("N")){
                        ToastUtils.showToast(mainActivity,"您还未提交商户入驻资料，请先提交");
                        return;
                    }
                    intent = new Intent(mainActivity, GdWebViewActivity.class);
                    url = Constants.server_host + Constants.server_extSysLogin_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0017";
                    intent.putExtra("url", url);
                    intent.putExtra("title", "商户登记");
                    CircularAnimUtil.startActivity(mainActivity, intent, tv_sc, R.color.white);
                    break;
                case R.id.tv_ye://商户登记
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    url = Constants.server_host + Constants.server_extSysLogin_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0017";
                    intent.putExtra("url", url);
                    intent.putExtra("title", "商户登记");
                    CircularAnimUtil.startActivity(mainActivity, intent, tv_ye, R.color.white);
                    break;
                case R.id.tv_qq://客服
                    intent = new Intent(mainActivity, KefuActivity.class);
                    CircularAnimUtil.startActivity(mainActivity, intent, tv_qq, R.color.white);
                    break;
                case R.id.tv_jf://鼓励金
                    intent = new Intent(mainActivity, WebViewActivity.class);
                    url = Constants.server_host + Constants.server_extSysLogin_url
                            + "?agentId=" + Constants.server_agent_id
                            + "&merId=" + merId + "&extSysId=0040";
                    intent.putExtra("url", url);
                    intent.putExtra("type", "信用卡还款");
                    intent.putExtra("title", "鼓励金");
                    CircularAnimUtil.startActivity(mainActivity, intent, tv_jf, R.color.white);
                    break;
                case R.id.tv_jj://升级
                    // "C" is treated as the top level and only produces a toast.
                    if (merType.equals("C")) {
                        ToastUtils.showToast(mainActivity, "您当前已是最高级别，无需升级");
                        return;
                    }
                    intent = new Intent(mainActivity, ShenjiActivity.class);
                    // The target level is the current letter plus the next one, both lower case.
                    // For example, merType "A" gives "a" plus ('a'+1) cast to char, which is "ab";
                    // "B" gives "bc". An empty merType makes charAt(0) throw, which lands in the
                    // catch below.
                    intent.putExtra("money_type", merType.toLowerCase() + (char) (merType.toLowerCase().charAt(0) + 1));
                    CircularAnimUtil.startActivity(mainActivity, intent, tv_jj, R.color.white);
            }
        } catch (Exception e) {
            // Every exception thrown by a branch ends here, so a failed entry shows this toast
            // instead of crashing.
            ToastUtils.showToast(mainActivity, "正在加载，请稍后...");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        setCurrentDot(pos);
    }

    /**
     * 设置当前的下标点
     */
    private void setCurrentDot(int positon) {
        if (positon < 0 || positon > list.size() - 1 || currentIndex == positon) {
            return;
        }

        dots[positon].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

    @Subscribe
    public void onEvent(DataEvent event) {
        if (CommUtil.isConnected(mainActivity)) {
            if (event.message.equals("item_1")) {
                sp.getString("sessionId", "");
                merId = sp.getString("merId", "");
                loginId = sp.getString("loginId", "");
                merType = sp.getString("merType", "");
                CommUtil.getNextDate(CommUtil.getDate(), -60);
                new InitTask().execute(merId, loginId, "J");
            }
        } else {
            ToastUtils.showToast(mainActivity, "您当前手机没有网络");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
