/*
 * Screen for changing the account's mobile number. It prefills the number saved at login, requests
 * an SMS code through SmsTask with a 60-second resend lockout, and sends the number and code to
 * the server's SMS-code verification endpoint before opening UpdatePhoneSuccessActivity. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy. It reads incoming
 * SMS, pulls a code out of the text and, through a main-thread Handler, fills that code into the
 * code field. The two halves meet only in the verificationCode field and the code text box.
 */
package cn.brisanix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.async.SmsTask;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *功能描述：更换手机号
 */
public class UpdatePhoneActivity  extends BaseActivity implements View.OnClickListener {

    private UpdatePhoneActivity updatePhoneActivity;
    private TextView tv_title_name;
    private Button back;
    private Button btnGetSmsCode;
    private Button btnNext;
    //手机号
    private EditText editMobile;
    //验证码
    private EditText editSmsCode;

    /**
     * Countdown shared by the whole screen; each valid code request starts it, and it keeps the
     * request button disabled until it finishes.
     */
    private TimeCount time;
    //短信
    private IntentFilter filter;
    private BroadcastReceiver smsReceiver;
    private Handler handler;
    private String strContent;
    /**
     * Code extracted by the SMS receiver; it is reset to null for every broadcast and read by the
     * handler to fill the code field.
     */
    private String verificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_phone_activity);
        allActivity.add(this);
        init();
        // Registers the SMS receiver for as long as the screen lives; onDestroy unregisters it.
        SmsContent();
    }
    private void init() {
        // Kept so the anonymous listeners and the AsyncTask can pass the activity as a Context.
        updatePhoneActivity=this;
        back = (Button)findViewById(R.id.button1);
        back.setOnClickListener(this);
        tv_title_name =(TextView)findViewById(R.id.tv_title);
        tv_title_name.setText("更换手机号");

        btnNext=(Button)findViewById(R.id.find_trans_pwd1_btn_next);
        btnGetSmsCode=(Button) findViewById(R.id.find_trans_pwd1_btn_getSmsCode);
        btnGetSmsCode.setOnClickListener(this);
        editMobile=(EditText)findViewById(R.id.find_trans_pwd1_edit_mobile);
        editSmsCode=(EditText) findViewById(R.id.find_trans_pwd1_edit_smsCode);
        btnNext.setOnClickListener(this);
        //获取手机号
        SharedPreferences uinfo=getSharedPreferences("pos", Context.MODE_PRIVATE);
        // Prefills the number saved under loginId in the private pos preferences; with nothing
        // stored the field starts empty.
        String loginId=uinfo.getString("loginId", "");
        editMobile.setText(loginId);
        //获取验证码时间
        time= new TimeCount(60000, 1000);
    }
    @Override
    public void onClick(View view) {
        // Any exception from the handlers below is printed and swallowed, so a failed click does
        // not close the screen.
        try{
            switch (view.getId()) {
                case R.id.button1:
                    finish();
                    break;
                case R.id.find_trans_pwd1_btn_getSmsCode:
                    getSmsCode();
                    break;
                //下一步
                case R.id.find_trans_pwd1_btn_next:
                    next();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //下一步
    private void next(){
        //校验手机号信息
        String mobile=editMobile.getText().toString().trim();
        //校验验证码信息
        String smsCode=editSmsCode.getText().toString().trim();
        // The trimmed number must be exactly 11 characters and also pass CommUtil.isMp; empty
        // input fails the length test as well.
        if("".equals(mobile)||mobile.length()!=11||!CommUtil.isMp(mobile)){
            showToast("手机号错误！");
            return;
        }
        // Only a code of exactly four characters is sent on; 123 or 12345 both stop here.
        if("".equals(smsCode)||smsCode.length()<4||smsCode.length()>4){
            showToast("请输入正确的验证码！");
            return;
        }
        // Runs the verification off the main thread, with the trimmed number and code arriving as
        // params[0] and params[1].
        new UpdatePhoneTask().execute(mobile,smsCode);
    }
    //获取验证码
    private void getSmsCode(){
        //校验手机号信息
        String mobile=editMobile.getText().toString().trim();
        if("".equals(mobile)||mobile.length()!=11||!CommUtil.isMp(mobile)){
            showToast("手机号错误！");
            return;
        }
        // The lockout starts before the request returns, so it runs even if sending fails.
        time.start();
        new SmsTask(mobile).execute();
    }
    //定义时间类
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            ////millisInFuture:倒计时的总数（单位毫秒）例如：millisInFuture=1000表示1秒countDownInterval：表示间隔 （单位毫秒）例如：countDownInterval=1000表示每1秒
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒计时完成
            btnGetSmsCode.setText("获取验证码");
            btnGetSmsCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetSmsCode.setClickable(false);
            // Integer division truncates, so a tick with 59400 ms left shows 59秒; clickability is
            // turned off on every tick and restored only in onFinish.
            btnGetSmsCode.setText((millisUntilFinished / 1000)+"秒");
        }
    }

    class UpdatePhoneTask extends  AsyncTask<String,Integer, HashMap<String,String>> {
        @Override
        protected void onPreExecute() {
            // Shows the progress dialog, which onPostExecute dismisses on every path.
            dialog.setMessage("系统处理中...");
            dialog.show();
        }

        @Override
        protected HashMap<String,String> doInBackground(String... params) {
            HashMap<String,String> data=new HashMap<String,String>();
            try {
                HashMap<String, String> querys = new HashMap<String, String>();
                querys.put("agentId", Constants.server_agent_id);
                querys.put("loginId", params[0]);
                querys.put("smsCode", params[1]);
                String serverUrl=Constants.server_host+Constants.server_smscodeverify_url;
                String result=HttpRequest.getResponse(serverUrl, querys);
                // A raw result of 999999 is not parsed as JSON. It is passed on as respCode 999
                // with the raw text as the description, which onPostExecute then shows in a toast.
                if("999999".equals(result)){
                    data.put("respCode", "999");
                    data.put("respDesc", result);
                    return data;
                }
                JSONObject jsonObject = (JSONObject) new JSONTokener(result).nextValue();
                String respCode = jsonObject.getString("respCode");
                String respDesc = jsonObject.getString("respDesc");
                data.put("respCode", respCode);
                data.put("respDesc", respDesc);
                // isTrue is read only on success, so a failing response never needs that key.
                if (!"000".equals(respCode)) {
                    return data;
                }
                String isTrue=jsonObject.getString("isTrue");
                //设置参数
                data.put("isTrue", isTrue);
            } catch (Exception e) {
                // Network errors, malformed JSON or a missing key all end here as respCode 998.
                e.printStackTrace();
                data.put("respCode", "998");
                data.put("respDesc", "系统异常");
                return data;
            }
            return data;
        }
        @Override
        protected void onPostExecute(HashMap<String,String> result) {
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
            // 销毁请等待框
            dialog.dismiss();
            // 008 is checked before the general failure case. It opens a dialog whose button sends
            // the user to LoginActivity and closes this screen.
            if ("008".equals(respCode)) {
                CustomDialog.Builder builder = new CustomDialog.Builder(updatePhoneActivity);
                builder.setTitle("提示");
                builder.setIsfalse(false);
                builder.setMessage(respDesc);
                builder.setPositiveButton("重新登录",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(updatePhoneActivity,
                                        LoginActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        });

                builder.create().show();
                return;
            }
            if (!"000".equals(respCode)) {
                ToastUtils.showToast(updatePhoneActivity, respDesc);
                return;
            }
            String isTrue=result.get("isTrue");
            // Only an explicit N counts as a wrong code; any other value moves on to the success
            // screen.
            if("N".equals(isTrue)){
                dialog.hide();
                showToast("验证码输入错误！！");
            }else{
                try{
                    dialog.hide();
                    Intent intent = new Intent(updatePhoneActivity,UpdatePhoneSuccessActivity.class);
                    // The extras are read from the text fields again at this point, not taken from
                    // the values the task sent.
                    intent.putExtra("mobile",editMobile.getText().toString().trim());
                    intent.putExtra("smsCode",editSmsCode.getText().toString().trim());
                    updatePhoneActivity.startActivity(intent);


                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        }
    }
    //短信处理
    private void SmsContent(){
        handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // Message 1 copies verificationCode into the code field only when it is
                    // non-empty.
                    case 1:
                        //验证码
                        if (!TextUtils.isEmpty(verificationCode)) editSmsCode.setText(verificationCode);
                        break;
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority asks for this receiver to get the SMS broadcast ahead of
        // lower-priority receivers.
        filter.setPriority(Integer.MAX_VALUE);

        smsReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                // Each PDU becomes one SmsMessage; a long text may arrive split over several.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                // Cleared per broadcast so a code from an earlier message is not filled in again.
                verificationCode = null;
                for (Object pdu : pdus)
                {
                    SmsMessage message = SmsMessage.createFromPdu((byte[])pdu);
                    // 短信内容
                    String body = message.getMessageBody();
                    String from = message.getOriginatingAddress();
                    Log.d("logo", "from     " + from);
                    Time t = new Time();
                    t.set(message.getTimestampMillis());
                    Log.d("logo", from + "  " + t.format3339(true));
                    strContent = from + "   " + body;
                    // The handler and this receiver both run on the main thread, so this message
                    // is handled only after onReceive returns. By then verificationCode holds the
                    // code this broadcast carried; with none it is null and the field is left as is.
                    handler.sendEmptyMessage(1);
                    // 短信来源
                    if (!TextUtils.isEmpty(from)) {
                        // With the body 您的验证码:1234, 验证码 starts at index 2, so substring(6,10)
                        // gives 1234: the three keyword characters plus one separator are skipped.
                        // The bound check keeps the substring inside the body.
                        int number=body.indexOf("验证码");
                        if(number!=-1 && number+8<=body.length()){
                            verificationCode=body.substring(number+4, number+8);
                        }
                        // A non-empty result from CommUtil.patternCode replaces the keyword-based
                        // code, and another fill message is queued.
                        String code = CommUtil.patternCode(body);
                        if(!TextUtils.isEmpty(code))
                        {
                            strContent = code;
                            verificationCode = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        registerReceiver(smsReceiver, filter);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in SmsContent; without it the receiver would stay
        // registered after the screen is destroyed.
        unregisterReceiver(smsReceiver);
        if(dialog!=null){
            dialog.dismiss();
        }

    }
}
