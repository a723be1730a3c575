// Stand-in for ShareSDK's WXMediaMessage (cn.sharesdk.wechat.utils), which no registry serves: a message
// WeChat hands to the app; mediaObject is its content (e.g. a WXAppExtendObject).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
	public Object mediaObject;
}
