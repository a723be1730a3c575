/*
 * Shows a web page passed in the launching Intent inside a WebView, with a title bar, back button,
 * load progress bar and an optional WeChat share action. onCreate first calls init, which binds
 * the views, reads the url and title extras and starts loading the page with zoom enabled. It then
 * copies the HTTP client's JSESSIONID into the WebView cookie store for extSysLogin pages,
 * configures the WebView and calls loadUrl again. Share results come back through the
 * PlatformActionListener callbacks, which pass a code to handler so the toast is raised on the
 * thread that owns it.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 动作页组件--->跳转页面WebView组件
 */
@SuppressLint("HandlerLeak")
public class WecpbViewActivity extends BaseActivity implements  View.OnClickListener , PlatformActionListener{

	private WebView webView; // WebView声明
	private WecpbViewActivity webViewActivity;
	private String url; // url地址
	private ProgressBar progressBar; // 进度条Progress
	private TextView webTitle; // WebActivity活动标题
	private Button btnBack ; // 按键后退
	
	private String title ; //动作页标题组件
	private String back ; //后退标志
	private ImageView img_fenxiang;

	/**
	 * Created in a field initializer, so it binds to the looper of the thread constructing the
	 * activity, the main thread. A what of 0 means cancelled and 1 means success. Any other code,
	 * including the 2 sent by onError, gives the not-installed message.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showToast("取消分享"); // 取消分享
			} else if (msg.what == 1) {
				showToast("分享成功"); // 分享成功
			} else {
				showToast("您的手机未安装微信，请安装……"); // 分享失败
			}
		}
	};
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置引用布局文件
		allActivity.add(this);
		setContentView(R.layout.activity_web);

		init();

		// indexOf returns -1 only when the substring is absent, so the session cookie is copied
		// only for URLs containing extSysLogin; a null url makes this call throw
		// NullPointerException.
		if (url.indexOf("extSysLogin") != -1) {
			initCookie(url);
		}
		webViewActivity = this;
		
		// ShareSDK is initialised with this activity before any share can be started from onClick.
		ShareSDK.initSDK(webViewActivity);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();// 证书无效时不加载
			}
		});  
	
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress reaches 100 when loading finishes, which hides the bar. Any lower value
				// shows the bar and moves it to that value, so 40 fills it to 40 of its default
				// maximum of 100.
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}

			}
		});
		// 启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);

		// 单列显示
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 编码
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		// 保存表单数据
		webView.getSettings().setSaveFormData(true);

		// 启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);

		// 是否允许通过js打开新窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.loadUrl(url);
		
		// 参数一必须new WebViewClient()，否则如果是超链接的话，会默认调用系统浏览器.
		webView.setWebViewClient(new WebViewClient() {
			
		    // Links starting with weixin: are handed to an ACTION_VIEW Intent and true is
		    // returned, so the WebView does not try to load them itself. If starting the Intent
		    // throws, the exception is printed and the link is still consumed. Any other URL goes
		    // to the default handling, which returns false and lets this WebView load it.
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        if (!url.startsWith("weixin:")) { // 如果不是微信
					return super.shouldOverrideUrlLoading(view, url);
				} else { // 如果是微信
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						WecpbViewActivity.this.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;// 自己处理url
				}
			
		    }
		});
	}
	
	/**
	 * 监听物理按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history one page per press; only when there is no earlier page
		// does the default key handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置Cookie,同步。
	 */
	private void initCookie(String initUrl) {
		// 取得SessionID
		List<Cookie> cookies = HttpRequest.httpClient.getCookieStore()
				.getCookies();
		Cookie sessionInfo = null;
		if (!cookies.isEmpty()) {
			// Walks the cookie list from last to first, so when several JSESSIONID cookies exist
			// the one nearest the front wins. For [a, JSESSIONID=x, JSESSIONID=y], y is taken
			// first and then replaced by x.
			int i = cookies.size();
			while (i > 0) {
				Cookie cookie = cookies.get(i - 1);
				System.out.print(cookie.getName());
				if ("JSESSIONID".equals(cookie.getName())) {
					sessionInfo = cookie;
				}
				i--;
			}
		}

		CookieSyncManager.createInstance(WecpbViewActivity.this);
		CookieManager cookieManager = CookieManager.getInstance();

		String cookie = null;
		// Only a found session cookie is written, as name=value; domain=..., under
		// Constants.server_host, and then synced for the WebView; with none, the WebView cookie
		// store is left unchanged.
		if (sessionInfo != null) {
			cookie = sessionInfo.getName() + "=" + sessionInfo.getValue()+ "; domain=" + sessionInfo.getDomain();
			cookieManager.setCookie(Constants.server_host, cookie);
			CookieSyncManager.getInstance().sync();
		}

	}

	private void init() {
		// 返回键
		btnBack = (Button) findViewById(R.id.web_title_back);
		btnBack.setOnClickListener(this);
		
		//分享
		img_fenxiang = (ImageView)findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);
		//图片是否显示
		img_fenxiang.setVisibility(View.GONE);
		
		
		
		// TextView标题用来显示网页标题
		webTitle = (TextView) findViewById(R.id.web_title);
		// WebView组件
		webView = (WebView) findViewById(R.id.web_view);
		// 进度条显示
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// 获取信息 网页路径 网页标题
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		// A null or empty title extra falls back to the default label before it is shown.
		if(title==null||"".equals(title)){
			title = "收款";
		}
		webTitle.setText(title);
		
		// 调整WEBVIEW样式
		loadView(url);
		
		/**
		 * 接收传过来的值
		 */
		
		//使用getIntent获得传过来的intent对象，
		//通过getXXXExtra()方法可以得到传过来的key值的内容，这几方法的参数就是key值
		Intent intent1 = getIntent();
		title = intent1.getStringExtra("title");
		back = intent1.getStringExtra("back");
	}

	/**
	 * 鼠标单击事件
	 */
	@Override
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.web_title_back:
			this.finish();
			break;
		case R.id.img_fenxiang:

			showToast("微信唤醒中...");
			// Shares the current url as a WeChat web page, using the app name as title, the url as
			// both body text and link, and the launcher icon as image. The outcome arrives in
			// onCancel, onComplete or onError.
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE); // 网页分享
			sp.setTitle(getString(R.string.app_name));
			sp.setText(url);
			sp.setUrl(url);
			sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
			Platform wechatMoments = ShareSDK.getPlatform(Wechat.NAME);
			wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
			// 执行分享
			wechatMoments.share(sp);
			break;

		default:
			break;
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 调整WEBVIEW样式
	 */
	@SuppressWarnings("deprecation")
	private void loadView(String url) {
		// Turns on zoom with the built-in controls and enables JavaScript, then starts loading the
		// given url.
		WebSettings webSettings = webView.getSettings();
		// 设置可缩放等
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);  
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}
}
