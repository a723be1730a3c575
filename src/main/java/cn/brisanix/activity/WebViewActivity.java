/*
 * Shows a web page passed in the launching Intent inside a WebView, with a title bar, back button,
 * load progress bar and an optional WeChat share icon. onCreate calls init, which reads the url,
 * title and type extras, starts the page load through loadView and chooses share visibility and
 * texts by type. For login URLs, initCookie then copies the HTTP client's session cookie into the
 * WebView cookie store. Tapping the share icon builds ShareSDK parameters from the share fields,
 * and the share callbacks pass a result code to handler, which shows a toast.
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
import android.text.TextUtils;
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
 * webview 显示页面
 */
@SuppressLint("HandlerLeak")
public class WebViewActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {

	/**
	 * Default share title and text; init overwrites both for the wx_cx, wx_bx and wx_sq types, and
	 * onClick sends whatever they hold at tap time.
	 */
	private String share_content = "云泽商汇";
	private String share_title = "云泽商汇";

	/**
	 * Starting address from the Intent; back navigation treats the page at exactly this address as
	 * the root and closes the activity there.
	 */
	private String url;
	private String title;
	private Button btnBack;
	private WebView webView;
	private ProgressBar progressBar;
	private TextView webTitle;
	private Uri imageUri;
	private WebViewActivity webViewActivity;

	// 分享图标
	private ImageView img_fenxiang;
	private String back;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_web);

		webViewActivity = this;
		init();
		// Session sync runs only for URLs containing "extSysLogin", and only after init has
		// already called loadUrl.
		if (url.indexOf("extSysLogin") != -1) {
			initCookie(url);
		}

		// Initialized here so the Wechat platform can be fetched when the share icon is tapped.
		ShareSDK.initSDK(webViewActivity);

	}

	// 将登录会话的 JSESSIONID 同步到 WebView
	private void initCookie(String url) {
		List<Cookie> cookies = HttpRequest.httpClient.getCookieStore()
				.getCookies();
		Cookie sessionInfo = null;
		if (!cookies.isEmpty()) {
			// Walks the list from the end to the start and overwrites sessionInfo on each match,
			// so the JSESSIONID nearest index 0 wins; with matches at indices 0 and 2 the loop
			// sees 2 first, then 0, and keeps index 0.
			for (int i = cookies.size(); i > 0; i--) {
				Cookie cookie = cookies.get(i - 1);
				System.out.print(cookie.getName() + ":" + cookie.getValue());
				if ("JSESSIONID".equals(cookie.getName())) {
					sessionInfo = cookie;
				}
			}
		}
		// The CookieSyncManager instance must exist before getInstance().sync() is called below.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		if (sessionInfo != null) {
			// Builds "JSESSIONID=value; domain=domain" and stores it under Constants.server_host
			// rather than under the url argument; nothing is set when the store holds no session
			// cookie.
			String sessionCookie = sessionInfo.getName() + "="
					+ sessionInfo.getValue() + "; domain="
					+ sessionInfo.getDomain();
			cookieManager.setCookie(Constants.server_host, sessionCookie);
			CookieSyncManager.getInstance().sync();
		}
	}

	private void init() {
		btnBack = (Button) findViewById(R.id.web_title_back);
		btnBack.setOnClickListener(this);
		img_fenxiang = (ImageView) findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);
		webTitle = (TextView) findViewById(R.id.web_title);
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		String type = intent.getStringExtra("type");
		// A null or empty title falls back to a fixed default before it is shown.
		if (title == null || "".equals(title)) {
			title = "收款";
		}
		webTitle.setText(title);
		loadView(url);

		Intent intent1 = getIntent();
		title = intent1.getStringExtra("title");
		back = intent1.getStringExtra("back");
		// An empty type hides the icon with GONE, freeing its space; the listed page types use
		// INVISIBLE, which keeps its space; any unlisted non-empty type leaves the layout's own
		// visibility.
		if (TextUtils.isEmpty(type)) {
			img_fenxiang.setVisibility(View.GONE);
		} else if (type.equals("wx")) {
			img_fenxiang.setVisibility(View.VISIBLE);
		} else if (type.equals("wx_cx")) {
			img_fenxiang.setVisibility(View.VISIBLE);
			share_title = "首个“互联网车险”，在线投保只需1分钟！";
			share_content = "恒信付联合众安保险推出车险服务；享受平安保险顶级理赔服务，省钱入车险还能返现金活动！";
		} else if (type.equals("wx_bx")) {
			img_fenxiang.setVisibility(View.VISIBLE);
			share_title = "“有温度的保险”总有一款适合您！";
			share_content = "恒信付联合众安保险推出综合保险服务；省钱入保险还能返现金活动！";
		} else if (type.equals("wx_sq")) {
			img_fenxiang.setVisibility(View.VISIBLE);
			share_title = "恒信付信用卡中心；秒批大额信用卡！";
			share_content = "大额信用卡申请；多家银行信用卡中心合作。";
		} else if (type.equals("关于我们")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("用户协议")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("信用卡还款")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("手机充值")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("理财")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("贷款")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("信用卡办理")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("贷款")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("操作手册")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		}

	}

	public void onBackPressed() {
		// Steps back through WebView history until the current page is the starting url; on that
		// page the activity closes even if earlier history exists.
		if (webView.canGoBack()) {
			String u = webView.getUrl();
			if (u.equals(url)) {
				super.onBackPressed();
			} else {
				webView.goBack();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.web_title_back:
				// Same rule as onBackPressed, but the activity is closed with finish().
				if (webView.canGoBack()) {
					String mUrl = webView.getUrl();
					if (mUrl.equals(url)) {
						WebViewActivity.this.finish();
					} else {
						webView.goBack();
					}
				} else {
					WebViewActivity.this.finish();
				}
				break;
			case R.id.img_fenxiang:
				showToast("微信唤醒中...");

				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(share_title);
				sp.setText(share_content);
				// 以链接形式分享
				sp.setUrl(url);
				// The app launcher icon is decoded as the share thumbnail on every tap.
				sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

				Platform weplatform = ShareSDK.getPlatform(Wechat.NAME);
				weplatform.setPlatformActionListener(this);
				// The outcome arrives through onCancel, onComplete or onError of this activity as
				// listener.
				weplatform.share(sp);

				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadView(final String url) {

		WebSettings webSettings = webView.getSettings();

		// 设置支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// 显示加载进度
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar is hidden once progress reaches 100 and shows the current value below
				// that.
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}

		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL certificate error cancels the load instead of proceeding.
				handler.cancel();
			}
		});

		webView.getSettings().setDefaultTextEncodingName("gb2312");
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load go to the network rather than the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		webView.loadUrl(url);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Share callbacks only post a code (0 cancel, 1 complete, 2 error), so the toast is shown
		// by handler on its own thread.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Created along with the activity, so it runs on the main looper; code 0 shows the cancel
	 * message, 1 success, and any other value the not-installed message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				showToast("取消分享");
			} else if (msg.what == 1) {
				showToast("分享成功");
			} else {
				showToast("您的手机未安装微信，请安装……");
			}
		};
	};

}
