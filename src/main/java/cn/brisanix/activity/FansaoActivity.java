/*
 * Runs a keypad amount-entry screen for taking a payment. Each key press appends to or trims the
 * tempnum buffer and copies it into the amount field, and the text watcher on that field refreshes
 * the pay button label. The watcher also rewrites over-long decimals and a lone leading dot, and
 * copies the result back into tempnum so later key presses build on the corrected value. The
 * submit key checks the shown amount and starts ScanningActivity with it formatted, and the record
 * entry opens PayListActivity.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.brisanix.R;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.ToastUtils;

public class FansaoActivity extends BaseActivity implements View.OnClickListener {
    private String gateId, carNo, liqType;
    private Button dian, four, five, six, one, two, three, eight, zero,
            seven, nine, twozero, btn_money;
    private Button btn_back;// 标题栏“返回”按钮
    private View ac, main_ac1, lay_money;
    private EditText editText;
    // 标识是否为连续点击热键
    private boolean isOperation = false;
    /**
     * Keypad buffer that addNum, singleDelete and clear edit; the text watcher may overwrite it so
     * that it matches the field after a correction.
     */
    private String tempnum = "";
    private String showValue;
    private String ordRemark = "货款";
    private String receivablesi = "1";
    /**
     * Kept as the Context for toasts, animations and intents built inside the anonymous watcher
     * and the click handler.
     */
    private FansaoActivity fansaoActivity;
    private View t1Layout;
 
    private View payee;
    private View record;
    private long exitTime = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fansao);

        fansaoActivity = this;
        // Registers this screen in the inherited allActivity collection.
        allActivity.add(fansaoActivity);

        // Must follow setContentView, since init looks every view up in that layout.
        init();
    }

    private void setIsOperationTrue() {
        isOperation = true;
    }

    private void setMyShowValue(String showValue) {
        editText.setText(showValue);
    }

    private void init() {
        // 充值金额
        editText = (EditText) findViewById(R.id.tv_price);
        // Attached before any text is set, so each later setMyShowValue call also runs
        // onTextChanged.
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
        twozero = (Button) findViewById(R.id.button_zero1);

        btn_money = (Button) findViewById(R.id.btn_money);
        ac = findViewById(R.id.main_ac);
        main_ac1 = findViewById(R.id.main_ac1);


        payee = findViewById(R.id.main_t1_skan);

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
        payee.setOnClickListener(this);
        btn_back = (Button)findViewById(R.id.button1);
        btn_back.setOnClickListener(this);
    }

    /**
     * The dot and "00" keys also go through here, so they count toward the ten-character limit:
     * with nine characters buffered, "1" is accepted but "00" is refused.
     */
    private void addNum(String num) {

        // Refuses a key that would take tempnum past 10 characters, shaking the amount row
        // instead of appending.
        if (tempnum.length() + num.length() > 10) {
            Toast.makeText(fansaoActivity, "金额不可大于10位！", Toast.LENGTH_SHORT).show();
            Animation shake = AnimationUtils.loadAnimation(
                    fansaoActivity, R.anim.myanim);
            lay_money.startAnimation(shake);

            return;
        } else {
            tempnum = tempnum + num;
            setMyShowValue(tempnum);
        }

    }

    /**
     * Drops the last buffered character; on an empty buffer substring(0, -1) throws, the catch
     * only logs it, and the field is left unchanged.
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
     * Resets both the buffer and the field, which also sets the pay button label back to its bare
     * prefix through the watcher.
     */
    private void clear() {
        tempnum = "";
        setMyShowValue("");
    }


    /**
     * Every view wired in init routes here and is told apart by id; any exception inside the
     * switch is caught and ends the click with no message.
     */
    public void onClick(final View v) {
        try {
            switch (v.getId()) {
                case R.id.button1://标题栏返回按钮
                    finish();
                    break;
                case R.id.main_t1_record://移动充值交费记录

                    Intent intent = new Intent(fansaoActivity,
                            PayListActivity.class);
                    // Passes "Money_type" = "money1" to the record screen.
                    intent.putExtra("Money_type", "money1");
                    startActivity(intent);
                    break;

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
                    // Adds two characters at once, so near the limit it can be refused even where
                    // a single "0" would fit.
                    addNum("00");
                    setIsOperationTrue();
                    break;
                case R.id.main_ac:
                    singleDelete();
                    break;
                case R.id.main_ac1:
                    clear();
                    break;
                case R.id.main_t1_skan://立即充值
                    // Reads the field rather than tempnum; the two hold the same text because the
                    // watcher writes its corrections back into the buffer.
                    String amount = editText.getText().toString();
                    if (amount == null || "".equals(amount)) {
                        Toast.makeText(fansaoActivity, "请输入充值金额！",
                                Toast.LENGTH_SHORT).show();
                        editText.setFocusable(true);
                        return;
                    } else {
                        // The checks run in this order: empty, then the exact strings "0" and
                        // "00", then any other zero amount such as "0.0" or "000", then the
                        // number format.
                        if (amount.equals("0") || amount.equals("00")) {
                            Toast.makeText(fansaoActivity, "输入金额不能为0",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else if (CommUtil.isNumberCanWithDot(amount) && "0.00".equals(CommUtil.getCurrencyFormt(amount))) {
                            ToastUtils.showToast(fansaoActivity, "输入的金额不能为0.00");
                            return;
                        } else if (!CommUtil.isNumberCanWithDot(amount)) {
                            Toast.makeText(fansaoActivity, "充值金额不是标准的金额格式",
                                    Toast.LENGTH_SHORT).show();
                            editText.setFocusable(true);
                            return;
                        }
                    }

                     // The formatted string, not the raw field text, is what ScanningActivity
                     // receives under "money".
                     String getMoney = CommUtil.getCurrencyFormt(amount);

                    Intent ERCodeInput = new Intent(fansaoActivity,
                            ScanningActivity.class);
                    ERCodeInput.putExtra("money", getMoney);
                    startActivity(ERCodeInput);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 文本改变事件触发的方法
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Runs on every change to the field, including its own setText calls, which re-enter this
        // method once with the corrected text.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // After a truncation the re-entered call runs last, so the label ends up showing the
            // corrected amount.
            btn_money.setText("去收款￥    " + s);

            //如果数值非空
            if (!editText.getText().toString().trim().equals("")) {
            } else {
            }
            // 设置输入框小数点后最多两位
            if (s.toString().contains(".")) {
                // Counts the digits after the dot; for "12.345" the dot is at index 2 and 6 - 1 -
                // 2 = 3 > 2, so the text is cut to index 5, giving "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    // Re-enters the watcher; that pass finds only two decimals and changes nothing
                    // more.
                    editText.setText(s);
                    editText.setSelection(s.length());
                    // Keeps the buffer equal to the trimmed text, so each further digit typed
                    // after two decimals is appended and then cut off again with the same toast.
                    tempnum = s.toString();
                    Toast.makeText(fansaoActivity, "您输入的价格保留两位小数", Toast.LENGTH_SHORT).show();
                }
            }
            // 首位不能为.符号
            if (s.toString().trim().substring(0).equals(".")) {
                // Turns "." into "0."; setSelection(2) then puts the cursor after the two
                // characters, and the buffer becomes "0." so the next digit follows the dot.
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
                tempnum = s.toString();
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

}
