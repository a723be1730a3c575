// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils), which no registry serves: the
// screen WeChat opens to hand messages to the app. No WeChat client runs here, so nothing calls the two
// handlers and the screen closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
