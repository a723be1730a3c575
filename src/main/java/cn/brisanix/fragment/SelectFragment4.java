/*
 * Shows the top upgrade page inside ShenjiActivity. Tapping btn_sj opens an agreement dialog at
 * the bottom of the screen. Tapping the dialog's submit button with the checkbox ticked picks an
 * amount by merType and opens WebViewMoreoneActivity through initMoney, which closes the dialog
 * first. The dialog, its checkbox and its close image are created in the btn_sj branch, and the
 * btn_tx and imageView1 branches use them. merType, merId and merMoney come from the "pos"
 * preferences when the view is created.
 */
package cn.brisanix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.activity.ShenjiActivity;
import cn.brisanix.activity.WebViewMoreoneActivity;
import cn.brisanix.util.Constants;
import cn.brisanix.util.ToastUtils;

public class SelectFragment4 extends Fragment implements OnClickListener{
	private View view;
	private ShenjiActivity mainActivity;
	private Dialog Wxdialog;
	private CheckBox bntRememberUserName;
	private Button btn_tijiao,btn_sj;
	private ImageView imageView1;
	private TextView tv_type;
	private SharedPreferences sp;
	private String type,merType,merId,money,money_type;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.framwork4, null);
		// The cast requires the host to be a ShenjiActivity.
		mainActivity = (ShenjiActivity) getActivity();
		init(v);
		return v;
	}

	private void init(View v) {
		sp=mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merType=sp.getString("merType", "");
		merId=sp.getString("merId", "");
		btn_sj=(Button) v.findViewById(R.id.btn_sj);
		btn_sj.setOnClickListener(this);
		tv_type=(TextView) v.findViewById(R.id.tv_type);
		// merMoney sets the heading only when it is "6000" or "4000"; the two branches differ just
		// in the number shown. Any other value, including empty, keeps the layout's own text.
		type=sp.getString("merMoney", "");
		if (type.equals("6000")) {
			tv_type.setText("在线付费"+type+"元，升级为金柚子合伙人，可享受：");
		}else if (type.equals("4000")) {
			tv_type.setText("在线付费"+type+"元，升级为金柚子合伙人，可享受：");
		}
	}
	
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// btn_tx is the submit button inside the dialog built by the btn_sj branch. It does
			// nothing unless checkBox1 is ticked.
			case R.id.btn_tx:
				if(!bntRememberUserName.isChecked()){
					ToastUtils.showToast(mainActivity, "请同意协议！！");
					return;
				}
				// A and B charge 6198.00 with remarks yzqb_ae and yzqb_be, C charges 6000.00 and D
				// charges 4000.00. E, empty and any other type fall to the final toast without
				// charging.
				if (merType.equals("A")) {
					money = "6198.00";
					money_type = "yzqb_ae";
					initMoney();
				} else if (merType.equals("B")) {
					money = "6198.00";
					money_type = "yzqb_be";
					initMoney();
				}else if (merType.equals("C")) {
					//C类商家/6000元
					money = "6000.00";
					money_type = "yzqb_ce";
					initMoney();
				}else if (merType.equals("D")) {
					//D类商家/4000元
					money = "4000.00";
					money_type = "yzqb_de";
					initMoney();
				}else{
					ToastUtils.showToast(mainActivity, "无需升到当前等级");
				}
				break;
			case R.id.imageView1:
				Wxdialog.dismiss();
				break;
			case R.id.btn_sj:
				// Each tap inflates a fresh dialog and replaces the view, checkbox, image and
				// Wxdialog fields, so later clicks act on the newest dialog.
				view = LayoutInflater.from(mainActivity).inflate(
						R.layout.dialog_xieyi, null);
				btn_tijiao = (Button) view.findViewById(R.id.btn_tx);
				btn_tijiao.setOnClickListener(this);
				bntRememberUserName = (CheckBox) view.findViewById(R.id.checkBox1);
				imageView1 = (ImageView) view.findViewById(R.id.imageView1);
				imageView1.setOnClickListener(this);
				Wxdialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				Wxdialog.setContentView(view);
				//设置弹出在底部
				Window window = Wxdialog.getWindow();
				window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = LayoutParams.MATCH_PARENT;// 显示屏宽度
				// Zero offsets keep the dialog flush against the bottom-left corner chosen by the
				// gravity.
				lp.x = 0;
				lp.y = 0;
				window.setAttributes(lp);

				Wxdialog.show();// 显示对话框
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * The caller sets money and money_type. Dismissing Wxdialog before launching the web view
	 * means the agreement sheet is gone when the user comes back.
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
