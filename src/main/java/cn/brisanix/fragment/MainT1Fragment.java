/*
 * Runs a merchant's collection screen: a numeric keypad builds an amount, the merchant picks a
 * channel from rows built from its fee records, and two chained server calls create an order and
 * fetch its payment code before a payment screen opens. On view creation the fragment builds the
 * shared progress dialog dg, registers with EventBus and starts QueryMerFeeInfoTask, which fills
 * itemArr; the first row of itemArr becomes the default channel. The payee button checks the
 * amount and opens the rate list, and tapping a row sets gateId and liqType, then calls setPrice,
 * which runs NorRecvTask. The same screen offers level upgrades (a web page via sjtype, or an
 * activation code via PopularizeCode), live chat, and links to the records and rate pages. The
 * SharedPreferences file "pos" supplies merId, loginId, sessionId and merType, and receives the
 * last order's identifiers.
 */
package cn.brisanix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.ProgressDialogUtil;
import cn.brisanix.R;
import cn.brisanix.activity.LoginAct;
import cn.brisanix.activity.MainAct;
import cn.brisanix.activity.PayListActivity;
import cn.brisanix.activity.PayTypeActivity;
import cn.brisanix.activity.RateInformationActivity;
import cn.brisanix.activity.WebViewActivity;
import cn.brisanix.activity.WebViewMoreoneActivity;
import cn.brisanix.eneity.DataEvent;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the click listener for the keypad, the upgrade tiles and the upgrade pop-up, all handled
 * by one onClick switch on view ids. The three AsyncTask inner classes use its fields sp, dg,
 * itemArr and gateId from their callbacks.
 */
public class MainT1Fragment extends Fragment implements View.OnClickListener {
    private MainAct mainActivity;
    private View zaixian_layout, jihuoma_layout;
    private View viewdialog;
    /**
     * Kept so that onDestroy can cancel the fee query if it has not finished.
     */
    private QueryMerFeeInfoTask queryMerFeeInfoTask;
    /**
     * One progress dialog shared by all three tasks: each shows it in onPreExecute and closes or
     * hides it in onPostExecute.
     */
    protected ProgressDialogUtil dg;
    private TextView txt_name, txt_user, txt_address, txt_phone, tv_yongjing, tv_jifen, tv_hongbao, txt_isAuthentication;
    private TextView tv_yue, tv_ktphone, tv_money, tv_title;
    private Button btn_zaixian, btn_jihuoma, btn_kt, btn_jihuo, btn_back;
    private EditText ed_tgcode, ed_tgcodepwd;
    private ImageView one, two, three, four, five, six, seven, eight, nine, zero, twozero, dian;
    private View ac, main_ac1, payee, record;

    private EditText editText;
    private String showValue;

    private Button btn_money;
    private boolean isOperation = false;
    /**
     * Starts empty. addNum appends to it, singleDelete drops its last character and clear resets
     * it.
     */
    private String tempnum = "";
    private SharedPreferences sp;
    /**
     * ordRemark and receivablesi are passed unchanged into every order as NorRecvTask's params[1]
     * and params[4].
     */
    private String ordRemark = "货款";
    private String receivablesi = "1";
    /**
     * Rows for the rate list. QueryMerFeeInfoTask fills it, dialog()'s SimpleAdapter shows it, and
     * row 0 becomes the default channel. Each row holds gateId, a display label liqType, the code
     * liqTypei, t0Stat, gateName, maxAmt and a rate under feeRateT0.
     */
    private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();
    /**
     * The channel for the next order. Both are set from itemArr row 0 after the fee query and
     * replaced when a row is tapped in the rate list. liqType holds the row's liqTypei code ("T0"
     * or "T1"), not its label.
     */
    private String gateId, liqType;
    /**
     * Sent to the server as strings built by concatenation; for example, 0.0 becomes "0.0".
     */
    private double latitude, longitude;
    private String merId, loginId;
    private View view1, t1Layout, lay_money;
    private View lay_ylms;
    private final int sdk = Build.VERSION.SDK_INT;
    private Dialog dialog, Wxdialog;
    private long exitTime = 0;
    /**
     * merType is read in init2 and reloaded by onEvent. The upgrade branches of onClick compare it
     * with "A", "B" and "C" to decide what a tile does.
     */
    private String merType, merTypeName;
    private String carNo;
    private View lay_gr, lay_qy, lay_hx, lay_zx, lay_fl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters of the root are not applied. Every
        // findViewById below searches this view.
        t1Layout = inflater.inflate(R.layout.main_t1_layout, null);
        // The cast ties this fragment to MainAct; any other host activity throws
        // ClassCastException here.
        mainActivity = (MainAct) getActivity();
        dg = new ProgressDialogUtil(mainActivity, R.style.ProgressDialog);
        // A touch outside the dialog does not close it while a request is running.
        dg.setCanceledOnTouchOutside(false);
        // This registration is paired with the unregister call in onDestroy; a view made again
        // before that finds the fragment still registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // init wires the keypad and payee controls and starts the fee query. init2 then reads the
        // level data and wires the upgrade tiles. Both methods load sp, so neither depends on the
        // other's assignment.
        init();
        init2();

