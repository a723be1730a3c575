/*
 * Lets the user scan a bank card with the scanner's BankCardActivity, fills the form from the scan
 * result, then checks the form, saves the card image and moves on to Authentication3. A tap on the
 * card image launches the scanner, and onActivityResult writes the bank name, the card number and
 * the rectified image back into the views. The image view's tag holds the scanned bitmap. IntoBank
 * reads that tag, so the next button only proceeds after an accepted scan.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brisanix.R;
import cn.brisanix.util.ConvertUtil;

import com.sensetime.bankcard.BankCard;
import com.sensetime.bankcard.BankCardActivity;

import java.io.IOException;

public class Authentication2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Passed to startActivityForResult, though onActivityResult never checks it.
	 */
	private static final int REQUEST_CODE_SCAN_BANK = 1;

	/**
	 * Set to 0 in initView and sent to the scanner only together with the orientation extra.
	 */
	private int scanRectOffset;

	private Button bt_back;
	private Button bt_next;

	private EditText cardNumberTextView;
	private TextView bankNameTextView;
	private ImageView bankcardImageView;
	/**
	 * Reference to this activity, used as the Context inside the anonymous listener and the result
	 * handler.
	 */
	private Authentication2 authentication2;

	private String resourcePath = null;

	private String bankCode;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication2);

		initView();

	}

	private void initView() {

		// Internal files directory; IntoBank appends Authentication3.bankImage to it to build the
		// saved image path.
		resourcePath = getFilesDir().getPath();
		/* 实例化组件部分 start */
		authentication2 = this;

		bt_next = (Button) findViewById(R.id.btn_bank_next);
		bt_next.setOnClickListener(this);

		bt_back = (Button) findViewById(R.id.btn_back_bank);
		bt_back.setOnClickListener(this);

		scanRectOffset = 0;

		cardNumberTextView = (EditText) findViewById(R.id.card_number);
		bankNameTextView = (TextView) findViewById(R.id.bank_name);
		bankcardImageView = (ImageView) findViewById(R.id.card_image);
		
		// The listener is attached only to bankcardImageView, so the orientation and offset extras
		// are always added.
		View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		Intent intent = new Intent(authentication2,BankCardActivity.class);
		intent.putExtra("com.sensetime.card.backDrawable", R.drawable.scan_back);
		intent.putExtra("com.sensetime.card.rectifiedImage", true);
		if (v == bankcardImageView) {
		intent.putExtra("com.sensetime.card.orientation", 1);
		intent.putExtra("com.sensetime.card.scanRectOffset", scanRectOffset);
		}
		intent.putExtra("com.sensetime.card.scanTips", "请将银行卡正面放入扫描框内");
		startActivityForResult(intent, REQUEST_CODE_SCAN_BANK);
		}
		};
		bankcardImageView.setOnClickListener(listener);

	}
	
	/**
	 *获取所选银行代码的索引
	 *
	 */
	private int getBankCodeIndex(String bankName) {
		// Linear search of the bank_name array that returns the first matching position, or -1
		// when there is no match. Callers use this position to index bank_code, so the two arrays
		// must be kept in the same order.
		String[] banks = getResources().getStringArray(R.array.bank_name);
		int index = -1;
		for(int i = 0; i < banks.length; i++) {
			if(banks[i].equals(bankName)) {
				return i;
			}
		}
		return index;
	}
	
	/**
	 * 进入下一个验证界面
	 */
	private void IntoBank() {
		
		String bank_name = bankNameTextView.getText().toString();
		String card_number = cardNumberTextView.getText().toString();
		// The bitmap stored by onActivityResult after a scan is accepted; it stays null until
		// then.
		Bitmap bankcardBitmap = (Bitmap) bankcardImageView.getTag();
		if(bankcardBitmap == null) {
			Toast.makeText(this, "请扫描银行卡信息", Toast.LENGTH_SHORT).show();
			return;
		}
		if(card_number == null || "".equals(card_number)) {
			Toast.makeText(this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Counts characters of the field text, so an 8-character entry such as "12345678" is
		// rejected.
		if(card_number.length() < 9) {
			Toast.makeText(this, "银行卡号格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//获取银行代码
		bankCode = getResources().getStringArray(R.array.bank_code)[getBankCodeIndex(bank_name)];
		

		// 跳转到Authentication3
		Intent intent = new Intent(Authentication2.this,
				Authentication3.class);
		
		// Identity values from the previous screen are passed on unchanged.
		intent.putExtra("cardName", getIntent().getStringExtra("cardName"));
		intent.putExtra("cardNo", getIntent().getStringExtra("cardNo"));
		intent.putExtra("bankName", bank_name);
		intent.putExtra("bankNo", card_number);
		intent.putExtra("bankCode", bankCode);
		// Authentication3 uploads this file; on a failed write it does not start.
		try {
			ConvertUtil.Bitmap2File(bankcardBitmap, resourcePath + Authentication3.bankImage);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "银行卡照片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(intent); // 启动跳转
		// Finishing removes this screen, so going back from Authentication3 skips it.
		finish(); // 结束本界面	
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_bank_next:

			// 处理完成，跳转
			IntoBank();

			break;

		case R.id.btn_back_bank:
			finish();
			break;

		default:
			break;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Branches on resultCode, not requestCode. Only code 1 carries a scan result and fills the
		// form; RESULT_OK just shows a toast.
		switch (resultCode) {
		case RESULT_OK: {
			Toast.makeText(authentication2, "扫描成功", Toast.LENGTH_LONG).show();
			break;
		}
		case RESULT_CANCELED: {
			Toast.makeText(authentication2, "扫描被取消", Toast.LENGTH_LONG).show();
			break;
		}
		case 2: {
			Toast.makeText(authentication2, "摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_LONG).show();
			break;
		}
		case 3: {
			Toast.makeText(authentication2, "算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误", Toast.LENGTH_LONG).show();
			break;
		}
		case 4: {
			Toast.makeText(authentication2, "API账户验证错误：请检查网络以及您的API ID和API Secret信息", Toast.LENGTH_LONG).show();
			break;
		}
		case 1: {// 识别成功
			// 读卡数据
			BankCard bankCard = (BankCard) data.getParcelableExtra("com.sensetime.card.scanResult");
			// 获取银行卡图像
			byte[] rectifiedImage = data.getByteArrayExtra("com.sensetime.card.rectifiedImage");

			if (bankCard == null || rectifiedImage == null) {
				Toast.makeText(authentication2, "银行卡识别结果出现异常", Toast.LENGTH_LONG).show();
				return;
			}
			// An empty or unlisted bank name shows a dialog and returns before any view changes,
			// so an earlier scan's values stay.
			if(bankCard.getBankName().equals("") || getBankCodeIndex(bankCard.getBankName()) == -1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(authentication2, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("暂不支持此银行卡");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				return;
			}
			
			Toast.makeText(authentication2, "扫描成功", Toast.LENGTH_LONG).show();
			bankNameTextView.setText(bankCard.getBankName());

			Bitmap bm = BitmapFactory.decodeByteArray(rectifiedImage, 0,
					rectifiedImage.length);
			// decodeByteArray's config can be null, so ARGB_8888 is used as the fallback. The
			// copy(..., true) call produces a mutable bitmap.
			Bitmap.Config config = bm.getConfig();
			if (config == null) {
				config = Bitmap.Config.ARGB_8888;
			}
			bm = bm.copy(config, true);

			bankcardImageView.setImageBitmap(bm);
			// Stores the bitmap so IntoBank can save it to a file later.
			bankcardImageView.setTag(bm);

			StringBuffer cardNoStrBuffer = new StringBuffer();
			
			// Ceiling of length / 4. For 19 digits, 19 % 4 = 3, so count = 4 + 1 = 5.
			int count = bankCard.getNumber().length() % 4 == 0 ? bankCard.getNumber().length() / 4 : bankCard.getNumber().length() / 4 + 1;
			
			for(int i = 0; i < count; i++) {
				
				// The final chunk runs to the end of the string. With 19 digits that is
				// substring(16, 19), three characters. The chunks are joined with no separator, so
				// the field text equals the scanned number.
				if(i == count - 1) {
					cardNoStrBuffer.append(bankCard.getNumber().substring(i * 4, bankCard.getNumber().length()));
				} else {
					cardNoStrBuffer.append(bankCard.getNumber().substring(i * 4, i * 4 + 4));
				}
			}
			
			cardNumberTextView.setText(cardNoStrBuffer.toString());
			break;
		}
		default: {
			Toast.makeText(authentication2, "未知结果", Toast.LENGTH_LONG).show();
			break;
		}
		}
	}

}
