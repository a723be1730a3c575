/*
 * Shows a web page in a WebView with a back button and a share icon, and shares either that page
 * or a fixed credit-card promotion. onCreate runs init, which reads the intent extras and loads
 * the URL once through loadView. If the URL contains "extSysLogin", onCreate then copies the HTTP
 * client's JSESSIONID into the WebView cookie store and loads the page again with JavaScript on
 * and gb2312 as the default encoding. When the "falg" extra is "xyk", the share icon opens a
 * bottom dialog whose three rows come back into onClick as further cases; otherwise the icon
 * shares the current URL to WeChat at once. ShareSDK reports results through the
 * PlatformActionListener callbacks, which post a code to the handler that shows a toast.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 大额信用卡分享界面
 *
 */
public class WebViewMoreActivity2 extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	private TextView webTitle;
	private WebView webView;
	private Button btnBack; 
	private ImageView img_fenxiang;
	private String title;
	private String url;
	private String back;
	/*下面这些声明作为弹窗分享用到的类*/
	private WebViewMoreActivity2 webViewActivity;
	private View view;
	/**
	 * Read from the "falg" extra; only the value "xyk" opens the credit-card share dialog.
	 */
	private String falg;//判断是信用卡的分享还是别的
	private View weixinxyk_layout;
	private View pyqxyk_layout;
	private View qqxyk_layout;
	/**
	 * A new dialog is built each time the share icon is pressed in "xyk" mode. The three row cases
	 * dismiss it, and they can only be reached through its rows.
	 */
	private Dialog Wxdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_web);
		init();
		// The session cookie is synced before the load at the end of onCreate, so that request
		// carries the app's JSESSIONID.
		if(url.indexOf("extSysLogin") != -1){
			initCookie(url);
		}
		webViewActivity = this;
		// ShareSDK is set up here, before any share call from onClick.
		ShareSDK.initSDK(webViewActivity);
		// With a WebViewClient set, links open inside this WebView. The inherited SSL handler
		// cancels the load when a certificate is rejected.
		webView.setWebViewClient(new WebViewClient(){
			//https证书错误交由系统默认处理
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//设置支持javascript
		// gb2312 is used only for pages that declare no charset.
		settings.setDefaultTextEncodingName("gb2312");//设置字符集
		webView.loadUrl(url);//加载网页
	}

	//同步cookie
	private void initCookie(String url){
		Cookie sessionInfo = null;  
		List<Cookie> cookies = HttpRequest.httpClient.getCookieStore().getCookies();  
        if (!cookies.isEmpty())   
        {  
        	// Walks the list from last to first, and each match overwrites sessionInfo, so the
        	// earliest JSESSIONID wins. With [A, JSESSIONID#1, JSESSIONID#2], #2 is taken first
        	// and #1 replaces it.
        	for(int i = cookies.size(); i > 0; i--)
			{
				Cookie cookie = cookies.get(i-1);
				System.out.print(cookie.getName());
				if("JSESSIONID".equals(cookie.getName())){
					sessionInfo = cookie;
				}
			}
        }  
    	CookieSyncManager.createInstance(this);
    	CookieManager instance = CookieManager.getInstance();
    	if(sessionInfo !=null ){
	    	// Builds "JSESSIONID=<value>; domain=<domain>" and stores it under
	    	// Constants.server_host. When no JSESSIONID is found, no cookie is set.
	    	String val = sessionInfo.getName()+"="+sessionInfo.getValue()+"; domain="
	    	+sessionInfo.getDomain();
	    	instance.setCookie(Constants.server_host, val);
	    	CookieSyncManager.getInstance().sync();
    	}  
	}
	private void init() {
    	btnBack = (Button)findViewById(R.id.web_title_back);
    	btnBack.setOnClickListener(this);
    	img_fenxiang = (ImageView)findViewById(R.id.img_fenxiang);
    	img_fenxiang.setOnClickListener(this);
		webTitle = (TextView) findViewById(R.id.web_title);
		webView = (WebView)findViewById(R.id.web_view);		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		if(title == null || "".equals(title)){
			title = "收款";
		}
		webTitle.setText(title);
		loadView(url);
		// title is read again without the default, so it holds the raw extra while the header
		// shows "收款". With no title extra, title is null; back "x" makes !"x".equals(null) true,
		// so MainAct starts.
		Intent intent1 = getIntent();
		title = intent1.getStringExtra("title");
		back = intent1.getStringExtra("back");
		falg = intent1.getStringExtra("falg");
	}

	@SuppressLint("RtlHardcoded")
	@Override
	public void onClick(View v) {
		// Any exception in any branch is printed and swallowed, so a failed share or a null extra
		// does not crash the screen.
		try{
			// The app name becomes the chooser title in the QQ row case.
			String name = getString(R.string.app_name);
			switch (v.getId()) {
				case R.id.web_title_back:
					// finish() runs first, so the screen closes even when back is null and equals
					// throws. The catch below absorbs that, and MainAct is then not started.
					// MainAct opens only when back differs from title.
					finish();
					if(!back.equals(title)){
						startActivity(new Intent(WebViewMoreActivity2.this,MainAct.class));
					}
					break;
				case R.id.img_fenxiang:	
					if("xyk".equals(falg)){//大额信用卡弹窗分享
						 LayoutInflater inflater = LayoutInflater.from(webViewActivity);   
						 view = inflater.inflate(R.layout.share_xyk_activity,null);//在布局中读取  
						 weixinxyk_layout = (RelativeLayout)view.findViewById(R.id.weixinxyk_layout);
						 pyqxyk_layout = (RelativeLayout)view.findViewById(R.id.pyqxyk_layout);
						 qqxyk_layout = (RelativeLayout)view.findViewById(R.id.qqxyk_layout);
						 weixinxyk_layout.setOnClickListener(this);
						 pyqxyk_layout .setOnClickListener(this);
						 qqxyk_layout.setOnClickListener(this);
						 
					     Wxdialog = new Dialog(webViewActivity, R.style.ActionSheetDialogStyle);
					     Wxdialog.setContentView(view);
					     
					     Window dialogWindow = Wxdialog.getWindow();
					     // Bottom gravity, full width and zero offsets make the dialog a sheet
					     // along the bottom edge.
					     dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT);//居左下
					     WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					     lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽
				         lp.x = 0;//设置x坐标 
				         lp.y = 0;//设置y坐标
				         dialogWindow.setAttributes(lp);
				         Wxdialog.show();//显示对话框
				         
					}else{
						// Outside "xyk" mode, the page's own URL is sent to WeChat friends as both
						// the link and the text.
						showToast("微信唤醒中...");
						ShareParams sp = new ShareParams();
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setTitle(getString(R.string.app_name));
						sp.setText(url);
						sp.setUrl(url);
						sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
						Platform plat = ShareSDK.getPlatform (Wechat.NAME);
						plat.setPlatformActionListener(this);
						plat.share(sp);
					}
					break;
				case R.id.weixinxyk_layout://发送到微信好友
					// The sheet closes before the share so it does not stay behind when WeChat
					// returns.
					Wxdialog.dismiss();
					ShareParams shareParams = new ShareParams();
					shareParams.setShareType(Platform.SHARE_WEBPAGE);
					shareParams.setTitle("全部都是员工内部信用卡办理通道，下卡成功率达70%");
					shareParams.setText("还申请不到大额信用卡？快来体验内部渠道的信用卡办理的快感");
					shareParams.setUrl("http://cards.example/incre/pageEntry.do");
					shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.fxpicture));
					Platform wechat = ShareSDK.getPlatform (Wechat.NAME);
					wechat.setPlatformActionListener(this);
					wechat.share(shareParams);
					break;
				case R.id.pyqxyk_layout:	
					Wxdialog.dismiss();
				// Same card share as the friends row, but sent to WeChat Moments with empty text.
				ShareParams shareParams1 = new ShareParams();
				shareParams1.setShareType(Platform.SHARE_WEBPAGE);
				shareParams1.setTitle("全部都是员工内部信用卡办理通道，下卡成功率达70%");
				shareParams1.setText("");
				shareParams1.setUrl("http://cards.example/incre/pageEntry.do");
				shareParams1.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.fxpicture));
				Platform wechatMoments = ShareSDK.getPlatform (WechatMoments.NAME);
				wechatMoments.setPlatformActionListener(this);
				wechatMoments.share(shareParams1);
					break;
				case R.id.qqxyk_layout:	
					Wxdialog.dismiss();
					// The link is appended to the text and given to the system chooser, not to
					// ShareSDK, so this path never reaches the toast callbacks.
					initShareIntent(name,"全部都是员工内部信用卡办理通道，下卡成功率达70%http://cards.example/incre/pageEntry.do");
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**

	 * 分享功能 

	 * @param dialogTitle 分享的dialog的标题

	 * @param msgText 消息内容

	 */

	private void initShareIntent(String dialogTitle, String msgText) {

	  Intent intent = new Intent(Intent.ACTION_SEND);

	  intent.setType("text/plain");

	  intent.putExtra(Intent.EXTRA_SUBJECT, "分享");

	  intent.putExtra(Intent.EXTRA_TEXT, msgText);

	  // The chooser lists every app that accepts text/plain, under dialogTitle.
	  startActivity(Intent.createChooser(intent, dialogTitle));

	}
	
	/**
	 * Turns on zoom controls and JavaScript, then loads. onCreate loads the same URL again after
	 * the cookie and encoding setup.
	 */
	private void loadView(String url) {
		WebSettings webSettings = webView.getSettings(); 
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	/**
	 * Maps the codes posted by the callbacks: 0 shows a cancel toast, 1 a success toast, and any
	 * other code the "WeChat not installed" toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				Toast.makeText(webViewActivity,"取消分享", 1000).show();
			}else if(msg.what == 1){
				Toast.makeText(webViewActivity,"分享成功", 1000).show();
			}else{
				Toast.makeText(webViewActivity,"您的手机未安装微信，请安装……", 1000).show();
			}
		}
	};

	/**
	 * Cancel posts 0, complete posts 1 and error posts 2; the handler turns each code into a
	 * toast.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action,HashMap<String, Object> result) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable result) {
		handler.sendEmptyMessage(2);
	}
}
