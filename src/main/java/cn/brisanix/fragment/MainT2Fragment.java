/*
 * Shows a web page inside the main activity, or, depending on a stored flag, a membership image
 * that opens a bottom sheet instead. On creation it reads merchant fields from the "pos"
 * preferences, builds the login URL, copies the HTTP client's JSESSIONID cookie into the WebView
 * cookie store and loads the page. File inputs in the page are served by an image picker: the
 * pending upload callback is held in a field, a dialog offers camera or gallery, and
 * onActivityResult resolves that callback with the chosen file or with null. The bottom sheet
 * either opens an upgrade web screen for a fixed amount or submits an activation code through an
 * AsyncTask. An EventBus "huankuan" event reloads the start URL while the device is connected.
 */
package cn.brisanix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.ProgressDialogUtil;
import cn.sharesdk.framework.ShareSDK;
import cn.brisanix.R;
import cn.brisanix.activity.MainAct;
import cn.brisanix.activity.WebViewMoreoneActivity;
import cn.brisanix.eneity.DataEvent;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.view.ImageCycleView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Clicks from the header image and from every button in the bottom sheet all arrive at onClick
 * below and are told apart by view id.
 */
@SuppressLint({ "HandlerLeak", "InflateParams", "RtlHardcoded" })
public class MainT2Fragment extends Fragment implements View.OnClickListener {
	private MainAct mainActivity;
	private View t3Layout;
	private WebView mWebView;
	private View viewShare1;
	private View viewShare2;
	private View viewShare3;
	private View viewShare4;
	private EditText ed_tgcode;
	private EditText ed_tgcodepwd;
	protected ProgressDialogUtil dg;
	private TextView txt_user;
	private TextView txt_name;
	private TextView txt_phone;
	private TextView txt_address;
	private TextView txt_isAuthentication;
	private ImageCycleView mAdView;
	private View zaixian_layout;
	private View jihuoma_layout;
	private TextView tv_money;
	private Button btnBack;
	private TextView webTitle;
	private String url;
	private Button btn_kt;
	private Button btn_dls;
	private Button btn_jihuo;
	private Button btn_jihuoma;
	private Button btn_pj;
	private Button btn_bj;
	private Button btn_hj;
	private ImageView img_fenxiang;
	private TextView tv_yue;
	private TextView tv_jifen;
	private TextView tv_hongbao;
	private TextView tv_yongjing;
	private View viewdialog;
	private View view1;
	private TextView tv_ktphone;
	private String loginId;
	private String merName;
	private String merId;
	private String merType;
	private String regUrl;
	private String title;
	private String memberName;

	private Dialog Wxdialog;
	private Button btn_zaixian;
	private ImageView iv_zxsj;
	private SharedPreferences sp;
	private String merTypeName;
	private String isSimple;
	// Read once when the fragment is constructed, then compared against KITKAT when the view is
	// built.
	private final int sdk = android.os.Build.VERSION.SDK_INT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		t3Layout = inflater.inflate(R.layout.main_web, null);
		mainActivity = (MainAct) this.getActivity();
		ShareSDK.initSDK(mainActivity);
		// Balanced by the unregister in onDestroyView, so each created view registers this
		// subscriber once.
		EventBus.getDefault().register(this);// 注册订阅者
		view1 = t3Layout.findViewById(R.id.view);
		// 4.4 及以上显示顶部间隔视图
		if (sdk >= Build.VERSION_CODES.KITKAT) {
			view1.setVisibility(View.VISIBLE);
		}
		dg = new ProgressDialogUtil(this.mainActivity, R.style.ProgressDialog);
		dg.setCanceledOnTouchOutside(false);
		// Missing keys fall back to "", so with an empty isSimple, initViews takes the membership
		// branch because the value is not "Y".
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		merType = sp.getString("merType", "");
		merTypeName = sp.getString("merTypeName", "");
		isSimple = sp.getString("isSimple", "");
		// Values are joined without URL encoding; an empty merId still yields the parameter as
		// "merId=".
		this.url = Constants.server_host + Constants.server_extSysLogin_url+ "?" + "agentId=" + Constants.server_agent_id+ "&merId=" + merId + "&extSysId=0042" + "&appType="+ Constants.APPTYPE;
		t3Layout.setFocusable(true);
		t3Layout.setFocusableInTouchMode(true);
		t3Layout.requestFocus();
		// initViews must run first because it assigns mWebView, which initWebviews configures and
		// then loads.
		initViews();
		initWebviews();
		if (this.url.indexOf("extSysLogin") != -1) {
			initCookie(this.url);
		}

