/*
 * Collects three identity photos and submits a real-name authentication request for the merchant
 * stored in the "pos" preferences. On creation it builds one file path per photo slot in the app's
 * files dir and starts InitTask. InitTask asks the server whether the merchant is already verified
 * or under review, and closes the screen in those cases. Tapping a slot launches the camera with
 * that slot's view id as request code, and onActivityResult shrinks the written file and shows a
 * thumbnail. The next button checks that all three files exist, then AuthTask uploads them one by
 * one, binds the bank card passed in the launching intent and applies for authentication, stopping
 * at the first failure.
 */
package cn.brisanix.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.dialog.ProgressDialogUtil;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.SystemBarTintManager;
import cn.brisanix.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AuthenticationActivity2 extends Activity implements View.OnClickListener {
	protected static final int REQUEST_CODE_PERMISSION_OTHER = 101;
	protected static final int REQUEST_CODE_SETTING = 300;
	private Button btnBack,btnNext;
	private TextView photo_template;
	private View cardPositive,cardReverse,manCard;
	private TextView cardPositiveView,cardReverseView,manCardView;
	private ImageView cardPositiveImage,cardReverseImage,manCardImage;
	private ProgressDialogUtil dialog;
	/**
	 * sp ("pos") supplies the merchant and session fields sent by InitTask and the merId sent by
	 * AuthTask.
	 */
	private SharedPreferences sp,authenticationInfo=null;
	/**
	 * Fixed target paths for the three slots, set once in init; a slot counts as taken only when
	 * its file exists.
	 */
	private File cardPositiveFile,cardReverseFile,manCardFile;
	/**
	 * Result of CommUtil.createFile in takePicture; it is only checked for null before the slot
	 * URI is attached, and the photo itself goes to the slot file.
	 */
	private File takeImageFile;
	/**
	 * Holds the most recent downscaled bitmap from save; each call replaces it.
	 */
	private Bitmap miniBitmap = null;  
	/**
	 * Set from the InitTask reply when respCode is 000; AuthTask's result handler compares it with
	 * "Y".
	 */
	private String isFirstTrans;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication2_layout);
		// Shared progress dialog: AuthTask shows it before the requests and dismisses it
		// afterwards, and InitTask's result handler hides it.
		dialog=new ProgressDialogUtil(this, R.style.ProgressDialog);
		init();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}
	private void init(){
		// On KitKat and above the translucent status flag is added only when it is absent from the
		// current window attributes.
		int sdk = android.os.Build.VERSION.SDK_INT;
		Window window = getWindow();
		WindowManager.LayoutParams winParams = window.getAttributes();
		if (sdk >= Build.VERSION_CODES.KITKAT) {
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if ((winParams.flags & bits) == 0) {
				winParams.flags |= bits;
				window.setAttributes(winParams);
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(this, true);
		}

		// Paints the status bar area with the black colour resource.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.black);

		authenticationInfo=getSharedPreferences("authenticationInfo", MODE_PRIVATE);
		sp=getSharedPreferences("pos", MODE_PRIVATE);
		btnBack=(Button) findViewById(R.id.auth_btn_back);//返回按钮
		btnNext=(Button) findViewById(R.id.button1);
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		photo_template=(TextView) findViewById(R.id.photo_template);
		photo_template.setOnClickListener(this);
		
		cardPositive=findViewById(R.id.auth_cardPositive);
		cardReverse=findViewById(R.id.auth_cardReverse);
		manCard=findViewById(R.id.auth_manCard);
		cardPositive.setOnClickListener(this);
		cardReverse.setOnClickListener(this);
		manCard.setOnClickListener(this);

		// Missing keys read as empty strings, which are passed on to the server as they are.
		String merId = sp.getString("merId", "");
		String merName = sp.getString("merName", "");
		String certId = sp.getString("certId", "");
		String loginId = sp.getString("loginId", "");
		String sessionId = sp.getString("sessionId", "");
		
		
		// All three photo files share one seed made from the date and time of this screen's
		// creation. Each visit therefore expects fresh photos, and toAuth only accepts files the
		// camera wrote during this instance.
		// The photos stay in the app's files dir, as in Authentication3.
		String strPath=getFilesDir().getAbsolutePath()+"/";
		StringBuffer sb=new StringBuffer();
		sb.append(CommUtil.getDate());
		sb.append(CommUtil.getTime());
		String seed=sb.toString();
				
		// Creates the files dir if it is absent, before the slot paths are built on it.
		File file=new File(strPath);
		if(!file.exists()){
			file.mkdirs();
		}
		cardPositiveFile=new File(strPath+seed+"_cardPositive.jpg");
		cardPositiveView=(TextView) findViewById(R.id.auth_cardPositiveView);
		cardPositiveImage=(ImageView) findViewById(R.id.auth_cardPositiveImage);
		
		
		
		cardReverseFile=new File(strPath+seed+"_cardReverse.jpg");
		cardReverseView=(TextView) findViewById(R.id.auth_cardReverseView);
		cardReverseImage=(ImageView) findViewById(R.id.auth_cardReverseImage);
		
		
		manCardFile=new File(strPath+seed+"_manCard.jpg");
		manCardView=(TextView) findViewById(R.id.auth_manCardView);
		manCardImage=(ImageView) findViewById(R.id.auth_manCardImage);
		
		
		String authMerId = authenticationInfo.getString("authMerId", "");
		String cardPositive_http = authenticationInfo.getString("cardPositive","");
		String cardReverse_http = authenticationInfo.getString("cardReverse","");
		String manCard_http = authenticationInfo.getString("manCard", "");
		
		// The query runs off the main thread; the argument order matches params[0] to params[4] in
		// InitTask.doInBackground.
		new InitTask().execute(merId,merName,certId,loginId,sessionId);
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	@Override
	public void onClick(View v) {
		try{
		switch(v.getId()){
		case R.id.button1:
			toAuth();
			break;
		case R.id.auth_btn_back:
			finish();
			break;
		case R.id.auth_cardPositive:
			takePicture(AuthenticationActivity2.this, v.getId());
			break;
		case R.id.auth_cardReverse:
			takePicture(AuthenticationActivity2.this, v.getId());
			break;
		case R.id.auth_manCard:
			takePicture(AuthenticationActivity2.this, v.getId());
			break;
		}

		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	private void toAuth(){
		Intent intent = getIntent();
		// Card and holder details come from the intent that opened this screen; a missing extra is
		// null.
		String cardNo = intent.getStringExtra("cardNo");
		String cardName = intent.getStringExtra("cardName");
		String certNo = intent.getStringExtra("certNo");
		String bankCode = intent.getStringExtra("bankCode");
		// Checks run front, back, hand-held; only the first missing photo is reported, so the user
		// is asked for them one at a time.
		if(this.cardPositiveFile==null  || this.cardPositiveFile.exists()==false){
			Toast.makeText(this, "请拍摄身份证和银行卡正面！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(this.cardReverseFile==null  || this.cardReverseFile.exists()==false){
			Toast.makeText(this, "请拍摄身份证和银行卡反面！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(this.manCardFile==null  || this.manCardFile.exists()==false){
			Toast.makeText(this, "请拍摄手持身份证和银行卡正面！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String merId = sp.getString("merId", "");
		// Order matters: AuthTask reads params[0] merId, [1] bankCode, [2] cardNo, [3] cardName,
		// [4] certNo and [5] the card type "J".
		new AuthTask().execute(merId,bankCode,cardNo,cardName,certNo,"J");
	}
	
	
	/**
	 * Launches the system camera for one slot, with viewId doubling as the request code.
	 */
	public void takePicture(Activity activity,int viewId){
		Uri fileUri;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// When no app resolves the intent, no output URI is attached, but the launch at the end
		// still runs and its exception reaches onClick's catch.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			if(CommUtil.existSDCard()) {  
				takeImageFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/camera/");
			} else {
				takeImageFile = Environment.getDataDirectory();
			}
			// The camera is always pointed at the fixed file of the tapped slot.
			takeImageFile = CommUtil.createFile(takeImageFile, "IMG_", ".jpg");
			if (takeImageFile != null) {
				
				
				// On every API level a FileProvider content URI is used: the slot's file is in the
				// files dir, which a plain file URI would not let the camera app write.
				fileUri = null;
				// A viewId other than the three slots leaves fileUri null.
				if(viewId==R.id.auth_cardPositive){
					fileUri = FileProvider.getUriForFile(activity, CommUtil.getFileProviderName(activity), cardPositiveFile);
				}else if(viewId==R.id.auth_cardReverse){
					fileUri = FileProvider.getUriForFile(activity, CommUtil.getFileProviderName(activity), cardReverseFile);
				}else if(viewId==R.id.auth_manCard){
					fileUri = FileProvider.getUriForFile(activity, CommUtil.getFileProviderName(activity), manCardFile);
				}
				// Every app able to handle the capture intent gets read and write access to the URI.
				List<ResolveInfo> resInfoList =activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);  
				for (ResolveInfo resolveInfo : resInfoList) {  
					String packageName = resolveInfo.activityInfo.packageName;  
					activity.grantUriPermission(packageName, fileUri,  
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION  
									| Intent.FLAG_GRANT_READ_URI_PERMISSION);  
				}
				// With EXTRA_OUTPUT set, the camera writes the full picture into the slot file
				// instead of returning a small thumbnail in the result data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			}
		}
		
		startActivityForResult(intent, viewId);
		
	}
	/**
	 *  拍照后回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED is treated as a new photo for the slot that
		// requestCode names.
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_CANCELED the slot keeps its placeholder text and no file is rewritten.
		if (resultCode==RESULT_CANCELED) {
			return;
		}

		if(requestCode==R.id.auth_cardPositive){
            // save shrinks the file before the thumbnail is decoded from it; if save deleted the
            // file, decoding yields null and the ImageView shows nothing.
            save(cardPositiveFile.getAbsolutePath(),cardPositiveFile);
			cardPositiveImage.setImageBitmap(decodeSampledBitmapFromResource(cardPositiveFile.getAbsolutePath(), 240, 240));

            cardPositiveImage.setVisibility(View.VISIBLE);
			cardPositiveView.setVisibility(View.GONE);
		}else if(requestCode==R.id.auth_cardReverse){
            save(cardReverseFile.getAbsolutePath(),cardReverseFile);
			cardReverseImage.setImageBitmap(decodeSampledBitmapFromResource(cardReverseFile.getAbsolutePath(), 240, 240));
            cardReverseImage.setVisibility(View.VISIBLE);
			cardReverseView.setVisibility(View.GONE);
		}else if(requestCode==R.id.auth_manCard){
            save(manCardFile.getAbsolutePath(),manCardFile);
			manCardImage.setImageBitmap(decodeSampledBitmapFromResource(manCardFile.getAbsolutePath(), 240, 240));
            manCardImage.setVisibility(View.VISIBLE);
			manCardView.setVisibility(View.GONE);
		}
	}
	/**
	 * Reads only the image bounds first, so no pixel memory is allocated, then decodes once with
	 * the sample size computed from those bounds. A path that cannot be decoded yields null.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path,int reqWidth, int reqHeight) { 

	 // First decode with inJustDecodeBounds=true to check dimensions 
	 final BitmapFactory.Options options = new BitmapFactory.Options(); 
	 options.inJustDecodeBounds = true; 
	 BitmapFactory.decodeFile(path, options);

	 // Calculate inSampleSize 
	 options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight); 

	 // Decode bitmap with inSampleSize set 
	 options.inJustDecodeBounds = false; 
	 return BitmapFactory.decodeFile(path, options); 
	} 

	/**
	 * Returns the smaller of the rounded height and width ratios, so the decoded image stays at
	 * least about as large as requested on one side. When the image already fits both limits,
	 * including when its bounds could not be read, the result stays 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) { 
	// Raw height and width of image 
	 final int height = options.outHeight; 
	 final int width = options.outWidth; 
	 int inSampleSize = 4; 

	 if (height > reqHeight || width > reqWidth) {
		 // Example: a 3000x4000 photo with 240x240 gives heightRatio round(16.67)=17 and
		 // widthRatio round(12.5)=13, so inSampleSize is 13.
		 final int heightRatio = Math.round((float) height/(float) reqHeight); 
		 final int widthRatio = Math.round((float) width / (float) reqWidth);
		 inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio; 

	 }

	 return inSampleSize; 
	} 

	//压缩图片大小
	public static Bitmap getSmallBitmap(String filePath) {  
	    // Same two-pass decode bounded by 480x800: a 3000x4000 photo gives ratios round(5.0)=5 and
	    // round(6.25)=6, so the sample size is 5.
	    final BitmapFactory.Options options = new BitmapFactory.Options();  
	    options.inJustDecodeBounds = true;  
	    BitmapFactory.decodeFile(filePath, options);  
	    options.inSampleSize = calculateInSampleSize(options, 480,800);  
	    options.inJustDecodeBounds = false;  
	    Bitmap bm = BitmapFactory.decodeFile(filePath, options);  
	    return bm; 
	}
	
	  /**
	   * Overwrites the camera's full-size file in place with a downscaled JPEG at quality 40, so
	   * the upload in AuthTask sends this smaller file. On any failure, a picture that cannot be
	   * decoded among them, the file is deleted, so toAuth asks for that photo again.
	   */
	  private void save(String file_path,File mediaFile){   
		  
	        // A null path leaves the file untouched.
	        if(file_path!=null){   
	            try {  
	                // The bitmap is decoded fully before the stream is opened, because opening
	                // mediaFile for output truncates the very file being read.
	                miniBitmap = getSmallBitmap(file_path);  
	                FileOutputStream fos = new FileOutputStream(mediaFile);  
	                try {
	                    // Quality 40 out of 100; a null bitmap throws here and falls into the
	                    // catch that deletes the file.
	                    miniBitmap.compress(Bitmap.CompressFormat.JPEG,40, fos);   
	                } finally {
	                    // Closes the stream even when compress throws, before the catch deletes
	                    // the file.
	                    fos.close();
	                }
	            } catch (Exception e) {  
	                mediaFile.delete();
	            }   
	        }  
  
	  }  
	
	
	
	//初始化任务（查询是否实名状态）
	class InitTask extends AsyncTask<String, Integer, HashMap<String,String>>{

		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected HashMap<String,String> doInBackground(String... params) {
			// Posts the merchant and session fields plus the device model to the merchant query
			// endpoint. A "999999" reply string maps to code 999, and any exception, such as a
			// reply that is not a JSON object or lacks a key, maps to 998.
			HashMap<String,String> respMap = new HashMap<String,String>();
			try {
				Map<String, Object> postData = new HashMap<String,Object>();
				postData.put("merId", params[0]);
				postData.put("merName", params[1]);
				postData.put("certId", params[2]);
				postData.put("loginId", params[3]);
				postData.put("sessionId", params[4]);
				postData.put("clientModel", android.os.Build.MODEL);

				String resString = HttpRequest.getResponse(Constants.server_host + Constants.server_queryMerInfo_url, postData);
				if("999999".equals(resString)){
					respMap.put("respCode", "999");
					respMap.put("respDesc", "网络异常");
					return respMap;
				}
				JSONTokener jsonTokener = new JSONTokener(resString);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				String respCode = jsonObject.getString("respCode");
				String respDesc = jsonObject.getString("respDesc");
				respMap.put("respCode", respCode);
				respMap.put("respDesc", respDesc);
				// isAuthentication and isFirstTrans are read only on 000; if either is missing,
				// getString throws and the catch overwrites the code with 998.
				if(respCode.equals("000")){
					respMap.put("isAuthentication", jsonObject.getString("isAuthentication"));
					respMap.put("isFirstTrans", jsonObject.getString("isFirstTrans"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				respMap.put("respCode", "998");
				respMap.put("respDesc", "系统异常");
			}
			return respMap;
		}
		
		
		@Override
		protected void onPostExecute(final HashMap<String, String> respMap) {
			dialog.hide();
			String respCode = respMap.get("respCode");
			String respDesc = respMap.get("respDesc");
			// 008 opens the login screen; this screen is not finished.
			if("008".equals(respCode)){
				Intent intent = new Intent(AuthenticationActivity2.this,LoginAct.class);
				startActivity(intent);
			}else if("000".equals(respCode)){
				try{
				String isAuthentication = respMap.get("isAuthentication");
				isFirstTrans = respMap.get("isFirstTrans");
				if("S".equals(isAuthentication)){
					CustomDialog.Builder builder = new CustomDialog.Builder(AuthenticationActivity2.this);
					builder.setIsfalse(false);
					builder.setTitle("提示");
					builder.setMessage("您已经为实名状态！");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									AuthenticationActivity2.this.finish();
								}
							});
					builder.create().show();
				}else if("I".equals(isAuthentication)){
					CustomDialog.Builder builder = new CustomDialog.Builder(AuthenticationActivity2.this);
					builder.setIsfalse(false);
					builder.setTitle("提示");
					builder.setMessage("您的实名正在审核中！");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									AuthenticationActivity2.this.finish();
								}
							});
					builder.create().show();
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// Any other code, including the local 998 and 999, shows respDesc.
				ToastUtils.showToast(AuthenticationActivity2.this, respDesc);
			}
		}


	}
	
	//认证任务
	class AuthTask extends AsyncTask<String, Integer, HashMap<String,String>>{

		@Override
		protected void onPreExecute() {
			dialog.show();
		}
		
		@Override
		protected HashMap<String,String> doInBackground(String... params) {
			// Runs five requests in sequence: three photo uploads, a bank card bind, then the
			// authentication application. Each step returns at once on a "999999" reply, an
			// exception, or, for the first four, a code other than 000, so respMap holds the
			// result of the last step reached.
			HashMap<String,String> respMap = new HashMap<String,String>();
			
			// i selects the slot: 0 front, 1 back, 2 hand-held; each upload carries merId, a
			// display name and the slot file under attachPath.
			for(int i=0;i<3;i++){
				try{
					Map<String,Object> postData = new HashMap<String,Object>();
					Map<String,Object> files = new HashMap<String, Object>();
					postData.put("merId", params[0]);
					if(i==0){
						postData.put("attachName", "身份证+银行卡（正面）.jpg");
						files.put("attachPath", AuthenticationActivity2.this.cardPositiveFile);
					}else if(i==1){
						postData.put("attachName", "身份证+银行卡（反面）.jpg");
						files.put("attachPath", AuthenticationActivity2.this.cardReverseFile);
					}else if(i==2){
						postData.put("attachName", "手持身份证+银行卡（正面）.jpg");
						files.put("attachPath", AuthenticationActivity2.this.manCardFile);
					}
					
					String resString = HttpRequest.getResponse(Constants.server_host + Constants.server_uploadAttach_url, postData,files);
					if("999999".equals(resString)){
						respMap.put("respCode", "999");
						respMap.put("respDesc", "网络异常");
						return respMap;
					}
					JSONTokener jsonTokener = new JSONTokener(resString);
					JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
					String respCode = jsonObject.getString("respCode");
					String respDesc = jsonObject.getString("respDesc");
					respMap.put("respCode", respCode);
					respMap.put("respDesc", respDesc);
					if(!respCode.equals("000")){
						return respMap;
					}
				} catch (Exception e) {
					e.printStackTrace();
					respMap.put("respCode", "998");
					respMap.put("respDesc", "系统异常");
					return respMap;
				}
			}
			
			try {
				Map<String, Object> postData = new HashMap<String,Object>();
				postData.put("merId", params[0]);
				// openBankId, openAcctId and openAcctName come from bankCode, cardNo and cardName;
				// params[4] is not sent in this step.
				postData.put("openBankId", params[1]);
				postData.put("openAcctId", params[2]);
				postData.put("openAcctName", params[3]);
				postData.put("cardType", params[5]);
				String resString = HttpRequest.getResponse(Constants.server_host + Constants.server_bankCardBind_url, postData);
				if("999999".equals(resString)){
					respMap.put("respCode", "999");
					respMap.put("respDesc", "网络异常");
					return respMap;
				}
				JSONTokener jsonTokener = new JSONTokener(resString);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				String respCode = jsonObject.getString("respCode");
				String respDesc = jsonObject.getString("respDesc");
				respMap.put("respCode", respCode);
				respMap.put("respDesc", respDesc);
				if(!respCode.equals("000")){
					return respMap;
				}
			} catch (Exception e) {
				e.printStackTrace();
				respMap.put("respCode", "998");
				respMap.put("respDesc", "系统异常");
				return respMap;
			}
			
			try {
				Map<String, Object> postData = new HashMap<String,Object>();
				postData.put("merId", params[0]);
				// The card holder name in params[3] is sent as merName, and certNo as certId.
				postData.put("merName", params[3]);
				postData.put("certId", params[4]);
				String resString = HttpRequest.getResponse(Constants.server_host + Constants.server_applyAuthentication_url, postData);
				if("999999".equals(resString)){
					respMap.put("respCode", "999");
					respMap.put("respDesc", "网络异常");
					return respMap;
				}
				JSONTokener jsonTokener = new JSONTokener(resString);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				String respCode = jsonObject.getString("respCode");
				String respDesc = jsonObject.getString("respDesc");
				respMap.put("respCode", respCode);
				respMap.put("respDesc", respDesc);
			} catch (Exception e) {
				e.printStackTrace();
				respMap.put("respCode", "998");
				respMap.put("respDesc", "系统异常");
				return respMap;
			}
			// The application step's code is returned as it is, whether 000 or not.
			return respMap;
		}

		@Override
		protected void onPostExecute(final HashMap<String, String> respMap) {
			dialog.dismiss();
			String respCode = respMap.get("respCode");
			String respDesc = respMap.get("respDesc");
			// A failure from any step shows its respDesc, and the photo files stay on disk so the
			// next tap can resend them.
			if(!"000".equals(respCode)){
				Toast.makeText(AuthenticationActivity2.this, respDesc, Toast.LENGTH_SHORT).show();
			}else{
				if("008".equals(respCode)){
					Intent intent = new Intent(AuthenticationActivity2.this,LoginAct.class);
					startActivity(intent);
				}else{
					if(("000").equals(respCode)){
						// The photos are with the server now, so they are removed here.
						cardPositiveFile.delete();
						cardReverseFile.delete();
						manCardFile.delete();
						CustomDialog.Builder builder = new CustomDialog.Builder(AuthenticationActivity2.this);
						builder.setIsfalse(false);
						builder.setTitle("提示");
						builder.setMessage("已提交认证资料，请等待审核！");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Confirming opens the main screen and closes this one.
										Intent intent = new Intent(AuthenticationActivity2.this,MainAct.class);
										startActivity(intent);
										finish();
									}
								});
						builder.create().show();		
						return;
					}else if("Y".equals(isFirstTrans)){
						CustomDialog.Builder builder = new CustomDialog.Builder(AuthenticationActivity2.this);
						builder.setIsfalse(false);
						builder.setTitle("提示");
						builder.setMessage("已提交绑定收款银行卡！");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										AuthenticationActivity2.this.finish();
									}
								});
						builder.create().show();		
					}
				}
			}
		}

	}
	
}
