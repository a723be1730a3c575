/*
 * Lets the user scan an ID card with the SenseTime scanner, shows the recognized name, number and
 * rectified card image, then saves that image and moves on to Authentication2. A tap on the card
 * image view starts the scanner for a result. onActivityResult decodes the returned image bytes
 * into bitmaps and passes them to getResultIDCard, which fills the text fields and stores the
 * shown bitmap as the image view's tag. IntoCard later reads that tag, so a scan must succeed
 * before "next" can go on. The doubleSide and only_name_id flags are set when a scan starts and
 * read when its result comes back.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brisanix.R;
import cn.brisanix.bkid.IDCardBothActivity;
import cn.brisanix.util.ConvertUtil;

import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;

import java.io.IOException;

/**
 * 上传身份证activity
 * 
 */
public class Authentication1 extends BaseActivity implements View.OnClickListener {

	private Button bt_back,btn_cardnext;
	private EditText tvName;
	private TextView tvNumber;
	private ImageView idcardImageView, idcardImageName;
	private Authentication1 authentication1;

	private TextView mTextShowFront, mTextShowBack;

	/**
	 * Static, so it is shared by every instance, and each initView overwrites it with the
	 * files-dir path. IntoCard joins it with Authentication3.cardImage to form the saved image
	 * path.
	 */
	private static String resourcePath = null;
	/**
	 * Passed to the scanner as the scan-rectangle offset extra; initView sets it to 0.
	 */
	private int scanRectOffset;

