// Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: a share service with no
// WeChat client on this machine. initSDK accepts the call; getPlatform gives the named platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
