/*
 * Collects three ID photos from the camera for a merchant, then submits them along with the bank
 * card and identity details in a chain of server calls. initView names per-visit JPEG files in the
 * app's files dir. When the authMerId stored in authenticationInfo equals the merId in the pos
 * preferences, it reuses the stored paths instead. Tapping a photo slot starts a capture whose
 * request code is the slot's view id; onActivityResult uses that id to pick the file, shrink it
 * through save and show a preview. toAuth stores the paths and starts AuthTask, which uploads
 * three attachments, binds the card and applies for authentication, stopping at the first code
 * other than "000".
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Expects the launching intent to carry cardName, cardNo, bankName, bankNo and bankCode extras;
 * any missing one is read as null and passed on as such.
 */
public class Authentication3 extends Activity implements View.OnClickListener {
	
	/**
	 * Holds the last bitmap decoded by save, kept in this field between calls.
	 */
	private Bitmap miniBitmap = null;
	
	private SharedPreferences sp;
	/**
	 * Holds the photo paths and the merId they belong to, so initView can restore previews;
	 * onPostExecute removes the paths after a successful submission.
	 */
	private SharedPreferences authenticationInfo = null;
	
	private Button btnBack;
	private Button btnNext;
	private TextView photo_template;
	
	private View cardPositive;
	private View cardReverse;
	private View manCard;
	
	/**
	 * Target files for the photo slots: new timestamped files, or stored paths restored by
	 * initView. The camera writes to them, save overwrites them in place and onPostExecute deletes
	 * them.
	 */
	private File cardPositiveFile;
	private File cardReverseFile;
	private File manCardFile;
	
	private ImageView cardPositiveImage;
	private ImageView cardReverseImage;
	private ImageView manCardImage;
	
	private TextView cardPositiveView;
	private TextView cardReverseView;
	
    private File takeImageFile;
	
