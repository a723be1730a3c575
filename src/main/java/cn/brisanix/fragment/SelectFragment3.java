/*
 * Shows an upgrade page inside ShenjiActivity. Tapping btn_sj opens WebViewMoreoneActivity on a
 * merchant-upgrade URL charging 698.00 through the weixin gate, and the button is visible only for
 * merchant type B. init reads merType and merId from the "pos" preferences and sets the button's
 * visibility. onResume reads the type again so the visibility follows later changes. initMoney
 * builds an eposgicp-gate URL from the amount and remark that onClick picks by merType.
 */
package cn.brisanix.fragment;

import android.app.Dialog;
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
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.activity.ShenjiActivity;
import cn.brisanix.activity.WebViewMoreoneActivity;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

public class SelectFragment3 extends Fragment implements OnClickListener{
	private View t1Layout,view;
	private ShenjiActivity mainActivity;
	private Dialog Wxdialog;
	private CheckBox bntRememberUserName;
	private Button btn_tijiao,btn_sj,btn_fx;
	private ImageView imageView1;
	private TextView tv_type;
	private SharedPreferences sp;
	private String type,merType,merId,url,money,money_type;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		t1Layout = inflater.inflate(R.layout.framwork3, null);
		// The cast requires the host to be a ShenjiActivity; any other host throws
		// ClassCastException.
		mainActivity = (ShenjiActivity) getActivity();
		init(t1Layout);
		return t1Layout;
	}

	private void init(View v) {
		// sp is kept in a field because onResume reads from it, which works since onCreateView
		// runs before onResume.
		sp=mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merType=sp.getString("merType", "");
		merId=sp.getString("merId", "");
		btn_fx=(Button) t1Layout.findViewById(R.id.btn_fx);
		btn_sj=(Button) t1Layout.findViewById(R.id.btn_sj);
		btn_sj.setOnClickListener(this);
		btn_fx.setOnClickListener(this);
		tv_type=(TextView) t1Layout.findViewById(R.id.tv_type);
		// The type is read again in onResume. Any type other than B, including empty, hides btn_sj
		// and its 698.00 charge.
		if (merType.equals("B")) {
			btn_sj.setVisibility(View.VISIBLE);
		}else{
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
		
		// Reading the type again means a change stored while this fragment was paused shows or
		// hides btn_sj when it returns. merId is not read again.
		merType = sp.getString("merType", "");
		btn_sj.setVisibility(merType.equals("B") ? View.VISIBLE : View.GONE);
	}
	
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Types A and B charge 2198.00 with remarks yzqb_ad and yzqb_bd, and C charges 2000.00
			// with yzqb_cd. D and E only show a toast, and other values do nothing.
			case R.id.btn_tx:
				if(!bntRememberUserName.isChecked()){
					ToastUtils.showToast(mainActivity, "请同意协议！！");
					return;
				}
				if (merType.equals("A")) {
					money = "2198.00";
					money_type = "yzqb_ad";
					initMoney();
				} else if (merType.equals("B")) {
					money = "2198.00";
					money_type = "yzqb_bd";
					initMoney();
				}else if (merType.equals("C")) {
					//C类商家/2000元
					money = "2000.00";
					money_type = "yzqb_cd";
					initMoney();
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
				// The amount here is fixed and does not depend on merType. Only type B reaches
				// this branch, because the button is hidden for every other type.
				url = Constants.server_host + Constants.server_doMerUpgrade_url+"?merId="+merId+"&transAmt=698.00&gateId=weixin&upgradeRemark=wlqb_bc&appId="+Constants.APPID;
				Log.i("---__-----", url);
				Intent i=new Intent(mainActivity, WebViewMoreoneActivity.class);
				i.putExtra("url", url);
				i.putExtra("title", "升级");
				// showValue is the display copy of the 698.00 sent as transAmt.
				i.putExtra("showValue", "698.00");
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
	 * Expects money and money_type to be set by the caller. It dismisses Wxdialog first, then
	 * opens the web view with the same display value as transAmt.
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