		return t3Layout;
	}

	// 把 HttpClient 中的 JSESSIONID 同步到 WebView
	private void initCookie(String url) {

		// Reads the cookies kept by the shared HttpRequest client, so this session follows
		// whatever login request that client made before.
		List<Cookie> cookies = HttpRequest.httpClient.getCookieStore().getCookies();
		Cookie tmpcookie = null;
		if (!cookies.isEmpty()) {
			// Walks the list from last to first and overwrites tmpcookie on each match, so the
			// earliest JSESSIONID in list order wins: for [JSESSIONID=x, other, JSESSIONID=y] it
			// visits y, then x, and keeps x.
			for (int i = cookies.size(); i > 0; i--) {
				Cookie cookie = cookies.get(i - 1);
				System.out.print(cookie.getName());
				if ("JSESSIONID".equals(cookie.getName())) {
					tmpcookie = cookie;
				}
			}
		}
		// createInstance has to come before CookieSyncManager.getInstance below.
		CookieSyncManager.createInstance(mainActivity);
		CookieManager cookieManager = CookieManager.getInstance();

		if (tmpcookie != null) {
			// Builds a header-style string such as "JSESSIONID=abc; domain=<cookie domain>" and
			// stores it for the server host URL; if no JSESSIONID was found, nothing is written.
			String value = tmpcookie.getName() + "=" + tmpcookie.getValue() + "; domain=" + tmpcookie.getDomain();
			cookieManager.setCookie(Constants.server_host, value);
			CookieSyncManager.getInstance().sync();
		}
	}

	// Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
	private static final int REQ_CAMERA = 1;
	private static final int REQ_CHOOSE = 2;
	// Camera photos are written under DCIM on external storage and read back from the same path.
	private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";

	// Pending upload callbacks: the array form comes from onShowFileChooser and the single-Uri
	// form from the openFileChooser overloads. Each is cleared once it has been given a value, and
	// a new request first answers any older pending one with null.
	private ValueCallback<Uri[]> mUploadMessageArray;
	private ValueCallback<Uri> mUploadMessage;
	// Set by openCamera and read again when the camera result arrives, because the capture intent
	// returns no data for a file written to EXTRA_OUTPUT.
	private String imageName;

	@SuppressLint("NewApi")
	private void initWebviews() {
		mWebView.setWebChromeClient(new WebChromeClient() {

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String media_capture_type) {
				openFileChooser(uploadMsg, acceptType);
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				if (acceptType.equals("image/*")) {
					if (mUploadMessage != null) {
						mUploadMessage.onReceiveValue(null);
					}
					mUploadMessage = uploadMsg;
					selectImage();
				} else {
					onReceiveValue();
					uploadMsg.onReceiveValue(null);
				}
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "image/*");
			}

			@SuppressLint("NewApi")
			@SuppressWarnings("unused")
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
						&& fileChooserParams.getAcceptTypes().length > 0
						&& fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
					if (mUploadMessageArray != null) {
						mUploadMessageArray.onReceiveValue(null);
					}
					mUploadMessageArray = filePathCallback;
					selectImage();
				} else {
					// Only images are offered; any other input is answered with nothing.
					onReceiveValue();
					filePathCallback.onReceiveValue(null);
				}
				return true;
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
			}
		});
		// Links with a weixin: scheme go to the system as ACTION_VIEW intents and are always
		// consumed, even if starting the activity throws; all other URLs get the default handling.
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("weixin:")) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			// Applied only above API 21.
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// Called last, so the clients and settings above are in place before the first request.
		loadUrl();

	}

	/**
	 * 选择图片来源
	 */
	private void selectImage() {
		// The item index decides the source: 0 opens the camera and 1 opens the gallery.
		// Cancelling the dialog answers the pending callback with null so the page's file input is
		// released.
		CharSequence[] items = { "拍照", "从相册中选择" };
		new AlertDialog.Builder(mainActivity).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {// 取消时回传空值
				onReceiveValue();
			}
		}).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// "拍照"
					openCamera();
					break;
				case 1:// "从相册中选择"
					openAlbum();
					break;
				default:
					break;
				}
			}
		}).show();
	}

	private void openAlbum() {
		// hasSDcard has already answered the callback with null when storage is missing, so
		// returning is enough.
		if (!hasSDcard()) {
			return;
		}
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQ_CHOOSE);
	}

	private void openCamera() {
		if (!hasSDcard()) {
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The current millisecond time names the file, for example 123456 gives "123456.png", and
		// each capture gets a new name.
		imageName = System.currentTimeMillis() + ".png"; // 新建照片的名称
		// 创建照片文件
		File dir = new File(PATH);
		if (!dir.exists()) {// 文件夹不存在，则创建
			dir.mkdirs();
		}
		File file = new File(PATH, imageName);
		Uri imageUri = Uri.fromFile(file); // 将指定文件转为Uri对象
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 指定文件对象作为存储路径
		startActivityForResult(intent, REQ_CAMERA);
	}

	private boolean hasSDcard() {
		// 判断SD卡是否存在
		boolean sdCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!sdCardExit) {
			Toast.makeText(mainActivity, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
			onReceiveValue();
			return sdCardExit;
		}
		return sdCardExit;
	}

	private void loadUrl() {
		mWebView.loadUrl(url);
	}

	private void initViews() {
		mWebView = (WebView) t3Layout.findViewById(R.id.web_view);
		webTitle = (TextView) t3Layout.findViewById(R.id.web_title);
		iv_zxsj = (ImageView) t3Layout.findViewById(R.id.iv_kthy);
		iv_zxsj.setOnClickListener(this);

		// "Y" shows the web view titled for repayment; any other value, including the empty
		// default, hides it and shows the membership image instead.
		if (!isSimple.equals("Y")) {
			iv_zxsj.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			webTitle.setText("开通会员");

		} else {
			iv_zxsj.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			webTitle.setText("智能还款");
		}

		btnBack = (Button) t3Layout.findViewById(R.id.web_title_back);

		// The button stays hidden, but its listener only navigates back when the current URL
		// differs from the start URL.
		btnBack.setVisibility(View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mWebView.getUrl().equals(url)) {
					mWebView.goBack();
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result from either request answers the pending upload with null.
		if (resultCode != Activity.RESULT_OK) {
			onReceiveValue();
			return;
		}
		switch (requestCode) {
		case REQ_CAMERA:
			// The camera result is located by the name remembered in openCamera.
			File file = new File(PATH, imageName);
			handleFile(file);
			break;
		case REQ_CHOOSE:
			// The gallery URI is turned into a file path; when no path can be found, the upload is
			// answered with null.
			Uri uri = data.getData();
			String tempPath = getAbsolutePath(mainActivity, uri);

			if (tempPath == null) {
				onReceiveValue();
			} else {
				handleFile(new File(tempPath));
			}
			break;
		}
	}

	private void handleFile(File file) {
		// A missing or non-regular file, for example when the camera wrote nothing, resolves to
		// null. Otherwise the API level picks which callback receives the file URI, and nothing
		// happens if that callback is not pending.
		if (file.isFile()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (mUploadMessageArray == null)
					return;
				Uri[] result = { Uri.fromFile(file) };
				mUploadMessageArray.onReceiveValue(result);
				mUploadMessageArray = null;
			} else {
				if (mUploadMessage == null)
					return;
				Uri result = Uri.fromFile(file);
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		} else {
			onReceiveValue();
		}
	}

	public String getAbsolutePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { ImageColumns.DATA }, null, null,
					null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	// Answers whichever callback matches the running API level with null and clears it; it does
	// nothing when that callback is not pending, so it can be called from several failure paths.
	private void onReceiveValue() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (mUploadMessageArray != null) {
				mUploadMessageArray.onReceiveValue(null);
				mUploadMessageArray = null;
			}
		} else {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}
		}
	}

	// Inflates a fresh sheet on every call and rebinds the sheet fields and click listeners, so
	// onClick always acts on the sheet shown most recently.
	private void pupwindow() {
		LayoutInflater inflater = LayoutInflater.from(mainActivity);
		viewdialog = inflater.inflate(R.layout.pupwindow, null);
		zaixian_layout = (LinearLayout) viewdialog.findViewById(R.id.layout_zaixian);
		jihuoma_layout = (LinearLayout) viewdialog.findViewById(R.id.jihuoma_layout);
		btn_zaixian = (Button) viewdialog.findViewById(R.id.btn_zaixian);
		btn_jihuoma = (Button) viewdialog.findViewById(R.id.btn_jihuoma);
		ed_tgcode = (EditText) viewdialog.findViewById(R.id.et_tgcode);
		ed_tgcodepwd = (EditText) viewdialog.findViewById(R.id.et_tgcodepwd);
		btn_kt = (Button) viewdialog.findViewById(R.id.btn_kt);
		tv_money = (TextView) viewdialog.findViewById(R.id.tv_money);
		btn_kt.setOnClickListener(this);
		btn_jihuo = (Button) viewdialog.findViewById(R.id.btn_jihuo);
		btn_jihuo.setOnClickListener(this);
		btn_jihuoma.setOnClickListener(this);
		btn_zaixian.setOnClickListener(this);
		// The displayed price matches the amount that the btn_kt case passes to sjtype.
		tv_money.setText("278.00");
		tv_ktphone = (TextView) viewdialog.findViewById(R.id.tv_ktphone);
		tv_ktphone.setText(CommUtil.addBarToMobile(loginId));

		Wxdialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
		Wxdialog.setContentView(viewdialog);
		Window dialogWindow = Wxdialog.getWindow();
		// Width is set to fill the parent and the offsets to zero, so the sheet spans the bottom
		// edge of the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM); // 显示在左下方
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		Wxdialog.show();

	}

	// 接收信息更新
	@Subscribe
	public void onEvent(DataEvent event) {
		// Events are ignored while offline, and only the "huankuan" message reloads the page, and
		// it reloads the start URL rather than the current page.
		if (CommUtil.isConnected(mainActivity)) {
			if (event.message.equals("huankuan")) {
				loadUrl();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);// 解除订阅者
	}

	// 使用激活码开通
	private void setjihuoma() {
		// The code is trimmed first, so input made only of spaces counts as empty and only shows a
		// toast; otherwise the merchant id and the code go to the task in that order.
		String tgcode = ed_tgcode.getText().toString().trim();
		if(tgcode.equals("")||tgcode==null){
			 Toast.makeText(this.mainActivity,"激活码不能为空！",Toast.LENGTH_LONG).show();
		}else{
			new PopularizeCode().execute(merId,tgcode);
		}
		
	}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_kthy:
			pupwindow();
			break;
		case R.id.btn_zaixian:
			// 切换到在线开通
			zaixian_layout.setVisibility(View.VISIBLE);
			jihuoma_layout.setVisibility(View.GONE);
			btn_zaixian.setBackgroundResource(R.drawable.btn_green_line3);
			btn_zaixian.setTextColor(Color.parseColor("#F35A4E"));
			btn_jihuoma.setTextColor(Color.parseColor("#000000"));
			btn_jihuoma.setBackgroundResource(R.drawable.btn_gray_line);
			break;
		case R.id.btn_jihuoma:
			// 切换到激活码开通
			zaixian_layout.setVisibility(View.GONE);
			jihuoma_layout.setVisibility(View.VISIBLE);
			btn_zaixian.setTextColor(Color.parseColor("#000000"));
			btn_jihuoma.setTextColor(Color.parseColor("#F35A4E"));
			btn_zaixian.setBackgroundResource(R.drawable.btn_gray_line);
			btn_jihuoma.setBackgroundResource(R.drawable.btn_green_line3);
			break;
		case R.id.btn_kt:
			// 在线开通
			sjtype("278.00","sftx_kt");
			break;
		case R.id.btn_jihuo:
			// 激活
			setjihuoma();
			break;
		default:
			break;
		}
	}
	
	// Submits an activation code: params[0] is the merchant id and params[1] is the code. The
	// result map always holds respCode and respDesc: the server's values when the reply parses,
	// "999" when the reply equals "999999", and "998" on any exception, including a reply that is
	// not a JSON object with both keys.
	class PopularizeCode extends AsyncTask<String, Integer, HashMap<String, String>> {
		@Override
		protected void onPreExecute() {

			dg.setMessage("正在加载，请稍后...");
			dg.show();

		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			try {
				HashMap<String, String> childhash = new HashMap<String, String>();
				childhash.put("merId", params[0]);
				childhash.put("tgCodeNo", params[1]);

				// 这里只要一些后台对应的提交参数即可(与POST请求一样，后台对应拿到相对应的参数的值)
				String str = HttpRequest.getResponse(Constants.server_host+ Constants.server_tgCodeNoUse_url,childhash);
				if ("999999".equals(str)) {
					hashMap.put("respCode", "999");
					hashMap.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonTokener = new JSONTokener(str);
					JSONObject jo = (JSONObject) jsonTokener.nextValue();
					String respCode = jo.getString("respCode");
					String respDesc = jo.getString("respDesc");
					hashMap.put("respCode", respCode);
					hashMap.put("respDesc", respDesc);
				}
			} catch (Exception e) {
				e.printStackTrace();
				hashMap.put("respCode", "998");
				hashMap.put("respDesc", "网络异常");
			}
			return hashMap;

		}


		@Override
		protected void onPostExecute(HashMap<String, String> result) {

			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");
			// hide keeps the shared progress dialog object for later runs of the task.
			dg.hide();
			// Only "000" counts as success; it shows a confirmation whose button starts MainAct
			// again, and any other code shows respDesc in a toast.
			if (!"000".equals(respCode)) {
				Toast.makeText(MainT2Fragment.this.mainActivity, respDesc, Toast.LENGTH_SHORT).show();
			} else if ("000".equals(respCode)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setMessage("恭喜您成为付费会员");
				builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent in = new Intent(mainActivity,MainAct.class);
								startActivity(in);
							}
						});
				builder.create().show();				
			}
		}
	}
	
	
	// 升级签购
	private void sjtype(String transAmt, String upgradeRemark) {
		// The merchant id is read again from preferences rather than taken from the field set in
		// onCreateView.
		String id = sp.getString("merId", "");
		// 跳转升级的URL路径
		String httpUrl = Constants.server_host+ Constants.server_doMerUpgrade_url
				+ "?merId=" + id + "&transAmt=" + transAmt + "&gateId=eposgicp"
				+ "&upgradeRemark=" + upgradeRemark + "&appId="+ Constants.APPID;
		
		// The upgrade screen receives the URL, a title, the amount as showValue and a "back"
		// marker as extras.
		Intent toWeb = new Intent(mainActivity, WebViewMoreoneActivity.class);
		toWeb.putExtra("url", httpUrl);
		
		toWeb.putExtra("title", "升级");
		toWeb.putExtra("showValue", transAmt);
		toWeb.putExtra("back","back");
		startActivity(toWeb);
	}
}
