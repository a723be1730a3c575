/*
 * First step of binding a settlement card. The user picks a bank from a dialog and enters the
 * holder name, card number and ID number; the name and ID number are prefilled from the pos
 * preferences. On next, toAuth checks the entries, saves the bank and numbers in
 * authenticationInfo and opens AuthenticationActivity2 with them as extras. bankName and bankCode
 * are set only by the dialog, from same-position entries of two resource arrays.
 */
package cn.brisanix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brisanix.R;
import cn.brisanix.util.CommUtil;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener{

	private Button back;
	private Button bt_next;
	private TextView tv_title_name;
	private TextView textBankName;
	private EditText textCardName;
	private EditText editCardNo;
	private EditText editCertNo;
	/**
	 * Set together by showBankDialog; toAuth stops while bankCode is null or empty.
	 */
	private String bankName;
	private String bankCode;
	private SharedPreferences authenticationInfo = null;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication1_layout);
		init();
	}
	private void init(){
		authenticationInfo = getSharedPreferences("authenticationInfo",Context.MODE_PRIVATE);
		sp = getSharedPreferences("pos",Context.MODE_PRIVATE);
		// The holder name and ID number come from the stored merchant profile, empty if absent,
		// and stay editable.
		String merName = sp.getString("merName", "");
		String certId = sp.getString("certId", "");
		bt_next = (Button) findViewById(R.id.btn_next);
		bt_next.setOnClickListener(this);
		back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(this);
		tv_title_name = (TextView) findViewById(R.id.tv_title);
		tv_title_name.setText("绑定结算卡");
		editCertNo = (EditText) this.findViewById(R.id.reg2_edit_cert_no);
		textBankName = (TextView) this.findViewById(R.id.auth_text_bank_name);
		textBankName.setOnClickListener(this);
		textCardName = (EditText) this.findViewById(R.id.auth_text_card_name);
		textCardName.setOnClickListener(this);
		editCardNo = (EditText) this.findViewById(R.id.auth_edit_card_no);
		textCardName.setText(merName);
		editCertNo.setText(certId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume inflates the layout again and reruns init; the typed entries and the bank
		// label are carried over, so the screen shows the bankCode that toAuth submits.
		CharSequence cardName = textCardName.getText(), cardNo = editCardNo.getText(), certNo = editCertNo.getText();
		setContentView(R.layout.authentication1_layout);
		init();
		textCardName.setText(cardName);
		editCardNo.setText(cardNo);
		editCertNo.setText(certNo);
		textBankName.setText(bankName);
	}

	private void toAuth(){
		String cardName = textCardName.getText().toString();
		String cardNo = editCardNo.getText().toString();
		String certNo = editCertNo.getText().toString();
		// The checks run in this order, so only the first failing entry is reported.
		if(bankCode == null || "".equals(bankCode)){	
			Toast.makeText(this, "请选择结算银行！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(certNo == null || "".equals(certNo)){
			Toast.makeText(this, "请填写身份证号！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(cardNo == null || "".equals(cardNo)){
			Toast.makeText(this, "请填写结算卡号！", Toast.LENGTH_SHORT).show();
			return;
		}		
		if(certNo == null || "".equals(certNo)){
			Toast.makeText(this, "请输入身份证号！", Toast.LENGTH_SHORT).show();
			return;
		}		
		// The card number must pass CommUtil.isNumber before the ID length is checked.
		if(!CommUtil.isNumber(cardNo)){
			Toast.makeText(this, "结算卡号格式不正确！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the length is checked: 18 or 15 characters pass, so 17 is refused and any 15
		// characters are accepted.
		if(certNo.length()!=18 && certNo.length()!=15){
			Toast.makeText(this, "请输入18位或15位正确的身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Saved before navigating, so the bank and numbers stay in preferences even if the next
		// screen is left.
		SharedPreferences.Editor authenticationEditor = authenticationInfo.edit();
		authenticationEditor.putString("bankCode", bankCode);
		authenticationEditor.putString("bankName", bankName);
		authenticationEditor.putString("cardNo", cardNo);
		authenticationEditor.putString("certNo", certNo);
		authenticationEditor.commit();
		
		// cardName goes on as an extra but is not saved in preferences.
		Intent it = new Intent(this, AuthenticationActivity2.class);
		it.putExtra("cardName", cardName);
		it.putExtra("cardNo", cardNo);
		it.putExtra("certNo", certNo);
		it.putExtra("bankCode", bankCode);
		startActivity(it);
	}

	private void showBankDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setItems(R.array.bank_name, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both arrays are read at the same index, so bank_code must list its codes in the
				// same order as bank_name.
				bankName = getResources().getStringArray(R.array.bank_name)[which];
				bankCode = getResources().getStringArray(R.array.bank_code)[which];
				textBankName.setText(bankName);
			}
			
		});
		builder.show();
	}
	
	@Override

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.auth_text_bank_name:
			showBankDialog();
			break;
		case R.id.button1:
			this.finish();
			break;
		case R.id.btn_next:
			toAuth();
			break;
		}
		
	}
	
}
