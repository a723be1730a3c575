/*
 * Shows a web page from the Intent's "url" extra and loads the same address as a bitmap into a QR
 * image view, with a title bar, stored referral counts and a link to the merchant list. The save
 * button writes the loaded bitmap to a file. The share button sends a WeChat web page share
 * through ShareSDK, using a link built from the stored merId and loginId. ShareSDK reports the
 * result through this activity's PlatformActionListener methods, which post codes to a Handler
 * that shows a toast. onCreate has to call init first, because init sets url and the views that
 * everything else uses.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.Constants;
import cn.brisanix.util.FlieUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

@SuppressLint("HandlerLeak")
public class FxWebViewActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener{
  private TextView webTitle;
  private WebView webView;
  private String url;
  private String back;
  private Button btnBack;
  private ImageView img_fenxiang;
  private BitmapUtils bitmapUtils;  
  private Button btn_share; 
  private Button btn_baocun;  
  private ImageView iv_erm;
  private String title;
  private TextView tv_x1,tv_x2,tv_x3;
  
  private String tgRecordSum,tgRecordSumLev1,tgRecordSumLev2;
  
  private String merName,merId,loginId ;
  private FxWebViewActivity webViewActivity;
  private View lay_fx_list;

  
  /**
   * Turns share result codes into toasts: 0 comes from onCancel, 1 from onComplete and 2 from
   * onError, and any code other than 0 or 1 gets the last message. It is built in a field
   * initializer without a Looper argument, so it binds to the thread that constructs the activity
   * and shows toasts there, whatever thread the callback came from.
   */
  Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      
        if (msg.what == 0) {
            showToast("取消分享");
        } else if (msg.what == 1) {
            showToast("分享成功");
        } else {
            showToast("您的手机未安装微信，请安装……");
        }
      
    };
};
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      allActivity.add(this);
      setContentView(R.layout.activity_web2);
      // Both caches are emptied on each launch, so the QR image that init loads is fetched again
      // rather than taken from memory or disk.
      bitmapUtils = new BitmapUtils(this);  
      bitmapUtils.clearDiskCache();
      bitmapUtils.clearCache();
      // init must run before the check below, because it reads url from the Intent; a missing
      // "url" extra makes indexOf throw NullPointerException.
      init();
      // Only for URLs containing extSysLogin is the HttpClient session copied into the WebView
      // cookie store before the page loads.
      if (url.indexOf("extSysLogin") != -1) {
        initCookie(url);
    }
      webViewActivity=this;
      ShareSDK.initSDK(webViewActivity);
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    });
      
      final WebSettings webSettings = webView.getSettings();
      webSettings.setDefaultTextEncodingName("gb2312");
      webSettings.setDomStorageEnabled(true);
      webSettings.setJavaScriptEnabled(true);
      // LOAD_NO_CACHE sends each load to the network, so the page is never rendered from the
      // WebView cache.
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE );
      webSettings.setAllowFileAccess(true);  
      
      webSettings.setAppCacheEnabled(true);  
      webView.loadUrl(url);
  }

  
  /**
   * Copies the JSESSIONID cookie from the HttpClient shared through HttpRequest into the WebView
   * CookieManager under Constants.server_host. The loop runs from the last cookie to the first and
   * overwrites on each match, so with several JSESSIONID cookies the lowest index wins: for [A,
   * JSESSIONID=x, JSESSIONID=y] it sees y, then x, and keeps x. The url parameter is not read.
   */
  private void initCookie(String url) {
      Cookie sessionInfo = null;
      List<Cookie> cookies = HttpRequest.httpClient.getCookieStore()
              .getCookies();
      if (!cookies.isEmpty()) {
          for (int i = cookies.size(); i > 0; i--) {
              Cookie cookie = cookies.get(i - 1);
              System.out.print(cookie.getName());
              if ("JSESSIONID".equals(cookie.getName())) {
                  sessionInfo = cookie;
              }
          }
      }
      // createInstance must come before getInstance().sync(); if there is no JSESSIONID, nothing
      // is written or synced.
      CookieSyncManager.createInstance(this);
      CookieManager cookieManager = CookieManager.getInstance();
      if (sessionInfo != null) {
          String cookieValue = sessionInfo.getName() + "="
                  + sessionInfo.getValue() + "; domain=" + sessionInfo.getDomain();
          cookieManager.setCookie(Constants.server_host, cookieValue);
          CookieSyncManager.getInstance().sync();
      }
  }
  
  /**
   * Reads stored values from sp, binds views and listeners, reads url and title from the Intent,
   * then starts the image load. Stored strings default to "", so a missing tgRecordSum shows just
   * 人 in tv_x1.
   */
  private void init() {
    
    tgRecordSum = sp.getString("tgRecordSum", "");
    tgRecordSumLev1= sp.getString("tgRecordSumLev1", "");
    tgRecordSumLev2= sp.getString("tgRecordSumLev2", "");
    merName=sp.getString("merName", "");
    merId=sp.getString("merId", "");
    loginId=sp.getString("loginId", "");
    
    btnBack = (Button)findViewById(R.id.web_title_back);
    btnBack.setOnClickListener(this);
    img_fenxiang = (ImageView) findViewById(R.id.img_fenxiang);
    img_fenxiang.setOnClickListener(this);
    img_fenxiang.setVisibility(View.GONE);
    webTitle = (TextView)findViewById(R.id.web_title);
    webView = (WebView)findViewById(R.id.web_view);
    iv_erm=(ImageView) findViewById(R.id.iv_erm);
    btn_share=(Button) findViewById(R.id.btn_share);
    btn_baocun=(Button) findViewById(R.id.btn_baocun);
    btn_share.setOnClickListener(this);
    btn_baocun.setOnClickListener(this);
    
    tv_x1=(TextView) findViewById(R.id.textView34);
    tv_x2=(TextView) findViewById(R.id.textView3);
    tv_x3=(TextView) findViewById(R.id.textView5);
    tv_x1.setText(this.tgRecordSum+"人");
    tv_x2.setText(this.tgRecordSumLev1+"人");
    
    lay_fx_list= findViewById(R.id.lay_fx_list);
    lay_fx_list.setOnClickListener(this);
    
    //参数获取
    Intent intent = getIntent();
    url = intent.getStringExtra("url");
    title = intent.getStringExtra("title");
    // A null or empty title falls back to 收款, which also keeps the equals checks below from
    // failing on null.
    if(title==null || "".equals(title))title="收款";
    webTitle.setText(title);
    
    // Loads url as an image, with webView passed only as the container. On success the bitmap goes
    // to iv_erm, and btn_baocun's listener is replaced by one that saves that bitmap. Until then,
    // and after a failure, since onLoadFailed is empty, btn_baocun keeps this activity as its
    // listener, and onClick has no case for it.
    bitmapUtils.display(webView,url, new BitmapLoadCallBack<View>() {

      @Override
      public void onLoadCompleted(View container, String uri, final Bitmap bitmap,
              BitmapDisplayConfig config, BitmapLoadFrom from) {
          iv_erm.setImageBitmap(bitmap);
          btn_baocun.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
              
              try {
                  // The file name is the stored merName plus a fixed suffix; an IOException only
                  // prints the trace and shows a failure toast.
                  FlieUtils.saveFile(bitmap, sp.getString("merName", "")+"瞬富天下分享二维码.png", "",webViewActivity);
                  Toast.makeText(webViewActivity, "图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
              } catch (IOException e) {
                  e.printStackTrace();
                  System.out.println("保存失败");
                  Toast.makeText(webViewActivity, "保存失败", Toast.LENGTH_SHORT).show();
              }
              
            }
        });
      }

      @Override
      public void onLoadFailed(View container, String uri, Drawable drawable) {
      }
  });
    
 
    
    // The share icon becomes visible only for these two exact titles; any other title leaves it
    // GONE as set above.
    if (title.equals("升级代理人")) {
      img_fenxiang.setVisibility(View.VISIBLE);
    }
    
    if (title.equals("会员升级")) {
      img_fenxiang.setVisibility(View.VISIBLE);
    }
    //带返回键
    intent = getIntent();
    title = intent.getStringExtra("title");
    back = intent.getStringExtra("back");

  }
  
  @Override
  protected void onPause() {
    // Reloads the current page each time the activity leaves the foreground.
    webView.reload();
    super.onPause();
  }
  
 
  
  
  @Override
  public void onClick(View v) {
      try {
          // Built on every click, whichever view was tapped; the link carries agentId, merId,
          // loginId and appId as query parameters.
          String shareUrl=Constants.server_host+Constants.server_createtgqrcode_url+"?agentId="+Constants.server_agent_id+"&merId="+merId+
              "&loginId="+loginId+"&appId="+Constants.APPID;
          switch (v.getId()) {
              case R.id.web_title_back:
                  webViewActivity.finish();
                  break;
                  
              case R.id.lay_fx_list:
                Intent i=new Intent(webViewActivity,MerListActivity.class);
                startActivity(i);
                break;
               
              case R.id.btn_share:
                  showToast("微信唤醒中...");
                  // This local sp shadows the preferences field for the rest of the switch.
                  Platform.ShareParams sp = new Platform.ShareParams();
                  sp.setShareType(Platform.SHARE_WEBPAGE);
                  sp.setTitle("瞬富天下分享即赚，实时返佣！信用卡收款，0秒到账，诚邀您下载使用！");
                  sp.setText("来自好友" + merName+"的分享，瞬富天下，点击本链接注册并下载，体验互联网金融全新收款模式！");
                  sp.setUrl(shareUrl);
                  Bitmap enableIcon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
                  sp.setImageData(enableIcon);
                  // Needs the ShareSDK.initSDK call made in onCreate; the share result comes back
                  // through onCancel, onComplete or onError below.
                  Platform wechatFavorite = ShareSDK.getPlatform(Wechat.NAME);
                  wechatFavorite.setPlatformActionListener(this); // 设置分享事件回调
                  // 执行图文分享
                  wechatFavorite.share(sp);

                  break;
              default:
                  break;
          }
      } catch (Exception e) {
          e.printStackTrace();
      }

  }
  
  private void loadView(String url) {
    // 设置WebView的参数 
    WebSettings webSettings = webView.getSettings();
    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setJavaScriptEnabled(true);
    webView.loadUrl(url);
  }

  
  @Override
  public void onCancel(Platform platform, int action) {
    handler.sendEmptyMessage(0);
  }

  @Override
  public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    handler.sendEmptyMessage(1);
  }

  @Override
  public void onError(Platform platform, int action, Throwable throwable) {
    handler.sendEmptyMessage(2);
  }
}
