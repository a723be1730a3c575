// Stand-in for ShareSDK's WXAppExtendObject (cn.sharesdk.wechat.utils), which no registry serves: an
// app message from WeChat carrying the app's own extInfo text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
	public String extInfo;
}
