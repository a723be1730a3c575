/*
 * Shows an upgrade page inside ShenjiActivity. Tapping btn_sj opens WebViewMoreoneActivity on a
 * merchant-upgrade URL that charges a fixed 128.00 through the weixin gate. init reads merType and
 * merId from the "pos" preferences when the view is created, and onClick uses those values
 * afterwards. initMoney builds the same kind of URL through the eposgicp gate, with the amount and
 * remark that onClick picks by merType.
 */
package cn.brisanix.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.brisanix.R;
import cn.brisanix.activity.ShenjiActivity;
import cn.brisanix.activity.WebViewMoreoneActivity;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

public class SelectFragment2 extends Fragment implements OnClickListener{
	private View t1Layout,view;
	private ShenjiActivity mainActivity;
	private Dialog Wxdialog;
	private CheckBox bntRememberUserName;
	private Button btn_tijiao,btn_sj,btn_fx;
	private ImageView imageView1;
	protected ProgressDialog dialog;
	private SharedPreferences sp;
    private String merType,merId,url,money,money_type;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		t1Layout = inflater.inflate(R.layout.framwork2, null);
		// The cast requires the host to be a ShenjiActivity; any other host throws
		// ClassCastException here.
		mainActivity = (ShenjiActivity) getActivity();
		init();
		return t1Layout;
	}

	private void init() {
		// Both values default to empty. An empty merType matches no branch in onClick, and an
		// empty merId becomes "merId=" in the URL.
		sp=mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merType=sp.getString("merType", "");
		merId=sp.getString("merId", "");
		
		btn_fx=(Button) t1Layout.findViewById(R.id.btn_fx);
		btn_sj=(Button) t1Layout.findViewById(R.id.btn_sj);
		btn_sj.setOnClickListener(this);
		btn_fx.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Dispatches on the clicked view's id. Any exception inside is caught and dropped, so a
	 * failing branch leaves the screen as it was.
	 */
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_tx:
				if(!bntRememberUserName.isChecked()){
					ToastUtils.showToast(mainActivity, "请同意协议！！");
					return;
				}
				// Types A and B both charge 198.00 and differ only in remark (yzqb_ac or yzqb_bc).
				// C, D and E only show a toast, and any other value does nothing.
				if (merType.equals("A")) {
					money = "198.00";
					money_type = "yzqb_ac";
					initMoney();
				} else if (merType.equals("B")) {
					money = "198.00";
					money_type = "yzqb_bc";
					initMoney();
				}else if (merType.equals("C")) {
					ToastUtils.showToast(mainActivity, "无需升到当前等级");
				}else if (merType.equals("D")) {
					ToastUtils.showToast(mainActivity, "无需升到当前等级");
				}else if (merType.equals("E")) {
					ToastUtils.showToast(mainActivity, "无需升到当前等级");
				}
				break;
			case R.id.imageView1:
				Wxdialog.dismiss();
				break;
			case R.id.btn_sj:
				// merId is appended as stored, so merId 123 gives
				// "?merId=123&transAmt=128.00&gateId=weixin&upgradeRemark=wlqb_ab&appId=" followed
				// by the APPID.
				url = Constants.server_host + Constants.server_doMerUpgrade_url+"?merId="+merId+"&transAmt=128.00&gateId=weixin&upgradeRemark=wlqb_ab&appId="+Constants.APPID;
				Log.i("---__-----", url);
    			Intent i=new Intent(mainActivity, WebViewMoreoneActivity.class);
    			i.putExtra("url", url);
    			i.putExtra("title", "升级");
    			// showValue carries the amount as display text and matches the transAmt in the
    			// URL.
    			i.putExtra("showValue", "128.00");
    			i.putExtra("back", "back");
				startActivity(i);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Depends on onClick having set money and money_type first. It dismisses Wxdialog before
	 * building the URL and launching the web view.
	 */
	private void initMoney(){
		Wxdialog.dismiss();
		String url = Constants.server_host + Constants.server_doMerUpgrade_url+"?merId="+merId+"&transAmt="+money+"&gateId=eposgicp&upgradeRemark="+money_type+"&appId="+Constants.APPID;
		Intent i=new Intent(mainActivity, WebViewMoreoneActivity.class);
		i.putExtra("url", url);
		i.putExtra("title", "升级");
		i.putExtra("showValue", money);
		i.putExtra("back", "back");
		startActivity(i);
	}
}
