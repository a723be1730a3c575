/*
 * Lets the user pick a begin and end date, 60 days ago and today by default. Pressing btn_tongji
 * queries the server for the total amount of transactions with state "S" in that range and
 * animates it into tv_money. The date pickers write beginDate and endDate, which tongji passes to
 * LoadTask1 with session, merchant and login values read from preferences at click time. LoadTask1
 * posts on a worker thread and stores totalTransAmt in the activity field. On the UI thread it
 * then shows the amount, a relogin dialog for code "008", or a toast for other codes.
 */
package cn.brisanix.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;
import cn.brisanix.view.NumberUtil;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TradingActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_tongji, back;
    private String merId, sessionId, loginId;

    /**
     * Never changed, so every query asks for page 1 with pageSize 10.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    private TextView tv_gotime, tv_backtime;
    private NumberUtil tv_money;
    /**
     * The activity itself, used as the Context inside the picker listeners and the task's
     * callbacks, where this would mean the inner object.
     */
    private TradingActivity tradingActivity;
    /**
     * Written in doInBackground only when the code is "000" and read in onPostExecute only in that
     * same case.
     */
    private String totalTransAmt;
    private String beginDate, endDate, transStat = "S";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading);
        tradingActivity = this;
        allActivity.add(tradingActivity);
        Init();
    }

    private void Init() {
        tv_gotime = (TextView) findViewById(R.id.textView2);
        tv_backtime = (TextView) findViewById(R.id.textView4);
        tv_money = (NumberUtil) findViewById(R.id.tv_money);
        btn_tongji = (Button) findViewById(R.id.btn_tongji);
        back = (Button) findViewById(R.id.back);
        tv_gotime.setOnClickListener(this);
        tv_backtime.setOnClickListener(this);
        btn_tongji.setOnClickListener(this);
        back.setOnClickListener(this);
        // Label and field get the same value; the fields are what the query sends, the labels only
        // display.
        tv_gotime.setText(CommUtil.getNextDate(CommUtil.getDate(), -60));
        tv_backtime.setText(CommUtil.getDate());
        beginDate = CommUtil.getNextDate(CommUtil.getDate(), -60);
        endDate = CommUtil.getDate();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void tongji() {
        merId = sp.getString("merId", "");
        loginId = sp.getString("loginId", "");
        sessionId = sp.getString("sessionId", "");
        new LoadTask1().execute(sessionId, merId, loginId, beginDate, endDate, transStat, String.valueOf(pageNum), pageSize);
    }

    /**
     * Opens at today's date regardless of the label, and the chosen date replaces both beginDate
     * and the label. Month arrives zero-based, so index 0 becomes getTime(1), "01", and day 5
     * becomes "05", both appended after the year.
     */
    private void showDialogPick(final TextView timeText) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(tradingActivity, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                beginDate = String.valueOf(year) + getTime(month + 1) + getTime(day);
                timeText.setText(String.valueOf(year) + getTime(month + 1) + getTime(day));

            }
        }, year, month, day);
        dpd.show();
    }
    /**
     * Same as showDialogPick but writes endDate.
     */
    private void showDialogPick1(final TextView timeText) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(tradingActivity, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                endDate =  String.valueOf(year) + getTime(month + 1) + getTime(day);
                timeText.setText(String.valueOf(year) + getTime(month + 1) + getTime(day));
            }
        }, year, month, day);
        dpd.show();
    }

    /**
     * Left-pads any value below 10 to two digits, for months and days alike: 7 gives "07", 12
     * gives "12".
     */
    private String getTime(int month) {
        if (month < 10) {
            String monthStr = "0" + month;
            return monthStr;
        }
        return String.valueOf(month);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.textView2:
                showDialogPick(tv_gotime);
                break;
            case R.id.textView4:
                showDialogPick1(tv_backtime);
                break;
            case R.id.btn_tongji:
                tongji();

                break;
        }
    }

    /**
     * Parameters, by position: sessionId, merId, loginId, beginDate, endDate, transStat, pageNum,
     * pageSize.
     */
    class LoadTask1 extends AsyncTask<String, Integer, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
            // onPostExecute hides this dialog for every result, because doInBackground returns a
            // map on every path.
            dialog.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {

            HashMap<String, String> hashMap = new HashMap<String, String>();
            HashMap<String, String> hashMapParams = new HashMap<String, String>();
            try {
                hashMapParams.put("sessionId", params[0]);
                hashMapParams.put("merId", params[1]);
                hashMapParams.put("beginDate", params[3]);
                hashMapParams.put("endDate", params[4]);
                hashMapParams.put("transStat", params[5]);
                hashMapParams.put("pageNum", params[6]);
                hashMapParams.put("pageSize", params[7]);
                hashMapParams.put("clientModel", Build.MODEL);
                hashMap.put("pageNum", params[6]);
                String json = HttpRequest.getResponse(Constants.server_host + Constants.server_queryPayList_url, hashMapParams);
                // A body equal to "999999" becomes code "999" with that same text as the message,
                // which the toast then shows.
                if ("999999".equals(json)) {
                    hashMap.put("respCode", "999");
                    hashMap.put("respDesc", json);
                    return hashMap;
                }
                // A body that is not a JSON object fails the cast. That and any JSON error fall to
                // the catch and end as code "999" with an empty message.
                JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
                String respCode = jsonObject.getString("respCode");
                String respDesc = jsonObject.getString("respDesc");
                int length = 0;
                // Only code "000" reads totalTransAmt; a missing key there also ends in the catch.
                if (respCode.equals("000")) {
                    hashMap.put("respCode", respCode);
                    hashMap.put("respDesc", respDesc);
                    totalTransAmt = jsonObject.getString("totalTransAmt");
                } else {
                    hashMap.put("respCode", respCode);
                    hashMap.put("respDesc", respDesc);
                    return hashMap;
                }

                hashMap.put("recordSum", String.valueOf(length));
                return hashMap;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only after an exception, because every other path has returned.
            hashMap.put("respCode", "999");
            hashMap.put("respDesc", "");
            return hashMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);

            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");

            // hide keeps the dialog object for the next query; onDestroy dismisses it.
            dialog.hide();

            if ("008".equals(respCode)) {
                CustomDialog.Builder builder = new CustomDialog.Builder(tradingActivity);
                builder.setTitle("提示");
                builder.setIsfalse(false);
                builder.setMessage(respDesc);

                builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(tradingActivity, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                builder.create().show();
            } else {
                if (!"000".equals(respCode)) {
                    ToastUtils.showToast(tradingActivity, respDesc);
                } else {
                    // Float.valueOf parses the amount string, and the pattern asks
                    // java.util.Formatter for two decimals, so 1234.5 formats as 1234.50.
                    tv_money.showNumberWithAnimation(Float.valueOf(totalTransAmt),"%1$01.2f");
                }
            }
        }
    }

}
