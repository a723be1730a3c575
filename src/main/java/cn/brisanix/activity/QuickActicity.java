/*
 * Builds a cash-collection screen: a custom keypad types an amount, a bottom dialog lists payment
 * channels, and two background requests create the order and fetch its payment code. On start,
 * init wires the keys and runs QueryMerFeeInfoTask, which fills two channel lists by gateType and
 * picks a default gateId and liqType from the first gateType "1" row. A channel button validates
 * the typed amount and opens dialog with list "1" or "2". Tapping a row sets gateId and liqType
 * and calls setPrice, which validates again and runs NorRecvTask. NorRecvTask saves the returned
 * order fields to the "pos" preferences and opens a web page or a code screen.
 */
package cn.brisanix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.dialog.ProgressDialogUtil;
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
 * Handles every key and button itself as their click listener; the amount lives both in tempnum
 * and in editText, and the chosen channel lives in gateId and liqType until a request reads them.
 */
public class QuickActicity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Channel picker built fresh by each dialog call; the row and cancel listeners dismiss the
     * latest one through this field.
     */
    private Dialog dialog;
    private ImageView twozero;
    /**
     * Not looked up or used by the code here.
     */
    private View payee;// 收款方
    /**
     * Container shaken by the myanim animation whenever an amount is rejected.
     */
    private View lay_money;
    private EditText editText;
    /**
     * Self reference passed as the Context to toasts, dialogs and intents, including those made
     * inside the inner tasks and listeners.
     */
    private QuickActicity quickActicity;

    private Button btn_money;
    /**
     * The "pos" preferences; merId, loginId and sessionId are read from it, and NorRecvTask writes
     * the sms_recv_* order fields into it.
     */
    private SharedPreferences sp;
    /**
     * Set to true by every digit and dot key; no method here reads it.
     */
    private boolean isOperation = false;// 记录button是否被点击过
    /**
     * tempnum is the keypad buffer that addNum and singleDelete edit and copy into editText;
     * showValue is the amount text read when a channel button passes validation, later sent as an
     * extra.
     */
    private String tempnum = "", showValue;
    private Button btn_back;
    /**
     * Sent unchanged as the ordRemark argument of every NorRecvTask request.
     */
    private String ordRemark = "货款";
    /**
     * Sent unchanged as the receivablesi parameter of every order request.
     */
    private String receivablesi = "1";
    private View main_ac1, record, ac;
    private Button one, two, three, four, five, six, seven, eight, nine,
            zero, dian;
    /**
     * Rows whose gateType is "1", with the zlnfc gate removed; shown by dialog("1"), and its first
     * row is the default channel.
     */
    private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();
    /**
     * Rows whose gateType is "2"; shown by dialog("2").
     */
    private ArrayList<HashMap<String, String>> itemArr1 = new ArrayList<HashMap<String, String>>();
    /**
     * Progress dialog shown in onPreExecute and dismissed in onPostExecute of both tasks; touches
     * outside it do not cancel it.
     */
    protected ProgressDialogUtil dg;
    /**
     * gateId names the channel and liqType holds "T0" or "T1" (the row's liqTypei value); both are
     * set by the default pick or by a dialog row tap.
     */
    private String gateId, liqType, carNo; // 支付通道标识,T0或者T1
    ;
    /**
     * Both are sent as strings by setPrice, so the default 0.0 goes out as "0.0".
     */
    private double longitude, latitude;// 经纬度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_layout);
        // Kept before the progress dialog is built so the dialog and all later callbacks have a
        // Context.
        quickActicity = QuickActicity.this;
        dg = new ProgressDialogUtil(quickActicity, R.style.ProgressDialog);
        dg.setCanceledOnTouchOutside(false);
        // init must run after setContentView, because it looks up views in quick_layout.
        init();
    }

    /**
     * 设置操作标志
     */
    private void setIsOperationTrue() {
        this.isOperation = true;
    }

    private void setMyShowValue(String show) {
        // Setting the text fires mTextWatcher, which updates the collect button label and may trim
        // or prefix the text.
        editText.setText(show);
    }

    private void init() {
        // Opens the same "pos" file that the tasks read credentials from and write order results
        // to.
        sp = getSharedPreferences("pos", MODE_PRIVATE);
        editText = (EditText) findViewById(R.id.tv_price);
        // The watcher is attached before any key is wired, so every keypad change passes through
        // it.
        editText.addTextChangedListener(mTextWatcher);

        one = (Button) findViewById(R.id.button_one);
        two = (Button) findViewById(R.id.button_two);
        three = (Button) findViewById(R.id.button_three);
        four = (Button) findViewById(R.id.button_four);
        five = (Button) findViewById(R.id.button_five);
        six = (Button) findViewById(R.id.button_six);
        seven = (Button) findViewById(R.id.button_seven);
        eight = (Button) findViewById(R.id.button_eight);
        nine = (Button) findViewById(R.id.button_nine);
        zero = (Button) findViewById(R.id.button_zero);
        dian = (Button) findViewById(R.id.button_dian);
        // This image view works as the backspace key; onClick sends it to singleDelete.
        twozero = (ImageView) findViewById(R.id.button_zero1);
        btn_money = (Button) findViewById(R.id.btn_money);
        ac = findViewById(R.id.main_ac);
        main_ac1 = findViewById(R.id.main_ac1);

        record = findViewById(R.id.main_t1_record);
        lay_money = findViewById(R.id.lay_money);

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
        // An empty merId is still sent; whatever the server replies is handled by the task's
        // onPostExecute.
        String merId = sp.getString("merId", "");
        btn_back = (Button) findViewById(R.id.button1);
        // Back button; onClick closes the activity with finish.
        btn_back.setOnClickListener(this);
        // 获取该商户支持的支付方式
        new QueryMerFeeInfoTask().execute(merId);

    }

    /**
     * Shows the channel list for list id "1" (itemArr) or "2" (itemArr1); any other value leaves
     * the adapter null and the list empty.
     */
    private void dialog(String is) {
        // 获取屏幕尺寸
        Display display = quickActicity.getWindowManager()
                .getDefaultDisplay();
        int width = display.getWidth();// 屏幕宽度（像素）
        // Only the height is used below; the dialog is pinned to the bottom and spans the full
        // width.
        int height = display.getHeight();// 屏幕高度（像素）
        // 自定义Dialog布局添加按钮
        LayoutInflater inflater = LayoutInflater.from(quickActicity);
        View layout = inflater.inflate(R.layout.dialog, null);

        // 定义Dialog布局和参数
        dialog = new Dialog(quickActicity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        // Half the screen plus 150 pixels, for example 1920 px tall gives 960 + 150 = 1110 px.
        lp.height = (height / 2) + 150;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // The dialog is shown before its list is filled; the adapter is attached right after, in
        // the same call.
        dialog.show();

        Button cancleButton = (Button) layout.findViewById(R.id.share_delect);
        ListView dataList = (ListView) layout.findViewById(R.id.list_data_rate);

        cancleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Both lists use the same row layout and keys; a T1 row stores its rate under "feeRateT0"
        // so it lands in the same rate column.
        SimpleAdapter listItemAdapter = null;
        if (is.equals("1")) {
            listItemAdapter = new SimpleAdapter(quickActicity,
                    itemArr,// listItems数据源
                    R.layout.list_item_rate, // ListItem的XML实现
                    // 动态数组与ListItem对应的子项
                    new String[]{"gateName", "liqType", "feeRateT0", "maxAmt"},
                    // ListItem的XML文件里面的TextView ID
                    new int[]{R.id.tv_pay_type, R.id.tv_t0_t1, R.id.tv_rate, R.id.tv_rate1});
        } else if (is.equals("2")) {
            listItemAdapter = new SimpleAdapter(quickActicity,
                    itemArr1,// listItems数据源
                    R.layout.list_item_rate, // ListItem的XML实现
                    // 动态数组与ListItem对应的子项
                    new String[]{"gateName", "liqType", "feeRateT0", "maxAmt"},
                    // ListItem的XML文件里面的TextView ID
                    new int[]{R.id.tv_pay_type, R.id.tv_t0_t1, R.id.tv_rate, R.id.tv_rate1});
        }
        // Setting a null adapter, when the list id is neither "1" nor "2", just shows an empty
        // list.
        dataList.setAdapter(listItemAdapter);
        dataList.setItemsCanFocus(false);
        dataList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each item is one of the row maps built by QueryMerFeeInfoTask, so gateId and
                // liqTypei are always present.
                HashMap<String, String> map = (HashMap<String, String>) parent
                        .getItemAtPosition(position);// 获取点击项的值

                gateId = map.get("gateId").toString();
                // liqTypei carries "T0" or "T1"; liqType in the row holds only the display text
                // "D+0" or "T+1".
                liqType = map.get("liqTypei").toString();
                // Selecting a row submits at once: setPrice re-checks the amount and starts
                // NorRecvTask with the new channel.
                setPrice();
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends one key to the buffer; the limit counts characters, so "1234567.89" (10 characters,
     * dot included) is full and the next key only shakes.
     */
    private void addNum(String num) {
        if (tempnum.length() == 10) {
            Toast.makeText(quickActicity, "金额不可大于10位！", Toast.LENGTH_SHORT).show();
            Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
            lay_money.startAnimation(shake);
        } else {
            tempnum = tempnum + num;
            // Setting the text runs mTextWatcher, which can shorten editText while tempnum keeps
            // every typed key.
            setMyShowValue(tempnum);
        }
    }

    /**
     * Empties both the buffer and the field.
     */
    private void clear() {
        tempnum = "";
        setMyShowValue("");
    }

    /**
     * Keeps the collect button label in step with the field and enforces the two-decimal and
     * leading-dot rules right after each change.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Labels the button with the raw text before any trimming below, though a trimming
            // setText fires this method again and relabels it.
            btn_money.setText("去收款￥    " + s);
            if (s.toString().contains(".")) {
                // Counts digits after the dot: for "12.345", length 6 minus 1 minus index 2 gives
                // 3, so the text is cut to index 2 + 3 = 5, giving "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    // Setting the text fires this watcher again; the shortened text has at most
                    // two decimals, so the second pass stops here.
                    editText.setText(s);
                    editText.setSelection(s.length());
                    Toast.makeText(quickActicity, "您输入的价格保留两位小数", Toast.LENGTH_SHORT).show();
                    Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                    lay_money.startAnimation(shake);
                }
            }
            // Holds only when the whole text is ".", which becomes "0." with the cursor after the
            // dot at index 2.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Runs after a channel row is picked; every failed check toasts, shakes the amount box and
     * returns without a request.
     */
    public void setPrice() {
        String price = editText.getText().toString();
        // The keypad handlers in onClick already reject "0" and any other zero amount, such as
        // "00" or "0.0", before the channel dialog.
        if (price == null || "".equals(price)) {
            Toast.makeText(quickActicity, "请输入充值金额！", Toast.LENGTH_SHORT).show();
            editText.setFocusable(true);
            Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
            lay_money.startAnimation(shake);
            return;
        } else if (price.equals("0") || price.equals("00")) {
            Toast.makeText(quickActicity, "输入金额不能为0", Toast.LENGTH_SHORT).show();
            Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
            lay_money.startAnimation(shake);
            return;
        } else if ("0.00".equals(price)) {
            ToastUtils.showToast(quickActicity, "输入的金额不能为0.00");
            Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
            lay_money.startAnimation(shake);
            return;
        } else if (!CommUtil.isNumberCanWithDot(price)) {
            Toast.makeText(quickActicity, "充值金额不是标准的金额格式", Toast.LENGTH_SHORT).show();
            editText.setFocusable(true);
            Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
            lay_money.startAnimation(shake);
            return;
        }

        // The CommUtil.getCurrencyFormt result goes as transAmt; the eight arguments are read by
        // position as param[0] to param[7] in NorRecvTask, so their order must match: transAmt,
        // ordRemark, liqType, cardType "X", receivablesi, longitude, latitude and gateId.
        String transAmt = CommUtil.getCurrencyFormt(price);

        // 发送请求
        new NorRecvTask().execute(transAmt, ordRemark, liqType, "X",
                receivablesi, longitude + "", latitude + "", gateId);
    }

    /**
     * Drops the last buffered character; on an empty buffer substring(0, -1) throws, and the catch
     * logs it and leaves the field unchanged.
     */
    private void singleDelete() {
        try {
            tempnum = tempnum.substring(0, tempnum.length() - 1);
            setMyShowValue(tempnum);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dddd", e.getMessage());
        }
    }

    /**
     * Every exception inside the switch is caught and dropped, so a failing branch ends the click
     * quietly.
     */
    @Override
    public void onClick(View arg0) {
        try {
            switch (arg0.getId()) {

                case R.id.button1:
                    // 返回主页面
                    finish();
                    break;
                case R.id.main_t1_record:
                    // 进入账单
                    Intent intent = new Intent(quickActicity, PayListActivity.class);
                    // Tells PayListActivity which bill list to open through the "Money_type"
                    // extra.
                    intent.putExtra("Money_type", "money1");
                    startActivity(intent);
                    break;
                // Every digit key and the dot key append one character and set isOperation.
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
                    // The backspace image removes one character and does not set isOperation.
                    singleDelete();
                    break;
                // main_ac and main_t1_skan both open the gateType "2" list, and main_ac1 opens the
                // gateType "1" list. Each one first applies the same empty, format, "0" and zero
                // amount checks.
                case R.id.main_ac:
                    // The amount is read from editText, not tempnum, and kept in showValue for the
                    // later payment screen.
                    showValue = editText.getText().toString();
                    if (showValue == null || "".equals(showValue)) {
                        Toast.makeText(quickActicity, "请输入充值金额！", Toast.LENGTH_SHORT).show();
                        editText.setFocusable(true);
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else if (!CommUtil.isNumberCanWithDot(showValue)) {
                        Toast.makeText(quickActicity, "充值的金额不是标准的金额格式！", Toast.LENGTH_SHORT).show();
                        editText.setFocusable(true);
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else if ("0".equals(showValue)) {
                        ToastUtils.showToast(quickActicity, "输入的金额不能为0");
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else if ("0.00".equals(CommUtil.getCurrencyFormt(showValue))) {
                        ToastUtils.showToast(quickActicity, "输入的金额不能为0.00");
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else {
                        //弹框选通道
                        dialog("2");
                    }
                    break;
                case R.id.main_ac1:
                    // Same checks in the same order: empty, format, exact "0", then
                    // CommUtil.getCurrencyFormt returning "0.00"; only then does the gateType "1"
                    // list open.
                    showValue = editText.getText().toString();
                    if (showValue == null || "".equals(showValue)) {
                        Toast.makeText(quickActicity, "请输入充值金额！", Toast.LENGTH_SHORT).show();
                        editText.setFocusable(true);
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else if (!CommUtil.isNumberCanWithDot(showValue)) {
                        Toast.makeText(quickActicity, "充值的金额不是标准的金额格式！", Toast.LENGTH_SHORT).show();
                        editText.setFocusable(true);
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else if ("0".equals(showValue)) {
                        ToastUtils.showToast(quickActicity, "输入的金额不能为0");
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else if ("0.00".equals(CommUtil.getCurrencyFormt(showValue))) {
                        ToastUtils.showToast(quickActicity, "输入的金额不能为0.00");
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else {
                        //弹框选通道
                        dialog("1");
                    }
                    break;
                // This id is never given a click listener in init.
                case R.id.main_t1_skan:
                    showValue = editText.getText().toString();
                    if (showValue == null || "".equals(showValue)) {
                        Toast.makeText(quickActicity, "请输入充值金额！", Toast.LENGTH_SHORT).show();
                        editText.setFocusable(true);
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else if (!CommUtil.isNumberCanWithDot(showValue)) {
                        Toast.makeText(quickActicity, "充值的金额不是标准的金额格式！", Toast.LENGTH_SHORT).show();
                        editText.setFocusable(true);
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else if ("0".equals(showValue)) {
                        ToastUtils.showToast(quickActicity, "输入的金额不能为0");
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else if ("0.00".equals(CommUtil.getCurrencyFormt(showValue))) {
                        ToastUtils.showToast(quickActicity, "输入的金额不能为0.00");
                        Animation shake = AnimationUtils.loadAnimation(quickActicity, R.anim.myanim);
                        lay_money.startAnimation(shake);
                        return;
                    } else {
                        //弹框选通道
                        dialog("2");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 普通消费请求支付
     */
    class NorRecvTask extends AsyncTask<String, Integer, HashMap<String, String>> {
        /**
         * Blocks the screen while both requests run in sequence.
         */
        @Override
        protected void onPreExecute() {
            dg.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... param) {
            // Collects fields from both requests; a later step overwrites respCode and respDesc,
            // so the map reports the last step reached.
            HashMap<String, String> rMap = new HashMap<String, String>();

            // Credentials are read on the background thread from the "pos" preferences.
            String merId = sp.getString("merId", "");
            String loginId = sp.getString("loginId", "");
            String sessionId = sp.getString("sessionId", "");

            String transSeqId = "";
            String credNo = "";
            try {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("merId", merId);
                paramsMap.put("loginId", loginId);
                // The request's credNo is CommUtil.getTime(); the credNo the server returns is the
                // one used in the second request and the URLs.
                paramsMap.put("credNo", CommUtil.getTime());
                paramsMap.put("sessionId", sessionId);
                paramsMap.put("transAmt", param[0]);
                paramsMap.put("ordRemark", param[1]);
                paramsMap.put("liqType", param[2]);
                paramsMap.put("cardType", param[3]);
                paramsMap.put("receivablesi", param[4]);
                paramsMap.put("longitude", param[5]);
                paramsMap.put("latitude", param[6]);
                paramsMap.put("gateId", param[7]);
                // Sends the device model name along with the order.
                paramsMap.put("clientModel", android.os.Build.MODEL);

                // First request creates the order; its transSeqId and credNo are needed by the
                // second request.
                String results = HttpRequest.getResponse(Constants.server_host
                        + Constants.server_createpay_url, paramsMap);
                // HttpRequest returns "999999" on network failure, which becomes respCode "999"; a
                // thrown parse or missing field becomes "998".
                if ("999999".equals(results)) {
                    rMap.put("respCode", "999");
                    rMap.put("respDesc", "网络异常");
                    return rMap;
                }

                JSONObject jsonObject = (JSONObject) new JSONTokener(results)
                        .nextValue();
                String resCode = jsonObject.getString("respCode");
                String resDesc = jsonObject.getString("respDesc");
                rMap.put("respCode", resCode);
                rMap.put("respDesc", resDesc);

                // Any code other than "000" stops here, so no payment-code request is made for a
                // failed order.
                if (!resCode.equals("000")) {
                    return rMap;
                }
                rMap.put("transSeqId", jsonObject.getString("transSeqId"));
                rMap.put("credNo", jsonObject.getString("credNo"));
                rMap.put("transAmt", jsonObject.getString("transAmt"));
                rMap.put("transFee", jsonObject.getString("transFee"));

                // Kept in locals because the second try block cannot see the first block's JSON.
                transSeqId = jsonObject.getString("transSeqId");
                credNo = jsonObject.getString("credNo");
            } catch (Exception e) {
                e.printStackTrace();
                rMap.put("respCode", "998");
                rMap.put("respDesc", "系统异常");
                return rMap;
            }

            // Second request asks for the payment code of the order just created.
            try {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("merId", merId);
                paramsMap.put("transSeqId", transSeqId);
                paramsMap.put("credNo", credNo);

                String results = HttpRequest.getResponse(Constants.server_host
                        + Constants.server_doQrCode_url, paramsMap);
                if ("999999".equals(results)) {
                    rMap.put("respCode", "999");
                    rMap.put("respDesc", "请检查网络是否正常");
                    return rMap;
                }
                JSONObject jsonObject = (JSONObject) new JSONTokener(results)
                        .nextValue();
                String resCode = jsonObject.getString("respCode");
                String resDesc = jsonObject.getString("respDesc");
                rMap.put("respCode", resCode);
                rMap.put("respDesc", resDesc);

                if (!resCode.equals("000")) {
                    return rMap;
                }
                // qrCodeUrl is stored but only codeUrl is read afterwards.
                rMap.put("qrCodeUrl", jsonObject.getString("qrCodeUrl"));
                rMap.put("codeUrl", jsonObject.getString("codeUrl"));
            } catch (Exception e) {
                e.printStackTrace();
                rMap.put("respCode", "998");
                rMap.put("respDesc", "系统异常");
                return rMap;
            }
            // Success means respCode "000" from the second request, with order and code fields
            // both in the map.
            return rMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> rMap) {
            String rCode = rMap.get("respCode");
            String rDesc = rMap.get("respDesc");
            dg.dismiss();
            // Any failure code, including the local "998" and "999", is shown as a toast and
            // nothing else happens.
            if (!"000".equals(rCode)) {
                Toast.makeText(quickActicity, rDesc, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Saves the order so other screens can read it under the sms_recv_ keys; a failure
                // here is logged and navigation still goes ahead.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("sms_recv_transSeqId", rMap.get("transSeqId"));
                editor.putString("sms_recv_credNo", rMap.get("credNo"));
                editor.putString("sms_recv_transAmt", rMap.get("transAmt"));
                editor.putString("sms_recv_transFee", rMap.get("transFee"));
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String merId = sp.getString("merId", "");
            String transSeqId = rMap.get("transSeqId");
            String credNo = rMap.get("credNo");

            // An empty or missing codeUrl sends the user to the web payment page whatever the
            // channel.
            String codeUrl = rMap.get("codeUrl");
            try {

                // The URL is built by plain string joining, so the values are sent as they are.
                String url = "";
                Intent intent = null;
                if (TextUtils.isEmpty(codeUrl)) {
                    url = Constants.server_host + Constants.server_dopay_url
                            + "?merId=" + merId + "&transSeqId=" + transSeqId
                            + "&credNo=" + credNo + "&paySrc=nor";
                    intent = new Intent(quickActicity,
                            WebViewMoreoneActivity.class);
                } else if (gateId.contains("alipay") || gateId.contains("ryfpaywx")
                        || gateId.contains("swiftwx") || gateId.contains("weixin") || gateId.contains("eciticwx")) {// 只支持支付宝和微信后台拼接
                    // For gateIds containing one of the listed substrings, opens PayTypeActivity
                    // on the code page with model=images; a gateId that matches none of them falls
                    // to the web page below.
                    url = Constants.server_host + Constants.server_doQrCode_url
                            + "?merId=" + merId + "&transSeqId="
                            + transSeqId + "&credNo=" + credNo + "&model=images";
                    intent = new Intent(quickActicity,
                            PayTypeActivity.class);
                } else {
                    url = Constants.server_host + Constants.server_dopay_url
                            + "?merId=" + merId + "&transSeqId=" + transSeqId
                            + "&credNo=" + credNo + "&paySrc=nor";
                    intent = new Intent(quickActicity,
                            WebViewMoreoneActivity.class);
                }
                // Logs the final URL under the tag "cc1".
                Log.i("cc1", url);


                // The same URL is sent under both "type" and "url".
                intent.putExtra("type", url);
                // showValue holds the amount text from the last channel-button click, not the
                // formatted transAmt.
                intent.putExtra("showValue", showValue);
                intent.putExtra("codeurl", codeUrl);
                intent.putExtra("url", url);
                intent.putExtra("gateId", gateId);
                quickActicity.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 获取该商户支持的费率信息
     */
    class QueryMerFeeInfoTask extends AsyncTask<String, Integer, HashMap<String, String>> {
        /**
         * Runs once from init; the dialog stays up until the channel lists are built.
         */
        @Override
        protected void onPreExecute() {
            dg.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... param) {
            // Returns respCode, respDesc and recordSum; the channel rows go straight into itemArr
            // and itemArr1.
            HashMap<String, String> rMap = new HashMap<String, String>();

            // Stays 0 when the call fails, totalNum is 0, or the array is empty.
            int recordSum = 0;

            try {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("merId", param[0]);

                String results = HttpRequest.getResponse(Constants.server_host
                        + Constants.server_queryMerFeeInfo_url, paramsMap);
                // Network failure from HttpRequest is reported as respCode "999".
                if ("999999".equals(results)) {
                    rMap.put("respCode", "999");
                    rMap.put("respDesc", "网络异常");
                    return rMap;
                }

                JSONObject jsonObject = (JSONObject) new JSONTokener(results)
                        .nextValue();
                String resCode = jsonObject.getString("respCode");
                String resDesc = jsonObject.getString("respDesc");

                // Lists are filled only for "000"; other codes pass through to onPostExecute
                // unchanged.
                if (resCode.equals("000")) { // 交易成功
                    // A non-numeric totalNum throws and becomes respCode "998".
                    int totalNum = Integer
                            .parseInt(jsonObject.getString("totalNum"));// 账户数量,为0时则直接退出
                    if (totalNum > 0) {
                        JSONArray merFeeInfoArr = jsonObject
                                .getJSONArray("merFeeInfo");
                        // Each server entry can yield up to two rows, one for T0 and one for T1
                        // settlement.
                        for (int i = 0; i < merFeeInfoArr.length(); i++) {
                            JSONObject c = merFeeInfoArr.getJSONObject(i);
                            // Reassigned on every pass with the same value, the array length.
                            recordSum = merFeeInfoArr.length();
                            // The T0 row; its rate gets a "%" suffix, so "0.38" shows as "0.38%".
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("gateId", c.getString("gateId"));
                            map.put("liqType", "D+0");
                            map.put("liqTypei", "T0");
                            map.put("t0Stat", c.getString("t0Stat"));
                            map.put("gateName", c.getString("gateName"));
                            map.put("maxAmt", c.getString("maxAmt"));
                            map.put("feeRateT0", c.getString("feeRateT0") + "%");
                            // The T1 row uses the same keys as T0 so one adapter layout fits both;
                            // t1Stat and feeRateT1 go under the T0 key names.
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("gateId", c.getString("gateId"));
                            map1.put("liqType", "T+1");
                            map1.put("liqTypei", "T1");
                            map1.put("t0Stat", c.getString("t1Stat"));
                            map1.put("gateName", c.getString("gateName"));
                            map1.put("maxAmt", c.getString("maxAmt"));
                            map1.put("feeRateT0", c.getString("feeRateT1") + "%");
                            String t0 = c.getString("t0Stat");
                            String t1 = c.getString("t1Stat");
                            // Rows go to itemArr for gateType "1" and to itemArr1 for "2"; any
                            // other gateType is dropped.
                            String gateType = c.getString("gateType");
                            // A row is added only when its status is exactly "Y", so an entry with
                            // both statuses "Y" adds two rows to the same list.
                            if ("Y".equals(t0)) {
                                if (gateType.equals("1")) {
                                    itemArr.add(map);
                                } else if (gateType.equals("2")) {
                                    itemArr1.add(map);
                                }
                            }
                            // Rows are appended; nothing in this class clears the lists before
                            // they are filled.
                            if ("Y".equals(t1)) {
                                if (gateType.equals("1")) {
                                    itemArr.add(map1);
                                } else if (gateType.equals("2")) {
                                    itemArr1.add(map1);
                                }
                            }
                        }
                        // 移除所有 zlnfc 通道，删除后从头重新扫描
                        for (int i = 0; i < itemArr.size(); i++) {
                            // Only itemArr is scanned, so zlnfc rows with gateType "2" stay in
                            // itemArr1.
                            String gateId = itemArr.get(i).get("gateId");
                            if (gateId != null && gateId.equals("zlnfc")) {
                                itemArr.remove(i);
                                // After i++ the scan starts again at 0; for [a, zlnfc, zlnfc] both
                                // zlnfc rows are removed at index 1, leaving [a].
                                i = -1;
                            }
                        }
                    }
                }
                // The server's code and text are passed on even when no rows were built.
                rMap.put("respCode", resCode);
                rMap.put("respDesc", resDesc);
                // Only ever put into the map; onPostExecute does not read recordSum.
                rMap.put("recordSum", String.valueOf(recordSum));
            } catch (Exception e) {
                e.printStackTrace();
                rMap.put("respCode", "998");
                rMap.put("respDesc", "系统异常");
                return rMap;
            }
            return rMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> rMap) {
            super.onPostExecute(rMap);
            String rCode = rMap.get("respCode");
            String rDesc = rMap.get("respDesc");
            dg.dismiss();
            // Code "008" sends the user to LoginAct and skips the default channel setup.
            if ("008".equals(rCode)) {
                Intent intent = new Intent(quickActicity, LoginAct.class);
                startActivity(intent);
                return;
            }
            // Other failures, including the local "998" and "999", only show the description.
            if (!"000".equals(rCode)) {
                ToastUtils.showToast(quickActicity, rDesc);
                return;
            }

            try {
                SharedPreferences.Editor editor = sp.edit();
                // Stores the first gateType "1" row as the saved default channel.
                editor.putString("gateId", itemArr.get(0).get("gateId"));
                editor.putString("gateName", itemArr.get(0).get("gateName"));
                editor.commit();

                // This saves and picks the default channel from the first gateType "1" row. If
                // itemArr is empty, get(0) throws, the catch swallows it, and the saved channel,
                // gateId and liqType keep their earlier values (null before any selection).
                HashMap<String, String> map = itemArr.get(0);
                gateId = map.get("gateId").toString();
                liqType = map.get("liqTypei").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * API level read once when the activity object is built.
     */
    private final int sdk = android.os.Build.VERSION.SDK_INT;
    private long exitTime = 0;

}
