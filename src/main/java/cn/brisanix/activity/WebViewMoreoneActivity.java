/*
 * Shows a payment collection page in a WebView with a progress bar, a back button and a share
 * icon. onCreate runs init, which reads the merchant name and type from the "pos" preferences and
 * the URL, title and amount from the intent, then loads the page. When the URL contains
 * "extSysLogin", onCreate syncs the JSESSIONID cookie and loads the page again. The share icon
 * opens a FlipShareView whose items call share (WeChat friends, fixed promotion) or share1
 * (Moments, collection message built from the merchant data and amount). share2 captures the
 * WebView as a PNG. ShareSDK results reach the handler through the listener callbacks and show as
 * toasts.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.FlipShareView;
import cn.dialog.ShareItem;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
import cn.brisanix.util.Constants;
import cn.brisanix.util.FlieUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak", "ShowToast" })
public class WebViewMoreoneActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	private TextView webTitle;
	private WebView webView;
	private Button btnBack; 
	private ImageView img_fenxiang;
	private String title;
	private String url;
	private String back;
	private WebViewMoreoneActivity webViewActivity;
	//分享商家名称 交易金额等
	private String merTypeName;
	// merName and merTypeName come from the "pos" preferences and default to "".
	private String merName;
	// Taken from the "showValue" extra and placed into share1's title.
	private String transAmt;
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_web);
		init();
		if(url.indexOf("extSysLogin") != -1){
			initCookie(url);
		}
		webViewActivity = this;
		ShareSDK.initSDK(webViewActivity);
		webView.setWebViewClient(new WebViewClient(){
			//https证书错误交由系统默认处理
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
		// Shows the bar while loading and hides it at 100. A callback with 40 makes it visible at
		// 40; one with 100 hides it.
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if(newProgress >= 100){
					progressBar.setVisibility(View.GONE);
				}else{
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//设置支持javascript
		settings.setDefaultTextEncodingName("gb2312");//设置字符集
		webView.loadUrl(url);//加载网页
	} 

	//同步cookie
	private void initCookie(String url){
		Cookie sessionInfo = null;  
		List<Cookie> cookies = HttpRequest.httpClient.getCookieStore().getCookies();  
        if (!cookies.isEmpty())   
        {  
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
	    	String val = sessionInfo.getName()+"="+sessionInfo.getValue()+"; domain="
	    	+sessionInfo.getDomain();
	    	instance.setCookie(Constants.server_host, val);
	    	CookieSyncManager.getInstance().sync();
    	} 
	}
	private void init() {
		SharedPreferences sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
		merName = sp.getString("merName", "");
		merTypeName = sp.getString("merTypeName", "");
    	btnBack = (Button)findViewById(R.id.web_title_back);
    	btnBack.setOnClickListener(this);
    	img_fenxiang = (ImageView)findViewById(R.id.img_fenxiang);
    	img_fenxiang.setOnClickListener(this);
		webTitle = (TextView) findViewById(R.id.web_title);
		webView = (WebView)findViewById(R.id.web_view);		
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		// If "showValue" is missing, transAmt is null and string concatenation puts "null" in
		// share1's title.
		transAmt = intent.getStringExtra("showValue");
		if(title == null || "".equals(title)){
			title = "收款";
		}
		webTitle.setText(title);
		loadView(url);
		Intent intent1 = getIntent();
		title = intent1.getStringExtra("title");
		back = intent1.getStringExtra("back");
	}

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
				case R.id.web_title_back:
					finish();
					// As in the other web screen, MainAct opens only when back differs from the
					// raw title extra; a null back throws, and the catch swallows it after finish.
					if(!back.equals(title)){
						startActivity(new Intent(WebViewMoreoneActivity.this,MainAct.class));
					}
					break;
				case R.id.img_fenxiang:	
					// The menu is anchored to the share icon. Item indexes follow the addItem
					// order: 0 is WeChat friends and 1 is Moments.
					new FlipShareView.Builder(webViewActivity,img_fenxiang).addItem(new ShareItem("微信好友", Color.WHITE, 0xff43549c, BitmapFactory.decodeResource(getResources(), R.drawable.ic_weixin)))  
			         .addItem(new ShareItem("微信朋友圈", Color.WHITE, 0xff4999f0, BitmapFactory.decodeResource(getResources(), R.drawable.ic_pengyouquan)))  
			         .setItemDuration(500).setBackgroundColor(0x60000000).setAnimType(2).create().setOnFlipClickListener(new FlipShareView.OnFlipClickListener() {
							@Override
							public void onItemClick(int index) {
								switch (index) {
								case 0:
									share();
									break;
								case 1:
									share1();
									break;
								case 2:
									share2();
									break;
								default:
									break;
								} 
							} 
							// Closing the menu needs no cleanup, so this callback is empty.
							@Override
							public void dismiss() {
							}
						});
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// Sends a fixed promotional title and text with the current page URL to WeChat friends.
	private void share(){
		showToast("微信唤醒中...");
		ShareParams sp = new ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle("示例支付App银联认证，费率低至0.38分享就赚钱");
		sp.setText("示例支付APP刷卡秒到账！信用卡申请！贷款！一站式平台！使用就能赚钱！与示例支付一起共赢未来，实现你的创业梦想！");
		sp.setUrl(url);
		sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		Platform plat = ShareSDK.getPlatform (Wechat.NAME);
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	private void share1(){
		showToast("微信唤醒中...");
		ShareParams sp = new ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// With merTypeName "店", merName "A" and transAmt "50", the title reads
		// "我是示例支付店A正在用示例支付向您发起50元的收款！".
		sp.setTitle("我是示例支付"+merTypeName+merName+"正在用示例支付向您发起" + transAmt +"元的收款！");
		sp.setText("认证支付平台，安全，放心，便捷！");
		sp.setUrl(url);
		sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		Platform plat = ShareSDK.getPlatform (WechatMoments.NAME);
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}
	//保存图片保存二维码
	private void share2(){
		// Captures what the WebView shows and saves it under a name that starts with the merchant
		// name. On IOException only a console line is printed, and no toast appears.
		try {
			Bitmap bitmap = CommUtil.captureWebView(webView);
			FlieUtils.saveFile(bitmap, sp.getString("merName", "") + "示例支付快捷收款二维码.png", "", webViewActivity);
			Toast.makeText(webViewActivity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("保存失败");
		}
	}

	// Enables zoom and JavaScript and loads the URL. onCreate loads it again once the cookie and
	// encoding setup is done.
	private void loadView(String url) {
		WebSettings webSettings = webView.getSettings(); 
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	// Code 0 shows a cancel toast, 1 a success toast, and any other code the "WeChat not
	// installed" toast.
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

	// The three callbacks post 0, 1 and 2 to the handler, which shows the toast.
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
