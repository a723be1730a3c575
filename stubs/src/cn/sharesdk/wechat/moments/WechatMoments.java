// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), which no registry serves:
// the name of the WeChat Moments share target, for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
