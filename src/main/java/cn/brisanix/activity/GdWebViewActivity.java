/*
 * Shows a payment QR code for the stored merchant and switches between D0 and T1 settlement
 * through two tabs. Each tab rebuilds the QR address with liqType T0 or T1 and loads it as a
 * bitmap into an image view through getCode. getCode also installs a save handler on btn_baocun,
 * and that handler reads the shared type field to pick the file name. The share button puts a
 * bitmap of the activity into the media store and sends it through an ACTION_SEND chooser aimed at
 * the WeChat package. init must run before the WebView is configured, because it builds url.
 */
package cn.brisanix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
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
import cn.brisanix.R;
import cn.brisanix.http.HttpRequest;
import cn.brisanix.util.CommUtil;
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
public class GdWebViewActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener{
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
  private String tgRecordSumLev1,tgRecordSumLev2;
  
  private String merName,merId,loginId ;
  private GdWebViewActivity webViewActivity;
  
  private TabLayout tab;
  private String corpName;
  private TextView tv_name;
  /**
   * Only the save handler installed by getCode reads this; it picks the file name and the toast.
   */
  private int type=1;//1为D0,2为T1
  /**
   * Holds the media store URI of the image from the most recent share.
   */
  private Uri imageUri;
  
  /**
   * Maps callback codes to toasts: 0 for cancel, 1 for success, any other code for the last
   * message.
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
      setContentView(R.layout.activity_web3);
      bitmapUtils = new BitmapUtils(this);  
      bitmapUtils.clearDiskCache();
      bitmapUtils.clearCache();
      // init sets url to the QR code address built from Constants and merId, so the extSysLogin
      // test below looks at that address.
      init();
      if (url.indexOf("extSysLogin") != -1) {
        initCookie(url);
    }
      webViewActivity=this;
      ShareSDK.initSDK(webViewActivity);
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the SslErrorHandler stops loading any page whose certificate check fails.
            handler.cancel();
        }
    });
      
      final WebSettings webSettings = webView.getSettings();
      webSettings.setDefaultTextEncodingName("gb2312");
      webSettings.setDomStorageEnabled(true);
      webSettings.setJavaScriptEnabled(true);
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE );
      webSettings.setAllowFileAccess(true);  
      
      webSettings.setAppCacheEnabled(true);  
      // Loads whatever url holds after init as a page, with no cache, because of LOAD_NO_CACHE
      // above.
      webView.loadUrl(url);
  }

  
  /**
   * Copies the JSESSIONID cookie from the shared HttpClient into the WebView CookieManager. Going
   * backwards and overwriting on each match keeps the lowest-index match: for [JSESSIONID=x, B,
   * JSESSIONID=y] it sees y, then x, and keeps x. The url parameter is unused.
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
      // createInstance must come before getInstance().sync(); with no JSESSIONID nothing is
      // written.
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
   * Reads stored values from sp, where each default is "", so a missing corpName shows an empty
   * tv_name. It then binds views, builds the two tabs and loads the first QR code.
   */
  private void init() {
    tgRecordSumLev1= sp.getString("tgRecordSumLev1", "");
    tgRecordSumLev2= sp.getString("tgRecordSumLev2", "");
    merName=sp.getString("merName", "");
    merId=sp.getString("merId", "");
    loginId=sp.getString("loginId", "");
    corpName=sp.getString("corpName", "");
    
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
    tv_name=(TextView) findViewById(R.id.tv_name);
    tv_name.setText(corpName);
    tab = (TabLayout)findViewById(R.id.tab);
    tab.setTabMode(TabLayout.MODE_FIXED);//不可动
    tab.addTab(tab.newTab().setText("D+0收款"));
    tab.addTab(tab.newTab().setText("T+1收款"));
    // Selecting a tab sets type and url for T0 or T1 and reloads the image through getCode;
    // reselecting does nothing. The listener is attached after both tabs are added, so only later
    // selections trigger it.
    tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
		
		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			
		}
		
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			switch (tab.getPosition()) {
			case 0://第一个tab被选中                    
				type=1;
				url=Constants.server_host+Constants.server_doRecvQrCode_url+"?agentId="+Constants.server_agent_id+"&merId="+merId+"&liqType=T0&model=images";
				getCode(url);
				break;
			case 1://第二个tab被选中
				type=2;
				url=Constants.server_host+Constants.server_doRecvQrCode_url+"?agentId="+Constants.server_agent_id+"&merId="+merId+"&liqType=T1&model=images";
				getCode(url);
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onTabReselected(TabLayout.Tab tab) {
			
		}
	});
    //参数获取
    url=Constants.server_host+Constants.server_doRecvQrCode_url+"?agentId="+Constants.server_agent_id+"&merId="+merId+"&liqType=T0&model=images";
    Intent intent = getIntent();
    webTitle.setText("收款码");
    
    // A type extra of "2" selects the T1 tab and loads through the listener; any other value, null
    // included, loads the T0 address built just above.
    if("2".equals(intent.getStringExtra("type"))){
    	tab.getTabAt(1).select();
    }else{
    	getCode(url);
    }
  }
  
  /**
   * Loads url as a bitmap, with webView passed only as the container, and puts the result in
   * iv_erm. Each successful load replaces btn_baocun's listener. Before the first success, or
   * after a failure, since onLoadFailed is empty, the button falls to onClick, which has no case
   * for it.
   */
  private void getCode(String url){
	  bitmapUtils.display(webView,url, new BitmapLoadCallBack<View>() {

	      @Override
	      public void onLoadCompleted(View container, String uri, final Bitmap bitmap,
	              BitmapDisplayConfig config, BitmapLoadFrom from) {
	          iv_erm.setImageBitmap(bitmap);
	          btn_baocun.setOnClickListener(new View.OnClickListener(){

	            public void onClick(View v) {
	              
	              try {
	            	 
	            	// The file saved is the bitmap that CommUtil.convertViewToBitmap returns for
	            	// this activity, not the downloaded one. type 1 and 2 choose the file name and
	            	// toast, and any other type saves nothing.
	            	if(type==1){
	            		FlieUtils.saveFile(CommUtil.convertViewToBitmap(GdWebViewActivity.this, GdWebViewActivity.this), sp.getString("merName", "")+"瞬富天下D0收款二维码.png", "",webViewActivity);
	            		Toast.makeText(webViewActivity, "D0收款二维码图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
	            	}else if(type==2){
	            		FlieUtils.saveFile(CommUtil.convertViewToBitmap(GdWebViewActivity.this, GdWebViewActivity.this), sp.getString("merName", "")+"瞬富天下T1收款二维码.png", "",webViewActivity);
		                Toast.makeText(webViewActivity, "T1收款二维码图片保存成功，请在本地相册查看", Toast.LENGTH_SHORT).show();
	            	}
	                  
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
          String url0=Constants.server_host+Constants.server_doRecvQrCode_url+"?agentId="+Constants.server_agent_id+"&merId="+merId+
              "&liqType=T0&appId="+Constants.APPID;
          switch (v.getId()) {
              case R.id.web_title_back:
                  webViewActivity.finish();
                  break;
                  
          
              case R.id.btn_share:
            	  // Restricting the package sends the image only to WeChat's share targets.
            	  Intent intent = new Intent();
            	    intent.setPackage("com.tencent.mm");
            	    intent.setAction(Intent.ACTION_SEND);
            	    Bitmap bitmap = CommUtil.convertViewToBitmap(GdWebViewActivity.this, GdWebViewActivity.this);
            	    // insertImage writes the bitmap into the device media store and returns its
            	    // content URI as a string; a null return makes Uri.parse throw, and the catch
            	    // below handles it.
            	    String url = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,null, null);
            	    imageUri = Uri.parse(url);
            	    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            	    intent.setType("image/*");
            	    // The chooser wraps the send intent; if no activity can handle it, the
            	    // exception is caught below.
            	    startActivity(Intent.createChooser(intent, "分享到"));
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

  
  /**
   * Each callback posts a fixed code to handler: cancel 0, complete 1, error 2.
   */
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
