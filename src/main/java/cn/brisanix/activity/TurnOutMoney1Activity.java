/*
 * Transfers balance to another merchant identified by mobile number. onCreate shows the available
 * balance stored as PAY0_avlBal, defaulting to "0.00". submitTransfer validates the number, amount
 * and transaction password, normalizes the amount with CommUtil.getCurrencyFormt and hands the
 * session fields, the mobile, the amount and the password's MD5 hash to TransferTask. The task
 * posts them with the device model; "008" opens LoginAct, other failures show respDesc, and "000"
 * shows a confirmation dialog that opens MainAct.
 */
package cn.brisanix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.MD5Hash;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 手机号转账：把余额转给另一商户（按其手机号）
 */
public class TurnOutMoney1Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds this activity for use as a Context from the task and dialog callbacks.
	 */
	private TurnOutMoney1Activity turnOutMoney1Activity;
	private EditText editMobile,editTransAmt,editTransPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_turn_out_money1);
		turnOutMoney1Activity=this;
		((TextView) findViewById(R.id.tv_title)).setText("手机号转账");
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.turn_out_btn_submit).setOnClickListener(this);
		editMobile=(EditText) findViewById(R.id.turn_out_edit_mobile);
		editTransAmt=(EditText) findViewById(R.id.turn_out_edit_trans_amt);
		editTransPwd=(EditText) findViewById(R.id.turn_out_edit_trans_pwd);
		((TextView) findViewById(R.id.turn_out_text_avl_bal)).setText("可转账金额"+sp.getString("PAY0_avlBal", "0.00"));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button1:
			finish();
			break;
		case R.id.turn_out_btn_submit:
			submitTransfer();
			break;
		}
	}

	//---------发起转账------------
	private void submitTransfer(){
		String mobile=editMobile.getText().toString().trim();
		String transAmt=editTransAmt.getText().toString().trim();
		String transPwd=editTransPwd.getText().toString().trim();
		if(!CommUtil.isMp(mobile)){
			Toast.makeText(this, "手机号错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		if("".equals(transAmt)){
			Toast.makeText(this, "请输入转账金额！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Rejects exactly the strings "0" and "00", before the numeric-format check runs.
		if(transAmt.equals("0")||transAmt.equals("00")){
			ToastUtils.showToast(this, "输入的金额不能为0");
			return;
		}
		if(!CommUtil.isNumberCanWithDot(transAmt)){
			Toast.makeText(this, "转账金额不是标准的金额格式！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The typed amount is replaced by CommUtil.getCurrencyFormt's result, and that result is
		// what the task sends.
		transAmt=CommUtil.getCurrencyFormt(transAmt);
		if("".equals(transPwd)){
			Toast.makeText(this, "请输入交易密码！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The argument order must match the indices read in doInBackground: 0 merId, 1 loginId, 2
		// sessionId, 3 mobile, 4 amount, 5 hashed password.
		new TransferTask().execute(sp.getString("merId", ""),sp.getString("loginId", ""),sp.getString("sessionId", ""),
				mobile,transAmt,new MD5Hash().getMD5ofStr(transPwd));
	}

	class TransferTask extends AsyncTask<String, Integer, HashMap<String, String>>{
		@Override
		protected void onPreExecute() {
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... args) {
			HashMap<String, String> map=new HashMap<String, String>();
			try {
				HashMap<String, String> paramMap=new HashMap<String, String>();
				paramMap.put("merId", args[0]);
				paramMap.put("loginId", args[1]);
				paramMap.put("sessionId", args[2]);
				paramMap.put("mobile", args[3]);
				paramMap.put("transAmt", args[4]);
				paramMap.put("transPwd", args[5]);
				paramMap.put("clientModel", Build.MODEL);
				String resp=HttpRequest.getResponse(Constants.server_host+Constants.server_transfer_url, paramMap);
				// A response of exactly "999999" becomes 999 with a network message and is not
				// parsed.
				if("999999".equals(resp)){
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
					return map;
				}
				JSONObject respObj=(JSONObject) new JSONTokener(resp).nextValue();
				map.put("respCode", respObj.getString("respCode"));
				map.put("respDesc", respObj.getString("respDesc"));
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "系统异常");
			}
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> map) {
			String respCode=map.get("respCode");
			// The progress dialog is hidden before any branch runs, so it is never left over the
			// login screen or the result dialog.
			dialog.hide();
			if("008".equals(respCode)){
				startActivity(new Intent(turnOutMoney1Activity, LoginAct.class));
			}else if(!"000".equals(respCode)){
				Toast.makeText(turnOutMoney1Activity, map.get("respDesc"), Toast.LENGTH_SHORT).show();
			}else{
				CustomDialog.Builder builder=new CustomDialog.Builder(turnOutMoney1Activity);
				builder.setIsfalse(false);
				builder.setTitle("转账成功");
				builder.setMessage("你的转账已经成功，请注意账户余额变动。");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(turnOutMoney1Activity, MainAct.class));
					}
				});
				builder.create().show();
			}
		}
	}
}