	/**
	 * doubleSide picks which image extras onActivityResult reads; only_name_id makes
	 * getResultIDCard crop the name region instead of filling the number field.
	 */
	private boolean doubleSide = false;
	private boolean only_name_id = false;
	private Bitmap imageFront = null;
	private Bitmap imageBack = null;
	private IDCard idcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication1);
		initView();

	}

	private void initView() {
		resourcePath = getFilesDir().getPath();
		authentication1 = this;

		btn_cardnext = (Button) findViewById(R.id.btn_cardnext);
		btn_cardnext.setOnClickListener(this);
		bt_back = (Button) findViewById(R.id.btn_back_card);
		bt_back.setOnClickListener(this);
		tvName = (EditText) findViewById(R.id.tv_name);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		idcardImageView = (ImageView) findViewById(R.id.iv_facade);
		idcardImageName = (ImageView) findViewById(R.id.img_name);

		scanRectOffset = 0;

		View.OnClickListener scanClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 同时正反面
				Intent doubleSideIntent = new Intent(Authentication1.this,
						IDCardBothActivity.class);
				doubleSide = true;
				doubleSideIntent.putExtra("com.sensetime.card.backDrawable",
						R.drawable.scan_back);
				doubleSideIntent.putExtra("com.sensetime.idcard.recognizeMode",
						IDCardRecognizer.Mode.FRONT);
				doubleSideIntent.putExtra("com.sensetime.card.scanTips", "请将身份证正面放入扫描框内");
				doubleSideIntent.putExtra("com.sensetime.card.rectifiedImageFront",
						true);
				only_name_id = false;

				// This is the intent that gets launched, with request code 1, but onActivityResult
				// switches on the result code, not the request code.
				Intent singleSideIntent = new Intent(Authentication1.this, IDCardActivity.class);
				doubleSide = false;
				singleSideIntent.putExtra("com.sensetime.card.backDrawable",
						R.drawable.scan_back);

				// The listener is attached only to idcardImageView, so this branch runs on every
				// tap and asks for front-side recognition with face detection.
				if (v == idcardImageView) {// 身份证
					singleSideIntent.putExtra("com.sensetime.idcard.recognizeMode",
							IDCardRecognizer.Mode.FRONT);
					singleSideIntent.putExtra("com.sensetime.idcard.face", true);
					singleSideIntent.putExtra("com.sensetime.card.scanTips", "请将身份证正面放入扫描框内");
					only_name_id = false;
				}

				singleSideIntent.putExtra("com.sensetime.card.orientation",
						1);
				// 设置是否矫正扫描的身份证图片
				singleSideIntent.putExtra("com.sensetime.card.rectifiedImage", true);
				singleSideIntent.putExtra("com.sensetime.card.scanRectOffset",
						scanRectOffset);
				startActivityForResult(singleSideIntent, 1);

			}
		};
		idcardImageView.setOnClickListener(scanClickListener);

	}

	/**
	 * 保存身份证照片
	 */
	private void IntoCard() {
		String cardName = tvName.getText().toString();
		String cardNo = tvNumber.getText().toString();

		// The tag is null until getResultIDCard has shown a bitmap, so this check blocks "next"
		// before a successful scan.
		Bitmap idcard = (Bitmap) idcardImageView.getTag();

		if (idcard == null) {
			Toast.makeText(this, "请扫描身份证信息", Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			// The photo goes to the app files dir under Authentication3.cardImage, which
			// Authentication3 uploads; on a write failure this screen stays.
			ConvertUtil.Bitmap2File(idcard, resourcePath + Authentication3.cardImage);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "身份证照片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}

		// The name comes from an editable field, so any correction the user typed after the scan
		// is what gets passed on.
		Intent intent = new Intent(this,Authentication2.class);
		intent.putExtra("cardName", cardName);
		intent.putExtra("cardNo", cardNo);
		startActivity(intent);
		// Finishing means Back from Authentication2 does not come back to this screen.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_card:
			finish();
			break;
		case R.id.btn_cardnext:
			IntoCard();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 1 carries a scan result, and codes 2 to 4 are scanner error codes whose
		// meaning is given by the toasts. RESULT_CANCELED is 0, so a cancel does not reach the
		// success case.
		switch (resultCode) {
		case 1: {
			imageFront = null;
			imageBack = null;
			byte[] imageFrontByte = null;
			byte[] imageBackByte = null;

			// Any exception thrown while reading extras is swallowed, such as a null data intent
			// or getSide on a null card. The bitmaps then stay null, and the idcard check below
			// decides whether to go on.
			try {
				idcard = (IDCard) data
						.getParcelableExtra("com.sensetime.card.scanResult");
				if (doubleSide) {
					imageFrontByte = data
							.getByteArrayExtra("com.sensetime.card.rectifiedImageFront");
					imageBackByte = data
							.getByteArrayExtra("com.sensetime.card.rectifiedImage");
				} else {
					if (idcard.getSide() == IDCard.Side.FRONT) {
						imageFrontByte = data
								.getByteArrayExtra("com.sensetime.card.rectifiedImage");
					} else if (idcard.getSide() == IDCard.Side.BACK) {
						imageBackByte = data
								.getByteArrayExtra("com.sensetime.card.rectifiedImage");
					}
				}
			} catch (Exception e) {
				imageBackByte = null;
			}

			// decodeByteArray returns null for bytes it cannot decode, which leaves the bitmap
			// null.
			if (imageFrontByte != null) {
				imageFront = BitmapFactory.decodeByteArray(imageFrontByte, 0,
						imageFrontByte.length);
			}

			if (imageBackByte != null) {
				imageBack = BitmapFactory.decodeByteArray(imageBackByte, 0,
						imageBackByte.length);
			}

			if (idcard == null) {
				Toast.makeText(this, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
				return;
			}

			if (doubleSide) {
				getResultIDCard(idcard, doubleSide, IDCard.Side.FRONT,
						imageFront, imageBack);

				mTextShowFront.setTextColor(getResources().getColor(
						R.color.text_gray));
				mTextShowBack.setTextColor(Color.BLACK);
			} else {
				// In single-side mode the side the scanner recognized decides which of the two
				// bitmaps gets shown.
				if (idcard.getSide() == IDCard.Side.FRONT) {
					getResultIDCard(idcard, false, IDCard.Side.FRONT,
							imageFront, imageBack);
				} else if (idcard.getSide() == IDCard.Side.BACK) {
					getResultIDCard(idcard, false, IDCard.Side.BACK, imageFront,
							imageBack);
				}
			}
		}
			break;
		case 2:
			Toast.makeText(this, "摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			Toast.makeText(this, "算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误",
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(this, "API账户验证错误：请检查网络以及您的API ID和API Secret信息",
					Toast.LENGTH_SHORT).show();
			break;
		case RESULT_CANCELED:
			Toast.makeText(this, "扫描被取消", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, "未知结果", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 获取返回信息，将返回信息显示在对应控件上
	 * 
	 * @param idcard
	 *            对象
	 * @param doubleSided
	 *            是否同时矫正身份证正反面
	 * @param side
	 *            当前显示正反面标记(正面/反面)
	 * @param imageFront
	 *            身份证正面Bitmap
	 * @param imageBack
	 *            身份证反面Bitmap
	 */
	public void getResultIDCard(IDCard idcard, boolean doubleSided,
			IDCard.Side side, Bitmap imageFront, Bitmap imageBack) {
		// Picks the bitmap for the requested side. For example, a BACK side when only front bytes
		// were returned gives null, which clears both the image and the tag, so IntoCard then asks
		// for a rescan.
		Bitmap rightBitmap = null;
		if (side == IDCard.Side.FRONT) {
			rightBitmap = imageFront;
		} else if (side == IDCard.Side.BACK) {
			rightBitmap = imageBack;
		} else {
			rightBitmap = null;
		}
		if (idcardImageView == null) {
			Toast.makeText(this, "身份证资料不能为空", Toast.LENGTH_SHORT).show();
		}
		idcardImageView.setImageBitmap(rightBitmap);
		// The tag hands the displayed bitmap to IntoCard, which saves it to disk.
		idcardImageView.setTag(rightBitmap);
		if (idcard == null) {
			Toast.makeText(this, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
		} else {
			if (side == IDCard.Side.FRONT) {
				Toast.makeText(authentication1, "扫描成功", Toast.LENGTH_LONG).show();
				// In name-only mode the name region is cropped from the rectified image. The
				// strict bounds check keeps createBitmap inside the bitmap: a rect of
				// (10,20,110,60) on a 400x250 image gives a 100x40 crop.
				if (only_name_id) {
					idcardImageName.setVisibility(View.VISIBLE);
					Rect rect = idcard.getImgName();
					if (rect != null
							&& rect.right < rightBitmap.getWidth()
							&& rect.bottom < rightBitmap.getHeight()) {
						Bitmap b = Bitmap.createBitmap(rightBitmap, rect.left,
								rect.top, rect.right - rect.left, rect.bottom
										- rect.top);
						idcardImageName.setImageBitmap(b);
					}
					tvName.setText(idcard.getStrName());
				} else {
					idcardImageName.setVisibility(View.GONE);
					tvName.setText(idcard.getStrName());
					tvNumber.setText(idcard.getStrID());
				}
			} else if (side == IDCard.Side.BACK) {
				idcardImageName.setVisibility(View.GONE);
				tvName.setText(idcard.getStrAuthority());
			} else {
				Toast.makeText(this, "身份证识别结果出现异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