	private ProgressDialog dialog;
	/**
	 * cardImage and bankImage are appended to resourcePath (the files dir); AuthTask uploads these
	 * two files as its first and second attachments, and onPostExecute deletes them.
	 */
	public static String cardImage = "/cardImage.jpg";
	public static String bankImage = "/bankImage.jpg";
	/**
	 * Static and set in initView, so AuthTask can build its file paths without a Context.
	 */
	private static String resourcePath = null;
	/**
	 * Self reference for the listener and AuthTask code, where this would mean the inner object.
	 */
	private Authentication3 authentication3;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication3);
		// One progress dialog is shared with AuthTask, which shows it before the requests; touches
		// outside must not close it while they run.
		dialog = new ProgressDialog(Authentication3.this,android.R.style.Theme_DeviceDefault_Light_Panel);
		dialog.setCanceledOnTouchOutside(false);
		
		initView();
	}
	
	private void initView(){
		resourcePath = getFilesDir().getPath();
		authentication3 = this;
		authenticationInfo = getSharedPreferences("authenticationInfo",Context.MODE_PRIVATE);
		sp = getSharedPreferences("pos",Context.MODE_PRIVATE);
		
		btnBack = (Button) findViewById(R.id.btn_back);
		btnNext = (Button) findViewById(R.id.button1);
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
		photo_template = (TextView) this.findViewById(R.id.photo_template);
		photo_template.setOnClickListener(this);
		
		cardPositive = this.findViewById(R.id.auth_cardPositive);
		cardReverse = this.findViewById(R.id.auth_cardReverse);
		manCard = this.findViewById(R.id.auth_manCard);
		cardPositive.setOnClickListener(this);
		cardReverse.setOnClickListener(this);
		manCard.setOnClickListener(this);
		
		String merId = sp.getString("merId", "");
		// One date-and-time prefix names all three files of a visit, so a later visit gets new
		// files instead of overwriting paths stored earlier.
		String name = CommUtil.getDate() + CommUtil.getTime();//取系统日期和时间
		// The ID photos stay in the app's files dir, which the camera reaches through the FileProvider.
		String paths = getFilesDir().getAbsolutePath()+"/";
		
		File filePath = new File(paths);
		// The directory is created if absent, so the camera has somewhere to write the files named
		// below.
		if(!filePath.exists()){
			filePath.mkdirs();
		}
		cardPositiveFile = new File(paths + name +"_cardPositive.jpg");
		cardPositiveView = (TextView) findViewById(R.id.auth_cardPositiveView);
		cardPositiveImage = (ImageView) findViewById(R.id.auth_cardPositiveImage);
		
		cardReverseFile = new File(paths + name + "_cardReverse.jpg");
		cardReverseView = (TextView) findViewById(R.id.auth_cardReverseView);
		cardReverseImage = (ImageView) findViewById(R.id.auth_cardReverseImage);
		
		manCardFile = new File(paths + name + "_manCard.jpg");
		manCardImage = (ImageView) findViewById(R.id.auth_manCardImage);
		
		String authMerId = authenticationInfo.getString("authMerId", "");
		String cardPositiveP = authenticationInfo.getString("cardPositive", "");
		String cardReverseP = authenticationInfo.getString("cardReverse", "");
		authenticationInfo.getString("manCard", "");
		
		// Photos are restored only when both ids are non-empty and equal, so one merchant never
		// sees another's photos. The hand-held slot is not restored: manCardFile stays a fresh
		// file and toAuth needs a new shot.
		if(!TextUtils.isEmpty(merId) && ! TextUtils.isEmpty(authMerId) && merId.equals(authMerId)){
			if(!TextUtils.isEmpty(cardPositiveP)){
				cardPositiveFile = new File(cardPositiveP);
				// The preview is a downsampled decode; calculateInSampleSize picks the factor.
				cardPositiveImage.setImageBitmap(decodeSampledBitmapFromResource(cardPositiveP, 240, 240));
				cardPositiveImage.setVisibility(View.VISIBLE);
				cardPositiveView.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(cardReverseP)){
				cardReverseFile = new File(cardReverseP);
				cardReverseImage.setImageBitmap(decodeSampledBitmapFromResource(cardReverseP, 240, 240));
				cardReverseImage.setVisibility(View.VISIBLE);
				cardReverseView.setVisibility(View.GONE);
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		// Any exception from a handler, such as no camera app for the capture intent, is printed
		// and swallowed, leaving the screen unchanged.
		try {
			switch(v.getId()){
			
			case R.id.btn_back:
				finish();
				break;
				
			case R.id.button1:
				toAuth();
				break;
				
			// The slot's view id is the request code, which takePicture uses to choose the output
			// file and onActivityResult uses to choose the file to process.
			case R.id.auth_cardPositive:
				takePicture(authentication3,v.getId());
				break;
			case R.id.auth_cardReverse:
				takePicture(authentication3,v.getId());
				break;
				
			case R.id.auth_manCard:
				takePicture(authentication3,v.getId());
				break;
				
			case R.id.photo_template:
				Intent it = new Intent(this, WebViewActivity.class);
				// The page name ends with the server agent id, so each agent opens its own
				// template page from the assets.
				String url = "file:///android_asset/phototemplate" + Constants.server_agent_id + ".html";
				it.putExtra("url", url);
				it.putExtra("title", "认证示例");
				this.startActivity(it);
				break;
				
			case R.id.auth_bankPositive:
				takePicture(authentication3,v.getId());
				break;
			case R.id.auth_bankReverse:
				takePicture(authentication3,v.getId());
				break;
				
			case R.id.auth_manBank:
				takePicture(authentication3,v.getId());
				break;
				
			default:
				break;
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Attaches an output URI only when a camera app resolves and CommUtil.createFile returns a
	 * file; otherwise the intent is started without one.
	 */
	public void takePicture(Activity activity,int requestCode){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	        
        if(intent.resolveActivity(activity.getPackageManager())!=null){
			if(CommUtil.existSDCard()){
				// takeImageFile only decides whether the URI is attached; the photo itself goes to
				// the slot file chosen below.
				takeImageFile = new File(Environment.getExternalStorageDirectory(),"/DCIM/camera/");
			}else{
				takeImageFile = Environment.getDataDirectory();
			}
			takeImageFile = CommUtil.createFile(takeImageFile,"IMG_",".jpg");
			if(takeImageFile!=null){
				// On every API level the camera gets a FileProvider content URI for the slot's file in
				// the files dir, which a plain file URI would not let it write.
				Uri imageUri = null;
				if(requestCode == R.id.auth_cardPositive){
					imageUri = FileProvider.getUriForFile(activity, CommUtil.getFileProviderName(activity),cardPositiveFile);
				}else if(requestCode == R.id.auth_cardReverse){
					imageUri = FileProvider.getUriForFile(activity, CommUtil.getFileProviderName(activity),cardReverseFile);
				}else if(requestCode == R.id.auth_manCard){
					imageUri = FileProvider.getUriForFile(activity, CommUtil.getFileProviderName(activity),manCardFile);
				}
				// Write and read access is granted to each package that can handle the intent,
				// because a content URI alone gives the camera app no access to this app's files.
				List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
				for(ResolveInfo info : resInfoList){
					activity.grantUriPermission(info.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			}
		}
        this.startActivityForResult(intent, requestCode);
	};
	
	
	/**
	 * Reads the details passed in by the launching intent, requires the hand-held photo to exist,
	 * stores the paths and starts AuthTask.
	 */
	private void toAuth(){
		String cardName = getIntent().getStringExtra("cardName");
		String cardNo = getIntent().getStringExtra("cardNo");
		String bankName = getIntent().getStringExtra("bankName");
		String certNo = getIntent().getStringExtra("bankNo");
		String bankCode = getIntent().getStringExtra("bankCode");
		
		// Only the hand-held photo is checked. manCardFile exists only after the camera wrote it
		// and save did not delete it.
		if(manCardFile == null || !manCardFile.exists()){
			Toast.makeText(this, "请拍摄手持身份证正面", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String merId = sp.getString("merId", "");
		
		// The paths are stored before the requests start, so a later visit by the same merchant
		// can show these photos after a failed submission.
		SharedPreferences.Editor authenticationEditor = authenticationInfo.edit();
		authenticationEditor.putString("authMerId", merId);
		authenticationEditor.putString("cardPositive", cardPositiveFile.getAbsolutePath());
		authenticationEditor.putString("cardReverse", cardReverseFile.getAbsolutePath());
		authenticationEditor.putString("manCard", manCardFile.getAbsolutePath());
		authenticationEditor.commit();
		
		// AuthTask reads by position: 0 merId, 1 bankCode as openBankId, 2 the bankNo extra as
		// openAcctId, 3 cardName as openAcctName and merName, 4 cardNo as certId, 5 "J" as
		// cardType.
		new AuthTask().execute(new String[]{merId,bankCode,certNo,cardName,cardNo,"J"});
	}
	
	/**
	 * Runs the submission off the UI thread and returns a map of respCode and respDesc. The code
	 * is "999" when HttpRequest returns the string "999999", "998" on any exception, and otherwise
	 * the server's own code.
	 */
	class AuthTask extends AsyncTask<String, Integer,HashMap<String,String>> {  
        protected void onPreExecute() {
        	dialog.setMessage("提交中...");
        	dialog.show();
        }

        protected HashMap<String,String> doInBackground(String... params) {  
        	HashMap<String,String> result = new HashMap<String,String>();	
        	
        	// Uploads in order: i=0 the cardImage file, i=1 the bankImage file, i=2 manCardFile.
        	// The first failing upload ends the task, so the later steps never run.
        	for(int i=0;i<3;i++){
        		try{
        			HashMap<String,String> param = new HashMap<String,String>();
        			HashMap<String,File> fileparams = new HashMap<String,File>();
        			param.put("merId", params[0]);
        			if(i == 0){
						param.put("attachName","身份证正面.jpg");
						fileparams.put("attachPath",new File(resourcePath+cardImage));
	        		}else if(i == 1){
						param.put("attachName","银行卡正面.jpg");
						fileparams.put("attachPath",new File(resourcePath+bankImage));
	        		}else if(i == 2){
						param.put("attachName","手持身份证正面.jpg");
						fileparams.put("attachPath",manCardFile);
	        		}
        			
		    		
		    		String resp = HttpRequest.getResponse(Constants.server_host+Constants.server_uploadAttach_url,param,fileparams);
		     		
					 if("999999".equals(resp)){
						result.put("respCode", "999");
						result.put("respDesc", "网络异常");
						return result;
					 }
					 
					 // The response must be a JSON object holding respCode and respDesc; a failed
					 // cast or a missing key ends up in the catch as "998".
					 JSONObject jsonObject = (JSONObject) new JSONTokener(resp).nextValue();
					 String status = jsonObject.getString("respCode");
					 String message = jsonObject.getString("respDesc");
						 
					 result.put("respCode", status);
					 result.put("respDesc", message);
					 
					 // Only "000" lets the loop continue; the next step overwrites the map
					 // entries.
					 boolean flag = status.equals("000");
					 if(!flag){
						 return result;
					 }
        	
        		}catch (Exception e) {
					e.printStackTrace();
					result.put("respCode", "998");
					result.put("respDesc", "系统异常");
					return result;
        		}
        	}
        		
        	// Card binding runs only after all three uploads returned "000".
        	try{
        		HashMap<String,String> param = new HashMap<String,String>();
        		param.put("merId", params[0]);
        		param.put("openBankId", params[1]);
        		param.put("openAcctId", params[2]);
        		param.put("openAcctName", params[3]);
        		param.put("cardType", params[5]);
        		
	    		String resp = HttpRequest.getResponse(Constants.server_host+Constants.server_bankCardBind_url,param);
	     		
				 if("999999".equals(resp)){
					result.put("respCode", "999");
					result.put("respDesc", "网络异常");
					return result;
				 }
				 
				 JSONObject jsonObject = (JSONObject) new JSONTokener(resp).nextValue();
				 String status = jsonObject.getString("respCode");
				 String message = jsonObject.getString("respDesc");
					 
				 result.put("respCode", status);
				 result.put("respDesc", message);
				 
				 boolean flag = status.equals("000");
				 if(!flag){
					 return result;
				 }
	    	
        	}catch (Exception e) {
				e.printStackTrace();
				result.put("respCode", "998");
				result.put("respDesc", "系统异常");
				return result;
        	}
			
        	// The authentication request comes last, and its code, success or not, is the task's
        	// result.
        	try{
        		HashMap<String,String> param = new HashMap<String,String>();
        		param.put("merId", params[0]);
        		param.put("merName", params[3]);
        		param.put("certId", params[4]);
        		
	    		String resp = HttpRequest.getResponse(Constants.server_host+Constants.server_applyAuthentication_url,param);
	     		
				 if("999999".equals(resp)){
					result.put("respCode", "999");
					result.put("respDesc", "网络异常");
					return result;
				 }
				 
				 JSONObject jsonObject = (JSONObject) new JSONTokener(resp).nextValue();
				 String status = jsonObject.getString("respCode");
				 String message = jsonObject.getString("respDesc");
					 
				 result.put("respCode", status);
				 result.put("respDesc", message);
				 
				 return result;
	    	
        	}catch (Exception e) {
				e.printStackTrace();
				result.put("respCode", "998");
				result.put("respDesc", "系统异常");
				return result;
        	}	
        	
        }
        
		/**
		 * On "000" the progress dialog stays up until the user confirms, which dismisses it, opens
		 * MainAct and finishes this screen. Any other code dismisses it and shows respDesc.
		 */
		protected void onPostExecute(HashMap<String,String> result){
    		
			String status = result.get("respCode");
			String message = result.get("respDesc");
			
			if("000".equals(status)){
				// The photos are with the server now: they are removed here, with their saved paths.
				cardPositiveFile.delete();
				cardReverseFile.delete();
				manCardFile.delete();
				new File(resourcePath+cardImage).delete();
				new File(resourcePath+bankImage).delete();
				authenticationInfo.edit().remove("cardPositive").remove("cardReverse").remove("manCard").commit();
				CustomDialog.Builder builder = new CustomDialog.Builder(
						authentication3);
				builder.setMessage("已提交实名认证！");
				builder.setIsfalse(false);
	
				builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						authentication3.dialog.dismiss();
						Intent it = new Intent(authentication3, MainAct.class);
						authentication3.startActivity(it);
						authentication3.finish();
					}
	
				});
				builder.create().show();
			}else{
				dialog.dismiss();
				Toast.makeText(authentication3,message,Toast.LENGTH_LONG).show();
			}
    	}
	}
	
	/**
	 * Starts a capture with a plain file URI for the slot matching viewId; an id that matches no
	 * slot leaves the output extra null.
	 */
	private void camera(int viewId) throws IOException{
		Intent intent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri  uri = null;
		if(viewId == R.id.auth_cardPositive){
			uri = Uri.fromFile(cardPositiveFile);
		}else if(viewId == R.id.auth_cardReverse){
			uri = Uri.fromFile(cardReverseFile);
		}else if(viewId == R.id.auth_manCard){
			uri = Uri.fromFile(manCardFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
		startActivityForResult(intent, viewId);
	}
	
	
	/**
	 * Any result other than a cancel is taken as a photo written to the slot file. save shrinks it
	 * in place, then the preview is decoded from the saved file. The hand-held slot has no
	 * placeholder text to hide.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_CANCELED){
			return;
		}
		String path = null;
		File file = null;
		if(requestCode == R.id.auth_cardPositive){
			file = cardPositiveFile;
			path = file.getAbsolutePath();
			save(path,file);
	
			cardPositiveImage.setImageBitmap(decodeSampledBitmapFromResource(path, 240, 240));
			cardPositiveImage.setVisibility(View.VISIBLE);
			cardPositiveView.setVisibility(View.GONE);
			
		}else if(requestCode == R.id.auth_cardReverse){
			file = cardReverseFile;
			path = file.getAbsolutePath();
			save(path,file);

			cardReverseImage.setImageBitmap(decodeSampledBitmapFromResource(path, 240, 240));
			cardReverseImage.setVisibility(View.VISIBLE);
			cardReverseView.setVisibility(View.GONE);
			
		}else if(requestCode == R.id.auth_manCard){
			file = manCardFile;
			path = file.getAbsolutePath();
			save(path,file);
			
			manCardImage.setImageBitmap(decodeSampledBitmapFromResource(path, 240, 240));
			manCardImage.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	/**
	 * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and
	 * outHeight; the second decodes pixels at the computed inSampleSize.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path,int reqWidth, int reqHeight) {  
        final BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true; 			//仅仅解码边缘区域   
        BitmapFactory.decodeFile(path, options);  
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);// 计算inSampleSize值  
        options.inJustDecodeBounds = false;  
        return BitmapFactory.decodeFile(path, options);
    }  
  
	//计算图片的缩放值  
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {  
        
    	// 4 is used when the image fits both bounds, or when the bounds pass failed and left
    	// outWidth and outHeight at -1.
    	int sampleSize = 4;
        
    	final int height = options.outHeight;//获取图片高度  
        final int width = options.outWidth;//获取图片宽度  
    	
        if (height > reqHeight || width > reqWidth) {
            int heightDS =  Math.round((float) height / (float) reqHeight);  
            int widthDS = Math.round((float) width / (float) reqWidth); 
            
            // Takes the smaller rounded ratio. Example: 3264×2448 against 240×240 gives
            // round(10.2)=10 and round(13.6)=14, so 10; BitmapFactory then decodes at the power of
            // two below it, 8.
            sampleSize = (heightDS < widthDS ? heightDS : widthDS);
        } 
        return sampleSize;  
    } 
    
	/**
	 * Same two-pass decode with bounds of 480 wide and 800 high; 3264×2448 gives
	 * min(round(3.06)=3, round(6.8)=7) = 3.
	 */
	public static Bitmap getSmallBitmap(String filePath) {		//选择変小图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        
        //设置好缩大小后，加载到内存中
        return BitmapFactory.decodeFile(filePath, options);    
    }
	
    /**
     * Overwrites file with a JPEG at quality 80 of the 480×800-sampled image. On any failure,
     * including a null bitmap, the file is deleted, so toAuth asks for the photo again.
     */
    private void save(String path,File file){
    	
    	if(path != null){
	    	try{
				//首先加载到内存中
				miniBitmap = getSmallBitmap(path);
				
				FileOutputStream fos = new FileOutputStream(file);
				try{
					miniBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				}finally{
					// close runs even if compress throws, so the stream is released before the
					// catch deletes the file.
					fos.close();
				}
	    	}catch(Exception e){
	    		file.delete();
	    	}
    	}
    }
    
    /**
     * 质量压缩方法
     */
    public static Bitmap compressImage(Bitmap image) {

        // Re-encodes until the size in whole KB is at most 100: first at quality 100, then 90, 80
        // and so on, each pass replacing the buffer. For example, 350 KB at 100, 120 KB at 90 and
        // 95 KB at 80 stops after quality 80.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;

        // The division truncates, so any length up to 102399 bytes counts as 100 and ends the
        // loop.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb

            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

            // If the image is still over 100 KB at quality 0, the next pass uses -10, which
            // Bitmap.compress rejects with an exception.
            options -= 10;// 每次都减少10

        }

        // Returns a new bitmap decoded from the final JPEG bytes.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;

    }
}
