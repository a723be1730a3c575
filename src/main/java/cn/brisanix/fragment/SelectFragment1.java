/*
 * Shows an upgrade button to merchants whose stored type is "A" and opens a fixed-price upgrade
 * page when it is tapped. It reads its fields from the "pos" preferences and rechecks the type in
 * onResume, so the button hides once the type changes. The inner BindingPaymentTask posts a
 * payment-creation request in the background. On a "000" response it opens the payment page in a
 * WebViewActivity, and otherwise it shows the server's message as a toast.
 */
package cn.brisanix.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.brisanix.R;
import cn.brisanix.activity.ShenjiActivity;
import cn.brisanix.activity.WebViewActivity;
import cn.brisanix.activity.WebViewMoreoneActivity;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Only btn_sj is handled in onClick. btn_fx has this listener too but matches no case.
 */
public class SelectFragment1 extends Fragment implements View.OnClickListener {

	private ShenjiActivity mainActivity;
	private SharedPreferences sp;
	private String merId, merType,merName, memberName, loginId,regUrl;

	private Button  btn_fx,btn_sj;
	// 获取fragment所在的 view
	private View t1Layout;
	protected ProgressDialog dialog;

	// 经度纬度
	private double longitude, latitude;


	private Dialog Wxdialog;
	private View view;
	private String url;
	private ImageView join;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 获取Fragmengt的 view 布局id
		// 初始化
		t1Layout = inflater.inflate(R.layout.framwork1, null);
		// The host must be a ShenjiActivity, otherwise this cast throws ClassCastException.
		mainActivity = (ShenjiActivity) getActivity();
		init();

		return t1Layout;
	}


	private void init() {
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);

		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		merType = sp.getString("merType", "");
		// memberName is read from the "merTypeName" key, not a key named after the field.
		memberName = sp.getString("merTypeName", "");


		btn_fx = (Button) t1Layout.findViewById(R.id.btn_fx);
		btn_sj = (Button) t1Layout.findViewById(R.id.btn_sj);

		btn_sj.setOnClickListener(this);
		btn_fx.setOnClickListener(this);
		
		if (merType.equals("A")) {
			btn_sj.setVisibility(View.VISIBLE);
		} else {
			btn_sj.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// merType is re-read on every resume, so coming back from the upgrade page with a changed
		// type hides the button without recreating the view.
		merType = sp.getString("merType", "");
		btn_sj.setVisibility(merType.equals("A") ? View.VISIBLE : View.GONE);

	}

	@Override
	public void onClick(View v) {

		try {

			switch (v.getId()) {

			case R.id.btn_sj:
				
				// The amount 98.00 is fixed in the query string and repeated in the showValue
				// extra below, so the two must be changed together.
				url = Constants.server_host+Constants.server_doMerUpgrade_url+"?merId="+merId+"&transAmt=98.00&gateId=weixin&upgradeRemark=jfqb_ab&appId="+Constants.APPID;
				Log.i("---__-----", url);
				Intent i = new Intent(mainActivity, WebViewMoreoneActivity.class);
				i.putExtra("url", url);
				i.putExtra("title", "升级");
				i.putExtra("showValue", "98.00");
				i.putExtra("back", "back");
				startActivity(i);

				break;

			}

		} catch (Exception e) {
		}

	}
	
	/**
	 * Expects seven execute arguments, in this order: transAmt, ordRemark, liqType, cardType,
	 * longitude, latitude, gateId. Fewer raise ArrayIndexOutOfBoundsException, which the catch
	 * below turns into respCode "998".
	 */
	class BindingPaymentTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			// The progress dialog is stored in the fragment field, and onPostExecute dismisses it
			// on both the failure and success paths.
			dialog = new ProgressDialog(mainActivity);
			dialog.setMessage("系统处理中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> resultMap = new HashMap<String, String>();

			// These values are read again from preferences on the background thread instead of
			// being taken from the fragment fields.
			String merId = sp.getString("merId", "");
			String loginId = sp.getString("loginId", "");
			String sessionId = sp.getString("sessionId", "");

			try {
				HashMap<String, String> param = new HashMap<String,String>();
				param.put("merId", merId);
				param.put("loginId", loginId);
				param.put("credNo", CommUtil.getTime());//用作订单号
				param.put("sessionId", sessionId);
				param.put("transAmt", params[0]);
				param.put("ordRemark", params[1]);
				param.put("liqType", params[2]);
				param.put("cardType", params[3]);
				param.put("longitude", params[4]);
				param.put("latitude", params[5]);
				param.put("gateId", params[6]);
				param.put("clientModel", android.os.Build.MODEL);

				String jsonStr = HttpRequest.getResponse(Constants.server_host + Constants.server_createpay_url, param);
				
				// The exact string "999999" from HttpRequest is mapped to code "999" before any
				// JSON parsing is attempted.
				if("999999".equals(jsonStr)) {
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", "网络异常");
					return resultMap;
				}

				// If the body is not a JSON object, or respCode or respDesc is missing, the cast
				// or getString throws, and the catch reports "998".
				JSONObject jsonObject = (JSONObject) new JSONTokener(
						jsonStr).nextValue();
				
				

				String respCode = jsonObject.getString("respCode");
				String respDesc = jsonObject.getString("respDesc");

				resultMap.put("respCode", respCode);
				resultMap.put("respDesc", respDesc);
				
				// Only "000" goes on to read the four transaction fields, so a failure map holds
				// just respCode and respDesc.
				if(!respCode.equals("000")){
					return resultMap;
				}
				
				resultMap.put("transSeqId", jsonObject.getString("transSeqId"));
				resultMap.put("credNo", jsonObject.getString("credNo"));
				resultMap.put("transAmt", jsonObject.getString("transAmt"));
				resultMap.put("transFee", jsonObject.getString("transFee"));

				return resultMap;

			} catch (Exception e1) {
				e1.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
				return resultMap;
			}
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			
			
			// Any code other than "000", including the local "998" and "999", ends here with
			// respDesc shown as a toast.
			if(!"000".equals(respCode)){
				dialog.dismiss();
				ToastUtils.showToast(mainActivity, respDesc);
				return;
			}
			
			String merId = sp.getString("merId", "");
			String transSeqId = result.get("transSeqId");
			String credNo = result.get("credNo");
			
			dialog.dismiss();
			
			try {
				// The payment page URL combines merId from preferences with the transSeqId and
				// credNo returned by the server, plus paySrc=nor.
				String url = Constants.server_host+Constants.server_dopay_url+"?merId="+merId+"&transSeqId="+transSeqId+"&credNo="+credNo+"&paySrc=nor";
				
				Intent i = new Intent(mainActivity, WebViewActivity.class);
				i.putExtra("url", url);
				i.putExtra("title", "会员升级");
				i.putExtra("back", "back");
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
				

		}
	}

}
