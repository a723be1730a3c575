/*
 * Drives a withdrawal screen. On creation it fills the fee and balance labels from saved
 * preferences, then runs a background task that makes three requests in order: merchant status,
 * the list of withdrawal cards, and the PAY0 account balance. That task stops at the first
 * failure. When every step succeeds and the merchant's authentication status is "S", the results
 * are saved back into preferences, the first card is shown and the submit button is enabled.
 * Submitting validates the amount and password, hashes the password with MD5 and posts the
 * withdrawal in a second background task. The card arrays and the selected index are shared by the
 * init task, the card picker dialog and the submit path.
 */
package cn.brisanix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.MD5Hash;
import cn.brisanix.util.TelPhoneUtils;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Liq1Activity extends BaseActivity implements View.OnClickListener {
	private Button back,btnSubmit;
	private TextView tv_title_name,textCardInfo,textFeeInfo;
	private TextView tv_right;
	private EditText editLiqAmt,editTransPwd;
	private ImageView imageSelectDown;
	private TextView tv_ktx,liq1_edit_liq_amt1,tv_qt,liq1_text_fee_info1;
	private TextView tv_tixian_contact_customer;
	/**
	 * Index into both card arrays. It starts at 0, so the first card is the default; the picker
	 * dialog changes it and submitLiq reads it.
	 */
	private int selLiqCardId=0;
	/**
	 * Holds this activity so anonymous listeners and the inner tasks can use it as a Context.
	 */
	private Liq1Activity liq1Activity;
	/**
	 * liqCardIdArr and liqCardNameArr are parallel arrays: entry i of each describes the same
	 * card. Both stay null unless the card query reports totalNum greater than 0.
	 */
	private String[] liqCardIdArr=null;
	private String[] liqCardNameArr=null;
	private Button btn_tixianjl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_liq1);
		init();
	}
	/**
	 * Binds views and listeners, attaches the two-decimal watcher to the amount field, then shows
	 * cached settlement values before starting the network refresh.
	 */
	private void init() {
		liq1Activity=this;
		back=(Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name=(TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("提现");
		btnSubmit=(Button) findViewById(R.id.liq1_btn_submit);
		textCardInfo=(TextView) findViewById(R.id.liq1_text_card_info);
		imageSelectDown=(ImageView) findViewById(R.id.liq1_seleect_down);
		tv_right=(TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("提现记录");
		btnSubmit.setOnClickListener(this);
		textCardInfo.setOnClickListener(this);
		imageSelectDown.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		editLiqAmt=(EditText) findViewById(R.id.liq1_edit_liq_amt);
		editLiqAmt.addTextChangedListener(mTextWatcher);
		editTransPwd=(EditText) findViewById(R.id.liq1_edit_trans_pwd);
		textFeeInfo=(TextView) findViewById(R.id.liq1_text_fee_info);
		
		tv_tixian_contact_customer=(TextView)findViewById(R.id.tv_call_phone);
		tv_tixian_contact_customer.setOnClickListener(this);
		tv_ktx=(TextView)findViewById(R.id.tv_ktx);
		liq1_edit_liq_amt1=(TextView)findViewById(R.id.liq1_edit_liq_amt1);
		tv_qt=(TextView)findViewById(R.id.tv_qt);
		liq1_text_fee_info1=(TextView)findViewById(R.id.liq1_text_fee_info1);
		tv_qt.setOnClickListener(this);
		//--------读取本地保存的参数--------

		String merId=sp.getString("merId", "");
		// These session values are passed to InitTask in the order merId, loginId, sessionId,
		// which doInBackground reads as args[0], args[1] and args[2].
		String loginId=sp.getString("loginId", "");
		String sessionId=sp.getString("sessionId", "");
		
		// Labels show whatever balance was saved earlier, or "0.00" if none was. InitTask later
		// stores fresh balances in preferences but does not rewrite these two labels.
		String acctBal=sp.getString("PAY0_acctBal", "0.00");
		String avlBal=sp.getString("PAY0_avlBal", "0.00");
		//--------将结算信息写入页面中--------
		String minLiqAmt=sp.getString("minLiqAmt", "");
		String feeRateLiq1=sp.getString("feeRateLiq1", "");
		String feeRateLiq2=sp.getString("feeRateLiq2", "");
		textFeeInfo.setText("2.提现最低金额:"+minLiqAmt+"元");
		tv_ktx.setText("可提现金额"+avlBal);
		liq1_edit_liq_amt1.setText("￥"+acctBal+"元");
		// Equal rates give a single fee line; for example "2" and "2" show "1.提现手续费：2元". Different
		// rates show a per-transaction fee for amounts below 10,000 and for amounts above it.
		if(feeRateLiq1.equals(feeRateLiq2)){
			liq1_text_fee_info1.setText("1.提现手续费："+feeRateLiq1+"元");
		}else{
			liq1_text_fee_info1.setText("1.手续费1万以下"+feeRateLiq1+"元/笔,手续费1万以上"+feeRateLiq2+"元/笔");
		}
		//--------开始获取结算卡信息--------
		new InitTask().execute(merId,loginId,sessionId);
	}

	@Override
	public void onClick(View v) {
		try {
			// Dispatches on view id. Any exception in a handler is printed and swallowed, so the
			// activity keeps running.
			switch(v.getId()){
			case R.id.button1:
				this.finish();
				break;
			case R.id.tv_right:
				Intent intent = new Intent(Liq1Activity.this,LiqListActivity.class);
				startActivity(intent);
				break;
			case R.id.liq1_text_card_info:
			case R.id.liq1_seleect_down:
				//---------显示对话框------------
				showLiqBankDialog();
				break;
			case R.id.tv_qt:
				// Reads the available balance from preferences at click time, so after InitTask
				// has saved a refreshed value this fills in the new figure; the text watcher then
				// cuts it to two decimals.
				editLiqAmt.setText(sp.getString("PAY0_avlBal", "0.00"));//可提现金额是剩余金额
				break;
			case R.id.liq1_btn_submit:
				//---------发起结算------------
				submitLiq();
				break;
			case R.id.tv_call_phone://联系客服
				TelPhoneUtils.TelPhone(liq1Activity);
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the shared progress dialog so it is not left attached to a window that is
		// going away.
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	//---------显示银行对话框------------
	private void showLiqBankDialog() {
		// Single-choice list of card labels with the current index preselected. Picking an entry
		// updates the index and the label and closes the list; Cancel does nothing, so the
		// previous choice stands.
		AlertDialog.Builder liqBankInfoDialog=new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		liqBankInfoDialog.setTitle("请选择提现卡号");
		liqBankInfoDialog.setSingleChoiceItems(liqCardNameArr, selLiqCardId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selLiqCardId=which;
				textCardInfo.setText(liqCardNameArr[which]);
				dialog.dismiss();
			}
		});
		liqBankInfoDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		liqBankInfoDialog.show();
		
	}
	//---------发起结算------------
	private void submitLiq(){
		// Card id is looked up with the same index the label came from. Checks then run in order:
		// empty amount, the exact strings "0" and "00", number format, then empty password; each
		// failure shows a message and returns before any request.
		String liqCardId=liqCardIdArr[selLiqCardId];
		String liqAmt=editLiqAmt.getText().toString().trim();
		String transPwd=editTransPwd.getText().toString().trim();
		if(liqAmt==null || "".equals(liqAmt)){
			Toast.makeText(Liq1Activity.this, "请输入结算金额！", Toast.LENGTH_SHORT).show();
			editLiqAmt.setFocusable(true);
			return;
		}
		if(liqAmt.equals("0")||liqAmt.equals("00")){
			ToastUtils.showToast(liq1Activity, "输入的金额不能为0");
			return;
		}
		if(!CommUtil.isNumberCanWithDot(liqAmt)){
			Toast.makeText(Liq1Activity.this, "结算金额不是标准的金额格式！", Toast.LENGTH_SHORT).show();
			editLiqAmt.setFocusable(true);
			return;
		}
		// The amount is sent in the form getCurrencyFormt returns, not as typed.
		liqAmt=CommUtil.getCurrencyFormt(liqAmt);
		if(transPwd==null || "".equals(transPwd)){
			Toast.makeText(Liq1Activity.this, "请输入交易密码！", Toast.LENGTH_SHORT).show();
			editTransPwd.setFocusable(true);
			return;
		}
		
		String merId=sp.getString("merId", "");
		String sessionId=sp.getString("sessionId", "");
		
		// Only the MD5 hash of the password is sent. The five arguments match Liq1Task's args[0]
		// to args[4]: merId, liqCardId, liqAmt, hashed password, sessionId.
		MD5Hash md5Hash=new MD5Hash();
		
		new Liq1Task().execute(merId,liqCardId,liqAmt,md5Hash.getMD5ofStr(transPwd),sessionId);
		
	}
	//===========界面初始化任务===============================
	class InitTask extends AsyncTask<String, Integer, HashMap<String, String>>{

		/**
		 * Shows the shared progress dialog; onPostExecute hides it.
		 */
		@Override
		protected void onPreExecute() {
			dialog.show();
		}
		
		@Override
		protected HashMap<String, String> doInBackground(String... args) {
			// Each step writes its respCode and respDesc into the same map, so the map ends up
			// holding the status of the last step reached. A "999" code marks the network
			// sentinel, "998" marks an exception.
			HashMap<String, String> map=new HashMap<String, String>();
			//第一步：首先查询商户状态
			String queryMerInfo=Constants.server_host+Constants.server_queryMerInfo_url;
			// Step 2 runs only when step 1 returned "000" and isAuthentication is "S". For
			// example, "000" with "I" returns right after step 1, and onPostExecute then shows the
			// review-pending dialog.
			boolean isSuccess=false;
			try {
				HashMap<String, String> paramMap=new HashMap<String, String>();
				paramMap.put("merId", args[0]);
				paramMap.put("loginId", args[1]);
				paramMap.put("sessionId", args[2]);
				paramMap.put("clientModel", Build.MODEL);
				String queryMerInfoResp= HttpRequest.getResponse(queryMerInfo, paramMap);
				// An exact response of "999999" is treated as a network failure and reported as
				// code "999" without any JSON parsing.
				if("999999".equals(queryMerInfoResp)){
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
					return map;
				}
				JSONObject merInfoResp=(JSONObject) new JSONTokener(queryMerInfoResp).nextValue();
				String merInfoRespCode=merInfoResp.getString("respCode");
				String merInfoRespDesc=merInfoResp.getString("respDesc");
				map.put("respCode", merInfoRespCode);
				map.put("respDesc", merInfoRespDesc);
				if(merInfoRespCode.equals("000")){
					String isAuthentication=merInfoResp.getString("isAuthentication");
					map.put("isAuthentication", merInfoResp.getString("isAuthentication"));
					map.put("feeRateLiq1", merInfoResp.getString("feeRateLiq1"));
					map.put("feeRateLiq2", merInfoResp.getString("feeRateLiq2"));
					map.put("totAmtT1", merInfoResp.getString("totAmtT1"));
					isSuccess= "S".equals(isAuthentication);//是否认证通过
				}
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "系统异常");
				return map;
			}
			if(!isSuccess){
				return map;
			}
			//第二步：查询商户的可结算卡列表
			try {
				String queryLiqCardList=Constants.server_host+Constants.server_queryLiqCard_url;
				HashMap<String, String> paramMap=new HashMap<String, String>();
				paramMap.put("merId", args[0]);
				paramMap.put("sessionId", args[2]);
				paramMap.put("clientModel", Build.MODEL);
				String queryLiqCardResp=HttpRequest.getResponse(queryLiqCardList, paramMap);
				if("999999".equals(queryLiqCardResp)){
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
					return map;
				}
				JSONObject liqCardResp=(JSONObject) new JSONTokener(queryLiqCardResp).nextValue();
				String liqCardRespCode=liqCardResp.getString("respCode");
				String liqCardRespDesc=liqCardResp.getString("respDesc");
				map.put("respCode", liqCardRespCode);
				map.put("respDesc", liqCardRespDesc);
				if(liqCardRespCode.equals("000")){
					// totalNum sizes the arrays while the loop runs over ordersInfo. A list longer
					// than totalNum would throw, and the request would end in the "998" branch.
					int totalNum=Integer.parseInt(liqCardResp.getString("totalNum"));
					map.put("totalNum", liqCardResp.getString("totalNum"));
					if(totalNum>0){
						// The arrays are filled on the background thread and read only after the
						// task completes, in onPostExecute and later UI actions.
						liqCardIdArr=new String[totalNum];
						liqCardNameArr=new String[totalNum];
						JSONArray orderList=liqCardResp.getJSONArray("ordersInfo");
						for (int i = 0; i < orderList.length(); i++) {
							JSONObject orderObj=orderList.getJSONObject(i);
							liqCardIdArr[i]=orderObj.getString("liqCardId");
							// Label example: the bank name followed by "(尾号:", the account number
							// as formatted by addBarToBankCardNo, and ")".
							liqCardNameArr[i]=orderObj.getString("openBankName")+"(尾号:"+CommUtil.addBarToBankCardNo(orderObj.getString("openAcctId"))+")";
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "系统异常");
				return map;
			}
			//第三步：查询账户余额
			try {
				String queryMerBal=Constants.server_host+Constants.server_queryMerBal_url;
				HashMap<String, String> paramMap=new HashMap<String, String>();
				paramMap.put("merId", args[0]);
				// Balances are requested for account type PAY0 and stored under keys prefixed with
				// PAY0_.
				paramMap.put("acctType", "PAY0");
				paramMap.put("sessionId", args[2]);
				String queryMerBalResp=HttpRequest.getResponse(queryMerBal, paramMap);
				if("999999".equals(queryMerBalResp)){
					map.put("respCode", "999");
					map.put("respDesc", "网络异常");
					return map;
				}
				JSONObject merBalObj=(JSONObject) new JSONTokener(queryMerBalResp).nextValue();
				String merBalRespCode=merBalObj.getString("respCode");
				String merBalRespDesc=merBalObj.getString("respDesc");
				map.put("respCode", merBalRespCode);
				map.put("respDesc", merBalRespDesc);
				// A non-"000" balance reply returns without any balance keys.
				if(!merBalRespCode.equals("000")){
					return map;
				}
				map.put("PAY0_acctBal", merBalObj.getString("acctBal"));
				map.put("PAY0_frzBal", merBalObj.getString("frzBal"));
				map.put("PAY0_avlBal", merBalObj.getString("avlBal"));
				
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", "系统异常");
				return map;
			}
			return map;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, String> map) {
			// hide keeps the dialog object alive so Liq1Task can show it again.
			dialog.hide();
			String respCode=map.get("respCode");
			String respDesc=map.get("respDesc");
			// Code "008" opens the login screen; this activity is not finished.
			if("008".equals(respCode)){
				Intent loginIntent=new Intent(liq1Activity, LoginAct.class);
				startActivity(loginIntent);
			}else if(!"000".equals(respCode)){
	    		ToastUtils.showToast(liq1Activity, respDesc);
			}else{
				try {
					//---------------保存到本地----------------
					SharedPreferences.Editor editor=sp.edit();
					// The preference write happens for every "000" result, including an
					// unauthenticated merchant whose map has no fee or balance values.
					editor.putString("isAuthentication", map.get("isAuthentication"));
					editor.putString("feeRateLiq1", map.get("feeRateLiq1"));
					editor.putString("feeRateLiq2", map.get("feeRateLiq2"));
					editor.putString("totAmtT1", map.get("totAmtT1"));
					editor.putString("PAY0_acctBal", map.get("PAY0_acctBal"));
					editor.putString("PAY0_frzBal", map.get("PAY0_frzBal"));
					editor.putString("PAY0_avlBal", map.get("PAY0_avlBal"));
					editor.commit();
					//------------界面处理-------------------
					String isAuthentication=map.get("isAuthentication");
					// "I" shows a dialog whose only button closes the screen. Any other value
					// except "S" shows a dialog that can also open the authentication screen.
					if("I".equals(isAuthentication)){
						CustomDialog.Builder builder=new CustomDialog.Builder(liq1Activity);
						builder.setIsfalse(false);
						builder.setTitle("提示");
						builder.setMessage("您实名认证正在审核中，暂不可以提现！");
						builder.setPositiveButton("返回", new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								
							}
						});
						builder.create().show();
						return;
					}else if(!"S".equals(isAuthentication)){
						CustomDialog.Builder builder=new CustomDialog.Builder(liq1Activity);
						builder.setIsfalse(false);
						builder.setTitle("提示");
						builder.setMessage("您未绑定收款银行卡，暂不可以提现！");
						builder.setPositiveButton("返回", new android.content.DialogInterface.OnClickListener() {			
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
						//--跳转到实名认证
						builder.setNegativeButton("我要实名", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(liq1Activity,AuthenticationActivity.class);
								liq1Activity.startActivity(intent);
							}
						});
						builder.create().show();
						return;
					}
					
					String feeRateLiq1=map.get("feeRateLiq1");
					String feeRateLiq2=map.get("feeRateLiq2");
					String totAmtT1=map.get("totAmtT1");
					String avrAmt=map.get("PAY0_avlBal");
					String sFee="";

					
					// Both values must parse as floats; a non-numeric value throws into the catch
					// below, which skips the card label and leaves the button as it is.
					float fTotAmtT1=Float.parseFloat(totAmtT1);
					float fAvrAmt=Float.parseFloat(avrAmt);
					float fTotAmtT1Fee=fAvrAmt-fTotAmtT1;
					if(fTotAmtT1Fee<0){
						sFee=feeRateLiq1;
					}else if(fTotAmtT1Fee==0){
						sFee=feeRateLiq1;
					}else{
						sFee=feeRateLiq1;
					}
					
					// Null here means the card query returned no cards, so there is nothing to
					// select.
					if(liqCardNameArr==null){
						ToastUtils.showToast(liq1Activity, "您未绑定收款银行卡，暂不可以提现！");
						return;
					}
					// Showing entry 0 matches the default selLiqCardId of 0.
					textCardInfo.setText(liqCardNameArr[0]);
					// The submit button is enabled only on this success path.
					btnSubmit.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	class Liq1Task extends AsyncTask<String, Integer, HashMap<String, String>>{
		@Override
		protected void onPreExecute() {
			dialog.show();
		}
		
		@Override
		protected HashMap<String, String> doInBackground(String... args) {
			// Makes a single request. On the "999999" sentinel, respDesc holds that raw string; on
			// an exception it holds the exception message.
			HashMap<String, String> map=new HashMap<String, String>();
			//提交提现申请
			try {
				String doLiqUrl=Constants.server_host+Constants.server_doLiq_url;
				HashMap<String, String> paramMap=new HashMap<String, String>();
				paramMap.put("merId", args[0]);
				paramMap.put("liqCardId", args[1]);
				paramMap.put("liqAmt", args[2]);
				paramMap.put("transPwd", args[3]);
				paramMap.put("sessionId", args[4]);
				paramMap.put("clientModel", Build.MODEL);
				String doLiqResp= HttpRequest.getResponse(doLiqUrl, paramMap);
				if("999999".equals(doLiqResp)){
					map.put("respCode", "999");
					map.put("respDesc", doLiqResp);
					return map;
				}
				JSONObject liqResp=(JSONObject) new JSONTokener(doLiqResp).nextValue();
				String liqRespCode=liqResp.getString("respCode");
				String liqRespDesc=liqResp.getString("respDesc");
				map.put("respCode", liqRespCode);
				map.put("respDesc", liqRespDesc);
			} catch (Exception e) {
				e.printStackTrace();
				map.put("respCode", "998");
				map.put("respDesc", e.getMessage());
				return map;
			}
			return map;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, String> map) {
			String respCode=map.get("respCode");
			String respDesc=map.get("respDesc");
			dialog.hide();
			// On failure the toast shows the server's description, the raw sentinel string or the
			// exception message.
			if(!"000".equals(respCode)){//结算失败
				Toast.makeText(Liq1Activity.this, respDesc, Toast.LENGTH_SHORT).show();
			}else{
				CustomDialog.Builder builder=new CustomDialog.Builder(liq1Activity);
				builder.setIsfalse(false);
				builder.setTitle("提现成功");
				String message="你的提现申请已经成功，请注意银行资金账户变动。";
				builder.setMessage(message);
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming opens MainAct; this activity stays in place.
						Intent intent=new Intent(liq1Activity, MainAct.class);
						liq1Activity.startActivity(intent);
					}
				});
				builder.create().show();
			}
		}
	}
	/**
	 * 输入框最多两位小数的监听
	 */
	TextWatcher mTextWatcher = new TextWatcher() {   
        // Keeps at most two digits after the point. For "12.345": length 6, point at index 2,
        // 6-1-2=3 > 2, so the text becomes subSequence(0,5) = "12.34". setText fires this watcher
        // again, and that pass finds exactly two digits and changes nothing.
        @Override 
        public void onTextChanged(CharSequence s, int start, int before, int count) { 
            if (s.toString().contains(".")) {   
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {    
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);      
                    editLiqAmt.setText(s);   
                    editLiqAmt.setSelection(s.length());  
                    showToast("您输入的价格保留两位小数");
                }    
            }    
	            // substring(0) is the whole trimmed text, so this fires only when the field is
	            // just "." and turns it into "0." with the cursor after the point.
	            if (s.toString().trim().substring(0).equals(".")) {     
	                s = "0" + s;    
	                editLiqAmt.setText(s);      
	                editLiqAmt.setSelection(2);   
	            }
	
	    }    
	    @Override  
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
	         
	    }    
	        
	    @Override  
	    public void afterTextChanged(Editable s) {    
	      
	    }    
	}; 

}