        view1 = t1Layout.findViewById(R.id.view);
        // On KitKat and later the view with id view is made visible; on older releases it keeps
        // the visibility set in the layout.
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            view1.setVisibility(View.VISIBLE);
        }

        return t1Layout;
    }

    /**
     * 初始化升级相关控件
     */
    private void init2() {
        sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
        // An empty default matches none of "A", "B" or "C", so each upgrade tile then falls to its
        // "already at this level" toast.
        merType = sp.getString("merType", "");// 获取商户等级
        loginId = sp.getString("loginId", "");// 手机号码
        merId = sp.getString("merId", "");// 商户号
        merTypeName = sp.getString("merTypeName", "");

        lay_gr = t1Layout.findViewById(R.id.iv_gr);
        lay_qy = t1Layout.findViewById(R.id.iv_qy);
        lay_hx = t1Layout.findViewById(R.id.iv_hx);
        lay_zx = t1Layout.findViewById(R.id.iv_zx);
        lay_fl = t1Layout.findViewById(R.id.main_t4_erweima);
        lay_ylms = t1Layout.findViewById(R.id.feilv_layout);


        lay_gr.setOnClickListener(this);
        lay_qy.setOnClickListener(this);
        lay_hx.setOnClickListener(this);
        lay_zx.setOnClickListener(this);
        lay_fl.setOnClickListener(this);
        lay_ylms.setOnClickListener(this);

        // This is the same button that init already found and hid; it is looked up again here and
        // hidden again.
        btn_back = (Button) t1Layout.findViewById(R.id.button1);
        btn_back.setVisibility(View.GONE);
        tv_title = (TextView) t1Layout.findViewById(R.id.tv_title);
        tv_title.setText("升级");

    }

    private void setIsOperationTrue() {
        isOperation = true;
    }

    /**
     * setText fires mTextWatcher, so each call also refreshes btn_money's caption and may rewrite
     * the text.
     */
    private void setMyShowValue(String s) {
        editText.setText(s);
    }


    private void init() {
        sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);

        editText = (EditText) t1Layout.findViewById(R.id.tv_price);

        // The watcher is attached before any key listener, so the first key press is already
        // filtered.
        editText.addTextChangedListener(mTextWatcher);

        one = (ImageView) t1Layout.findViewById(R.id.button_one);
        two = (ImageView) t1Layout.findViewById(R.id.button_two);
        three = (ImageView) t1Layout.findViewById(R.id.button_three);
        four = (ImageView) t1Layout.findViewById(R.id.button_four);
        five = (ImageView) t1Layout.findViewById(R.id.button_five);
        six = (ImageView) t1Layout.findViewById(R.id.button_six);
        seven = (ImageView) t1Layout.findViewById(R.id.button_seven);
        eight = (ImageView) t1Layout.findViewById(R.id.button_eight);
        nine = (ImageView) t1Layout.findViewById(R.id.button_nine);
        zero = (ImageView) t1Layout.findViewById(R.id.button_zero);
        dian = (ImageView) t1Layout.findViewById(R.id.button_dian);
        twozero = (ImageView) t1Layout.findViewById(R.id.button_zero1);

        btn_money = (Button) t1Layout.findViewById(R.id.btn_money);

        // ac deletes one character and main_ac1 clears the whole amount; both are routed through
        // onClick.
        ac = t1Layout.findViewById(R.id.main_ac);
        main_ac1 = t1Layout.findViewById(R.id.main_ac1);
        payee = t1Layout.findViewById(R.id.main_t1_skan);//确定收款
        record = t1Layout.findViewById(R.id.main_t1_record);//交易记录

        lay_money = t1Layout.findViewById(R.id.lay_money);

        record.setOnClickListener(this);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        zero.setOnClickListener(this);
        dian.setOnClickListener(this);
        twozero.setOnClickListener(this);

        ac.setOnClickListener(this);
        main_ac1.setOnClickListener(this);
        payee.setOnClickListener(this);

        // merId must be read before the query below, which sends it as its only parameter.
        merId = sp.getString("merId", "");

        btn_back = (Button) t1Layout.findViewById(R.id.button1);
        btn_back.setVisibility(View.GONE);
        btn_back.setOnClickListener(this);

        // When online, itemArr is emptied first so that a second run of init does not add
        // duplicate rows, and then the fee query starts. When offline, only a toast appears and
        // itemArr keeps whatever it held.
        if (CommUtil.isConnected(mainActivity)) {
            itemArr.clear();
            queryMerFeeInfoTask = new QueryMerFeeInfoTask();
            queryMerFeeInfoTask.execute(merId);
        } else {
            ToastUtils.showToast(mainActivity, "您当前手机没有网络");
        }

    }

    /**
     * Builds the bottom sheet for the top upgrade, with two tabs: an online purchase tab (btn_kt,
     * with tv_money fixed at 980.00, the same amount btn_kt passes to sjtype) and an
     * activation-code tab (btn_jihuo). A new view and a new Dialog are created on each call, and
     * the phone number shown comes from CommUtil.addBarToMobile(loginId).
     */
    private void pupwindow() {
        viewdialog = LayoutInflater.from(mainActivity).inflate(
                R.layout.pupwindow, null);
        zaixian_layout = (LinearLayout) viewdialog
                .findViewById(R.id.layout_zaixian);
        jihuoma_layout = (LinearLayout) viewdialog
                .findViewById(R.id.jihuoma_layout);
        btn_zaixian = (Button) viewdialog.findViewById(R.id.btn_zaixian);
        btn_jihuoma = (Button) viewdialog.findViewById(R.id.btn_jihuoma);

        ed_tgcode = (EditText) viewdialog.findViewById(R.id.et_tgcode);
        ed_tgcodepwd = (EditText) viewdialog.findViewById(R.id.et_tgcodepwd);
        btn_kt = (Button) viewdialog.findViewById(R.id.btn_kt);
        tv_money = (TextView) viewdialog.findViewById(R.id.tv_money);
        btn_kt.setOnClickListener(this);
        btn_jihuo = (Button) viewdialog.findViewById(R.id.btn_jihuo);
        btn_jihuo.setOnClickListener(this);
        btn_jihuoma.setOnClickListener(this);
        btn_zaixian.setOnClickListener(this);
        tv_money.setText("980.00");
        tv_ktphone = (TextView) viewdialog.findViewById(R.id.tv_ktphone);
        tv_ktphone.setText(CommUtil.addBarToMobile(loginId));


        Wxdialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
        Wxdialog.setContentView(viewdialog);

        Window dialogWindow = Wxdialog.getWindow();
        // Bottom-left gravity, combined with full width and x = y = 0, pins the sheet across the
        // bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);// 左下

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        Wxdialog.show();
    }

    /**
     * Opens the rate list as a bottom dialog. Tapping a row chooses the channel and goes straight
     * on to setPrice.
     */
    private void dialog() {
        // These values are display sizes in pixels. Only the height is used below.
        int x = mainActivity.getWindowManager().getDefaultDisplay().getWidth();
        int y = mainActivity.getWindowManager().getDefaultDisplay().getHeight();

        View view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog,
                null);
        dialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);// 底部

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog is half the screen height plus 150 pixels; for example, a 1920-pixel display
        // gives 960 + 150 = 1110.
        lp.height = (y / 2) + 150;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();

        Button share_pyq = (Button) view.findViewById(R.id.share_delect);

        ListView list_rate = (ListView) view.findViewById(R.id.list_data_rate);

        share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // Binds each row's gateName, liqType label, feeRateT0 and maxAmt to the four text views.
        // T+1 rows store their T1 rate under feeRateT0, so both kinds of row fill the same rate
        // view.
        SimpleAdapter simpleAdapter = new SimpleAdapter(mainActivity, itemArr,
                R.layout.list_item_rate, new String[]{"gateName", "liqType",
                "feeRateT0", "maxAmt"}, new int[]{R.id.tv_pay_type,
                R.id.tv_t0_t1, R.id.tv_rate, R.id.tv_rate1});

        list_rate.setAdapter(simpleAdapter);
        list_rate.setItemsCanFocus(false);
        // Multiple-choice mode is set, but the click handler acts only on the tapped row and then
        // closes the dialog.
        list_rate.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list_rate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Every row built by the fee query has the keys gateId and liqTypei. They become
                // the order's channel before setPrice checks the amount again and starts the
                // order.
                HashMap<String, String> map = (HashMap<String, String>) parent
                        .getItemAtPosition(position);

                gateId = map.get("gateId").toString();
                liqType = map.get("liqTypei").toString();
                setPrice();
                dialog.dismiss();
            }
        });

    }

    /**
     * tempnum is the keypad's own buffer, and each key press replaces editText with it. Rewrites
     * made by the text watcher are not copied back into tempnum. The 10-character limit is checked
     * before the new key ("00" counts two) is appended.
     */
    private void addNum(String s) {

        // Example: with "123456789" (9 characters) in the buffer, "1" gives 10 and is accepted,
        // while "00" would give 11 and is rejected with a toast and a shake.
        if (tempnum.length() + s.length() > 10) {
            Toast.makeText(mainActivity, "金额不可大于10位！", Toast.LENGTH_SHORT)
                    .show();
            Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
            lay_money.startAnimation(shake); // 给组件播放动画效果
            return;
        }
        tempnum = tempnum + s;
        setMyShowValue(tempnum);
    }

    /**
     * Setting "" fires the watcher, which resets btn_money's caption to show no amount.
     */
    private void clear() {
        tempnum = "";
        setMyShowValue("");
    }

    /**
     * 将交易金额支付的方法
     */
    public void setPrice() {
        // Reads the text field rather than tempnum, so whatever the watcher rewrote (for example
        // "0." or "12.34") is what gets checked.
        String myShowValue = editText.getText().toString();
        if (myShowValue == null || "".equals(myShowValue)) {
            Toast.makeText(mainActivity, "请输入充值金额！", Toast.LENGTH_SHORT)
                    .show();
            editText.setFocusable(true);
            Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
            lay_money.startAnimation(shake); // 给组件播放动画效果
            return;
        } else if (myShowValue.equals("0") || myShowValue.equals("00")) {
            Toast.makeText(mainActivity, "输入金额不能为0", Toast.LENGTH_SHORT)
                    .show();
            Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
            lay_money.startAnimation(shake); // 给组件播放动画效果
            return;
        } else if ("0.00".equals(myShowValue)) {
            ToastUtils.showToast(mainActivity, "输入的金额不能为0.00");
            Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
            lay_money.startAnimation(shake); // 给组件播放动画效果
            return;
        }
        if (!CommUtil.isNumberCanWithDot(myShowValue)) {
            Toast.makeText(mainActivity, "充值金额不是标准的金额格式", Toast.LENGTH_SHORT)
                    .show();
            editText.setFocusable(true);
            //动画
            Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
            lay_money.startAnimation(shake); // 给组件播放动画效果
            return;
        }

        // getCurrencyFormt turns the checked text into the amount string sent as transAmt.
        String transAmt = CommUtil.getCurrencyFormt(myShowValue);

        // The argument order must match params[0..7] in NorRecvTask.doInBackground: amount,
        // remark, settlement code, card type "X", receivablesi, longitude, latitude and gateId.
        if (CommUtil.isConnected(mainActivity)) {
            new NorRecvTask().execute(transAmt, ordRemark, liqType, "X",
                    receivablesi, longitude + "", latitude + "", gateId);
        } else {
            ToastUtils.showToast(mainActivity, "您当前手机没网络");
        }
    }

    /**
     * Example: "12.5" becomes "12.", which the watcher leaves unchanged. On an empty buffer,
     * subSequence(0, -1) throws; the catch logs it and the text stays as it was.
     */
    private void singleDelete() {
        try {
            tempnum = (String) tempnum.subSequence(0, tempnum.length() - 1);
            setMyShowValue(tempnum);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dddd", e.getMessage());
        }

    }

    /**
     * Limits the amount to two decimals, puts a zero before a lone dot, and copies the text into
     * btn_money's caption. The rewrites call setText inside onTextChanged, which runs the watcher
     * again on the new text; that second pass finds nothing more to change.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The caption first shows the raw text, and the second pass after a rewrite replaces
            // it with the rewritten text.
            btn_money.setText("去收款￥    " + s);
            String str = editText.getText().toString().trim();
            if (str.equals("")) {

            }
            if (s.toString().contains(".")) {
                // Example: "12.345" has its dot at index 2, and 6 - 1 - 2 = 3 decimals is more
                // than 2, so the text is cut to substring(0, 5) = "12.34" and the cursor moves to
                // the end.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    editText.setText(s);
                    editText.setSelection(s.length());
                    Toast.makeText(mainActivity, "您输入的价格保留两位小数",
                            Toast.LENGTH_SHORT).show();
                    Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
                    lay_money.startAnimation(shake); // 给组件播放动画效果
                }
            }

            // substring(0) keeps the whole trimmed text, so this matches only a field that is
            // exactly "."; that text becomes "0." with the cursor after the dot.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.iv_zx:

                    // This local loginId hides the field of the same name and is read fresh from
                    // prefs. The formatted phone number becomes the chat's customized id, and
                    // merName becomes the client name.
                    String loginId = sp.getString("loginId", "");
                    String userKey = CommUtil.addBarToMobile(loginId);
                    String realName = sp.getString("merName", "");
                    HashMap<String, String> clientInfo = new HashMap<String, String>();
                    clientInfo.put("name", realName);
                    Intent intent9 = new MQIntentBuilder(mainActivity)
                            .setCustomizedId(userKey).setClientInfo(clientInfo)
                            .build();
                    startActivity(intent9);
                    break;

                case R.id.iv_gr:

                    // Only level "A" can take this upgrade. Any other merType, including the empty
                    // default, gets the toast naming merTypeName.
                    if (merType.equals("A")) {
                        sjtype("9.80", "zsmf_b");
                    } else {
                        ToastUtils.showToast(mainActivity, "您已是" + merTypeName
                                + "级别，无需升级");
                    }

                    break;
                case R.id.iv_qy:

                    // Levels "A" and "B" get the same amount and remark code; other levels get the
                    // toast.
                    if (merType.equals("A")) {
                        sjtype("98.00", "zsmf_c");
                    } else if (merType.equals("B")) {
                        sjtype("98.00", "zsmf_c");
                    } else {
                        ToastUtils.showToast(mainActivity, "您已是" + merTypeName
                                + "级别，无需升级");
                    }
                    break;
                case R.id.iv_hx:

                    // Levels "A", "B" and "C" open the upgrade sheet, which offers both a paid
                    // purchase and an activation code.
                    if (merType.equals("A")) {
                        pupwindow();
                    } else if (merType.equals("B")) {
                        pupwindow();
                    } else if (merType.equals("C")) {
                        pupwindow();
                    } else {
                        ToastUtils.showToast(mainActivity, "您已是" + merTypeName
                                + "级别，无需升级");
                    }
                    break;
                case R.id.main_t1_record:
                    Intent intent4 = new Intent(mainActivity, PayListActivity.class);//交易记录
                    intent4.putExtra("Money_type", "money1");
                    startActivity(intent4);
                    break;
                // Each digit key appends through addNum and then sets isOperation. The key with id
                // button_zero1 appends "00", which counts as two toward the 10-character limit.
                case R.id.button_one:
                    addNum("1");
                    setIsOperationTrue();
                    break;
                case R.id.button_four:
                    addNum("4");
                    setIsOperationTrue();
                    break;
                case R.id.button_seven:
                    addNum("7");
                    setIsOperationTrue();
                    break;
                case R.id.button_dian:
                    addNum(".");
                    setIsOperationTrue();
                    break;
                case R.id.button_two:
                    addNum("2");
                    setIsOperationTrue();
                    break;
                case R.id.button_five:
                    addNum("5");
                    setIsOperationTrue();
                    break;
                case R.id.button_eight:
                    addNum("8");
                    setIsOperationTrue();
                    break;
                case R.id.button_zero:
                    addNum("0");
                    setIsOperationTrue();
                    break;
                case R.id.button_three:
                    addNum("3");
                    setIsOperationTrue();
                    break;
                case R.id.button_six:
                    addNum("6");
                    setIsOperationTrue();
                    break;
                case R.id.button_nine:
                    addNum("9");
                    setIsOperationTrue();
                    break;
                case R.id.button_zero1:
                    addNum("00");
                    setIsOperationTrue();
                    break;
                case R.id.main_ac:
                    singleDelete();
                    break;
                case R.id.main_ac1:
                    clear();
                    break;
                case R.id.feilv_layout:
                    String url = "http://pay.example:9999/yl.html";
                    String title = "盈利模式说明";
                    Intent intent6 = new Intent(mainActivity, WebViewActivity.class);
                    intent6.putExtra("url", url);
                    intent6.putExtra("title", title);
                    startActivity(intent6);
                    break;
                // showValue is kept in a field because NorRecvTask.onPostExecute later passes it
                // to the payment screen as the amount to display. The order itself starts only
                // after a row is tapped in the rate list that dialog() opens.
                case R.id.main_t1_skan:
                    showValue = editText.getText().toString();
                    if (showValue == null || "".equals(showValue)) {
                        Toast.makeText(mainActivity, "请输入充值金额！",
                                Toast.LENGTH_SHORT).show();
                        editText.setFocusable(true);
                        Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
                        lay_money.startAnimation(shake); // 给组件播放动画效果
                        return;
                    }
                    if (!CommUtil.isNumberCanWithDot(showValue)) {
                        Toast.makeText(mainActivity, "充值的金额不是标准的金额格式！",
                                Toast.LENGTH_SHORT).show();
                        editText.setFocusable(true);
                        Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
                        lay_money.startAnimation(shake); // 给组件播放动画效果
                        return;
                    } else if ("0".equals(showValue)) {
                        ToastUtils.showToast(mainActivity, "输入的金额不能为0");
                        Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
                        lay_money.startAnimation(shake); // 给组件播放动画效果
                        return;
                    } else if ("0.00".equals(CommUtil.getCurrencyFormt(showValue))) {
                        ToastUtils.showToast(mainActivity, "输入的金额不能为0.00");
                        Animation shake = AnimationUtils.loadAnimation(mainActivity, R.anim.myanim);//加载动画资源文件
                        lay_money.startAnimation(shake); // 给组件播放动画效果
                        return;
                    }

                    dialog();
                    break;
                // The two tab buttons swap which sheet section is visible and exchange their green
                // and gray styles.
                case R.id.btn_zaixian:
                    zaixian_layout.setVisibility(View.VISIBLE);
                    jihuoma_layout.setVisibility(View.GONE);
                    btn_zaixian.setBackgroundResource(R.drawable.btn_green_line3);
                    btn_zaixian.setTextColor(Color.parseColor("#09BB06"));
                    btn_jihuoma.setTextColor(Color.parseColor("#000000"));
                    btn_jihuoma.setBackgroundResource(R.drawable.btn_gray_line);
                    break;
                case R.id.btn_jihuoma:
                    zaixian_layout.setVisibility(View.GONE);
                    jihuoma_layout.setVisibility(View.VISIBLE);
                    btn_zaixian.setTextColor(Color.parseColor("#000000"));
                    btn_jihuoma.setTextColor(Color.parseColor("#09BB06"));
                    btn_zaixian.setBackgroundResource(R.drawable.btn_gray_line);
                    btn_jihuoma.setBackgroundResource(R.drawable.btn_green_line3);
                    break;
                // Buys the top level directly, for the same 980.00 shown in tv_money.
                case R.id.btn_kt:
                    sjtype("980.00", "zsmf_d");
                    break;
                case R.id.btn_jihuo:
                    setjihuoma();
                    break;
                case R.id.main_t4_erweima:
                    Intent intent7=new Intent(mainActivity, RateInformationActivity.class);
                    startActivity(intent7);
                    break;

            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds the upgrade URL from the server host and upgrade path, with merId from prefs, the
     * amount as transAmt, a fixed gateId, codeid as upgradeRemark and the app id, all concatenated
     * as they stand. It then opens the URL in WebViewMoreoneActivity with the amount as showValue
     * and a back flag.
     */
    private void sjtype(String money, String codeid) {
        String merid = sp.getString("merId", "");
        String title = "升级";
        String url = Constants.server_host
                + Constants.server_doMerUpgrade_url + "?merId=" + merid
                + "&transAmt=" + money + "&gateId=eposgicp&upgradeRemark="
                + codeid + "&appId=" + Constants.APPID;

        Intent intent = new Intent(mainActivity, WebViewMoreoneActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showValue", money);
        intent.putExtra("back", "back");
        startActivity(intent);
    }

    private void setjihuoma() {
        // The activation code is trimmed first, so a code of only spaces counts as empty and gets
        // the long toast. Otherwise the code is sent with the field merId.
        String code = ed_tgcode.getText().toString().trim();
        if (code.equals("") || code == null) {
            Toast.makeText(mainActivity, "激活码不能为空！", Toast.LENGTH_LONG).show();
        } else {
            new PopularizeCode().execute(merId, code);
        }
    }

    /**
     * EventBus calls this on the posting thread, since no thread mode is given. Only a DataEvent
     * with message "item_4" that arrives while the phone is connected reloads merType and
     * merTypeName, so the upgrade tiles use the new level.
     */
    @Subscribe
    public void onEvent(DataEvent data) {
        if (CommUtil.isConnected(mainActivity)) {
            if (data.message.equals("item_4")) {
                merType = sp.getString("merType", "");// 获取商户等级
                merTypeName = sp.getString("merTypeName", "");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);

        // A task cancelled here gets onCancelled instead of onPostExecute, so it does not dismiss
        // dg, write prefs or start the login screen after the fragment is gone.
        if (queryMerFeeInfoTask != null && queryMerFeeInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryMerFeeInfoTask.cancel(true);
        }
        super.onDestroy();
    }

    /*******************************************************************/
    class NorRecvTask extends AsyncTask<String, Integer, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
            //正在加载等待提示
            dg.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            // The first request and the second both write into this one map. The second step's
            // respCode and respDesc replace the first step's.
            HashMap<String, String> resultData = new HashMap<String, String>();

            // merId, loginId and sessionId are read from prefs on the background thread, at the
            // moment the order is made.
            String merId = sp.getString("merId", "");
            String loginId = sp.getString("loginId", "");
            String sessionId = sp.getString("sessionId", "");

            String transSeqId, credNo;
            // 创建交易请求信息
            try {
                HashMap<String, String> reqData = new HashMap<String, String>();
                reqData.put("merId", merId);
                reqData.put("loginId", loginId);
                // The credNo sent here comes from CommUtil.getTime(). The credNo used later is the
                // one the server returns.
                reqData.put("credNo", CommUtil.getTime());
                reqData.put("sessionId", sessionId);
                // 传递参数：交易金额 ordRemark liqType cardType
                reqData.put("transAmt", params[0]);
                reqData.put("ordRemark", params[1]);
                reqData.put("liqType", params[2]);
                reqData.put("cardType", params[3]);
                reqData.put("receivablesi", params[4]);
                reqData.put("longitude", params[5]);
                reqData.put("latitude", params[6]);
                reqData.put("gateId", params[7]);
                reqData.put("clientModel", android.os.Build.MODEL);

                String createPayUrl = Constants.server_host
                        + Constants.server_createpay_url;
                String recvJsonStr = HttpRequest.getResponse(createPayUrl,
                        reqData);

                // HttpRequest.getResponse signals a failed connection by returning the string
                // "999999". That is mapped to respCode "999", and no parsing is attempted.
                if ("999999".equals(recvJsonStr)) {
                    resultData.put("respCode", "999");
                    resultData.put("respDesc", "网络异常");
                    return resultData;
                }

                // 解析服务器返回的交易信息
                JSONTokener token = new JSONTokener(recvJsonStr);
                // A response that is not a JSON object fails this cast, and a missing key makes
                // getString throw. Either case ends in the catch below with respCode "998".
                JSONObject jsonBody = (JSONObject) token.nextValue();

                String respCode = jsonBody.getString("respCode");
                String respDesc = jsonBody.getString("respDesc");

                resultData.put("respCode", respCode);
                resultData.put("respDesc", respDesc);
                // A server error returns here with the server's own description, and the
                // payment-code request is skipped.
                if (!respCode.equals("000")) {
                    return resultData;
                }

                resultData.put("transSeqId", jsonBody.getString("transSeqId"));
                resultData.put("credNo", jsonBody.getString("credNo"));
                resultData.put("transAmt", jsonBody.getString("transAmt"));
                resultData.put("transFee", jsonBody.getString("transFee"));

                // These locals are assigned on the only path that reaches the second request.
                // Every other path has already returned.
                transSeqId = jsonBody.getString("transSeqId");
                credNo = jsonBody.getString("credNo");

            } catch (Exception e) {
                e.printStackTrace();
                resultData.put("respCode", "998");
                resultData.put("respDesc", "系统异常");
                return resultData;
            }
            // 获取二维码信息
            try {
                // The payment-code request needs the transSeqId and credNo from the order just
                // created, so the two requests must run in this order.
                HashMap<String, String> reqData = new HashMap<String, String>();
                reqData.put("merId", merId);
                reqData.put("transSeqId", transSeqId);
                reqData.put("credNo", credNo);
                String doQrCodeUrl = Constants.server_host + Constants.server_doQrCode_url;
                String recvJsonStr = HttpRequest.getResponse(doQrCodeUrl,
                        reqData);

                if ("999999".equals(recvJsonStr)) {
                    resultData.put("respCode", "999");
                    resultData.put("respDesc", "请检查网络是否正常");
                    return resultData;
                }

                // 解析服务器返回的交易信息
                JSONTokener token = new JSONTokener(recvJsonStr);
                JSONObject jsonBody = (JSONObject) token.nextValue();

                String respCode = jsonBody.getString("respCode");
                String respDesc = jsonBody.getString("respDesc");

                resultData.put("respCode", respCode);
                resultData.put("respDesc", respDesc);
                if (!respCode.equals("000")) {
                    return resultData;
                }

                // codeUrl may come back as an empty string; onPostExecute then takes the ordinary
                // payment route.
                String qrCodeUrl = jsonBody.getString("qrCodeUrl");
                String codeUrl = jsonBody.getString("codeUrl");
                resultData.put("qrCodeUrl", qrCodeUrl);
                resultData.put("codeUrl", codeUrl);
                return resultData;
            } catch (Exception e) {
                e.printStackTrace();
                resultData.put("respCode", "998");
                resultData.put("respDesc", "系统异常");
                return resultData;
            }

        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {

            // dg is dismissed before the result is checked, so error results close it too.
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
            // 关闭等待进度条
            dg.dismiss();
            if (!"000".equals(respCode)) {
                Toast.makeText(mainActivity, respDesc, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            try {
                // Saves the order's identifiers under the sms_recv_* keys; commit writes them
                // before the payment screen starts.
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("sms_recv_transSeqId", result.get("transSeqId"));
                ed.putString("sms_recv_credNo", result.get("credNo"));
                ed.putString("sms_recv_transAmt", result.get("transAmt"));
                ed.putString("sms_recv_transFee", result.get("transFee"));
                ed.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String doPaymerId = sp.getString("merId", "");
            String transSeqId = result.get("transSeqId");
            String credNo = result.get("credNo");
            String codeUrl = result.get("codeUrl");
            String doPayUrl = "";

            Intent intent = null;
            try {
                // 有 codeUrl 且为支付宝/微信类通道时走二维码支付【doQrCode】，否则走常规支付【doPay】
                if (!TextUtils.isEmpty(codeUrl)) {
                    // The gate is matched by substring: for example, with a non-empty codeUrl, any
                    // gateId containing "weixin" gets the payment-code URL with model=images and
                    // opens PayTypeActivity.
                    if (gateId.contains("alipay") || gateId.contains("ryfpaywx")
                            || gateId.contains("swiftwx") || gateId.contains("weixin")
                            || gateId.contains("eciticwx")) {
                        doPayUrl = Constants.server_host + Constants.server_doQrCode_url
                                + "?merId=" + doPaymerId + "&transSeqId=" + transSeqId
                                + "&credNo=" + credNo + "&model=" + "images";
                        intent = new Intent(mainActivity, PayTypeActivity.class);
                    } else {
                        doPayUrl = Constants.server_host + Constants.server_dopay_url
                                + "?merId=" + doPaymerId + "&transSeqId=" + transSeqId
                                + "&credNo=" + credNo + "&paySrc=nor";
                        intent = new Intent(mainActivity,
                                WebViewMoreoneActivity.class);
                    }
                } else {
                    doPayUrl = Constants.server_host + Constants.server_dopay_url
                            + "?merId=" + doPaymerId + "&transSeqId=" + transSeqId
                            + "&credNo=" + credNo + "&paySrc=nor";
                    intent = new Intent(mainActivity,
                            WebViewMoreoneActivity.class);
                }
                Log.i("cc1", doPayUrl);
                // The same URL goes under both "type" and "url". gateId is the channel chosen in
                // the rate list, or row 0 from the fee query.
                intent.putExtra("type", doPayUrl);
                intent.putExtra("showValue", showValue);
                intent.putExtra("codeurl", codeUrl);
                intent.putExtra("url", doPayUrl);
                intent.putExtra("gateId", gateId);
                mainActivity.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 一个异步任务，处理激活码开通业务
     */
    class PopularizeCode extends AsyncTask<String, Integer, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
            // The message set here stays on the shared dg, so later tasks that call show() display
            // it too.
            dg.setMessage("正在加载，请稍后...");
            dg.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> resultData = new HashMap<String, String>();

            try {
                HashMap<String, String> reqData = new HashMap<String, String>();
                reqData.put("merId", params[0]);
                // The code is sent as tgCodeNo, together with the merId passed by setjihuoma.
                reqData.put("tgCodeNo", params[1]);

                String url = Constants.server_host + Constants.server_popularize_url;
                String recvJsonStr = HttpRequest.getResponse(url, reqData);

                if ("999999".equals(recvJsonStr)) {
                    resultData.put("respCode", "999");
                    resultData.put("respDesc", "网络异常");
                    return resultData;
                }

                // 解析服务器返回的信息
                JSONTokener token = new JSONTokener(recvJsonStr);
                JSONObject jsonBody = (JSONObject) token.nextValue();

                String respCode = jsonBody.getString("respCode");
                String respDesc = jsonBody.getString("respDesc");

                resultData.put("respCode", respCode);
                resultData.put("respDesc", respDesc);

                return resultData;
            } catch (Exception e) {
                e.printStackTrace();
                // An exception gets "998" but the same network message as a failed connection.
                resultData.put("respCode", "998");
                resultData.put("respDesc", "网络异常");
                return resultData;
            }
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
            dg.hide();
            if (!"000".equals(respCode)) {
                Toast.makeText(mainActivity, respDesc, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // A successful code shows a confirmation dialog; confirming starts MainAct again.
            if ("000".equals(respCode)) {
                AlertDialog.Builder b = new AlertDialog.Builder(mainActivity);
                b.setMessage("恭喜您成为付费会员");
                b.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // No intent flags are set, so the new MainAct opens on top of the current
                        // one.
                        Intent intent = new Intent(mainActivity, MainAct.class);
                        startActivity(intent);
                    }
                });
                b.create().show();
            }
        }
    }

    /*******************************************************************************************************/
    class QueryMerFeeInfoTask extends AsyncTask<String, Integer, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
            //正在加载等待提示
            dg.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> resultData = new HashMap<String, String>();
            // 查询商户费率信息
            try {
                HashMap<String, String> reqData = new HashMap<String, String>();
                String url = Constants.server_host + Constants.server_queryMerFeeInfo_url;
                // The merchant id passed to execute() is the only request parameter.
                reqData.put("merId", params[0]);

                String recvJsonStr = HttpRequest.getResponse(url, reqData);

                if ("999999".equals(recvJsonStr)) {
                    resultData.put("respCode", "999");
                    resultData.put("respDesc", "网络异常");
                    return resultData;
                }

                // 解析服务器返回的交易信息
                JSONTokener token = new JSONTokener(recvJsonStr);
                JSONObject jsonBody = (JSONObject) token.nextValue();

                String respCode = jsonBody.getString("respCode");
                String respDesc = jsonBody.getString("respDesc");

                // recordSum counts fee records in merFeeInfo, not rows in itemArr; it stays 0 when
                // no records come back.
                Integer recordSum =0;
                if (respCode.equals("000")) {
                    // totalNum arrives as a string; a value that is not a number throws into the
                    // "998" catch. The merFeeInfo array is read only when totalNum is positive.
                    int totalNum = Integer.parseInt(jsonBody
                            .getString("totalNum"));

                    if (totalNum > 0) {
                        JSONArray jsonArray = jsonBody.getJSONArray("merFeeInfo");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            recordSum = jsonArray.length();
                            // Each record can give two rows, added only when its status is "Y".
                            // Example: t0Stat "Y", t1Stat "N" and feeRateT0 "0.38" give a single
                            // D+0 row showing "0.38%".
                            HashMap<String, String> map0 = new HashMap<String, String>();
                            map0.put("gateId", obj.getString("gateId"));
                            map0.put("liqType", "D+0");
                            map0.put("liqTypei", "T0");
                            map0.put("t0Stat", obj.getString("t0Stat"));
                            map0.put("gateName", obj.getString("gateName"));
                            map0.put("maxAmt", obj.getString("maxAmt"));
                            map0.put("feeRateT0", obj.getString("feeRateT0") + "%");

                            HashMap<String, String> map2 = new HashMap<String, String>();
                            map2.put("gateId", obj.getString("gateId"));
                            map2.put("liqType", "T+1");
                            map2.put("liqTypei", "T1");
                            // The T1 status and T1 rate are stored under the T0 keys, so both
                            // kinds of row share the adapter's key names.
                            map2.put("t0Stat", obj.getString("t1Stat"));
                            map2.put("gateName", obj.getString("gateName"));
                            map2.put("maxAmt", obj.getString("maxAmt"));
                            map2.put("feeRateT0", obj.getString("feeRateT1") + "%");

                            String t0 = obj.getString("t0Stat");
                            String t1 = obj.getString("t1Stat");
                            if ("Y".equals(t0)) {
                                itemArr.add(map0);
                            }
                            if ("Y".equals(t1)) {
                                itemArr.add(map2);
                            }
                        }
                        // 去除 zlnfc 通道，删除后从头重新检查
                        for (int i = 0; i < itemArr.size(); i++) {
                            // Example: rows [zlnfc, a, zlnfc]. Index 0 is removed and i becomes
                            // -1, so checking restarts at 0. Then "a" is kept and the next zlnfc
                            // is removed, which restarts the check again, and the loop ends with
                            // [a].
                            String gateId = itemArr.get(i).get("gateId");
                            if (gateId != null) {
                                if (gateId.equals("zlnfc")) {
                                    itemArr.remove(i);
                                    i = -1;
                                }
                            }
                        }

                    }
                }

                // respCode is passed through even when it is not "000", so onPostExecute can act
                // on codes such as "008".
                resultData.put("respCode", respCode);
                resultData.put("respDesc", respDesc);
                resultData.put("recordSum", String.valueOf(recordSum));
                return resultData;
            } catch (Exception e) {
                e.printStackTrace();
                resultData.put("respCode", "998");
                resultData.put("respDesc", "系统异常");
                return resultData;
            }


        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
            // 关闭等待进度条
            dg.dismiss();

            // "008" opens the login screen directly, with no toast, and leaves the channel fields
            // unchanged.
            if ("008".equals(respCode)) {
                // 跳转到登录界面
                Intent intent = new Intent(mainActivity, LoginAct.class);
                MainT1Fragment.this.startActivity(intent);
                return;
            }
            // Any other code that is not "000" shows the server's or the task's description and
            // stops.
            if (!"000".equals(respCode)) {
                ToastUtils.showToast(mainActivity, respDesc);
                return;
            }


            try {
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("gateId", itemArr.get(0).get("gateId"));
                ed.putString("gateName", itemArr.get(0).get("gateName"));
                ed.commit();
                // The first row is saved and becomes the default channel for setPrice. If itemArr
                // is empty, get(0) throws, the exception is caught below, and the saved channel,
                // gateId and liqType keep their earlier values.
                HashMap<String, String> map = itemArr.get(0);
                gateId = map.get("gateId").toString();
                liqType = map.get("liqTypei").toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
