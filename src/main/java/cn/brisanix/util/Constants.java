/*
 * Holds the server base address and agent id, fixed app values, and the relative endpoint names. A
 * request URL is server_host followed by an endpoint name, as SmsTask builds server_host +
 * server_sendSmsCode_url. The four non-final fields are shared state that any code can reassign at
 * runtime; the rest are compile-time constants.
 */
package cn.brisanix.util;

import cn.brisanix.R;

/**
 * The server's addresses and the app's fixed values. server_host is a setting: it points at the server
 * (this machine's stand-in by default), and the start and the tests point it at theirs.
 */
public class Constants {

	/**
	 * Must end with a slash, because endpoint names are appended directly without one.
	 */
	public static String server_host = "http://127.0.0.1:8080/";
	/**
	 * Carries the scheme and host only, without the port and trailing slash that server_host has.
	 */
	public static String server_host_http = "http://127.0.0.1";
	/**
	 * Sent as the agentId parameter with requests such as the SMS-code one.
	 */
	public static String server_agent_id = "0001";
	public static final String APPID = "pos";
	public static final String APPTYPE = "android";
	/**
	 * Starts null; HttpRequest's shared client keeps session cookies in its own store independent
	 * of this field.
	 */
	public static String cookie;
	/**
	 * title_color and ALLCOlOR name the same resource, R.color.title_bg, so changing that colour
	 * changes both.
	 */
	public static final int title_color = R.color.title_bg;
	public static final int ALLCOlOR = R.color.title_bg;

	/**
	 * Endpoint names are relative, with no leading slash, so each one forms a URL only when
	 * appended to server_host.
	 */
	public static final String server_addFeedback_url = "addFeedback";
	public static final String server_applyAuthentication_url = "applyAuthentication";
	public static final String server_bankCardBind_url = "bankCardBind";
	public static final String server_createpay_url = "createpay";
	public static final String server_createtgqrcode_url = "createtgqrcode";
	public static final String server_doLiq_url = "doLiq";
	public static final String server_doMerUpgrade_url = "doMerUpgrade";
	public static final String server_doQrCode_url = "doQrCode";
	public static final String server_doRecvQrCode_url = "doRecvQrCode";
	public static final String server_doReg_url = "doReg";
	public static final String server_dopay_url = "dopay";
	public static final String server_extSysLogin_url = "extSysLogin";
	public static final String server_getNextUseNumByRef_url = "getNextUseNumByRef";
	public static final String server_jfPos_url = "jfPos";
	public static final String server_login_url = "login";
	public static final String server_popularize_url = "popularize";
	public static final String server_queryClientImg_url = "queryClientImg";
	public static final String server_queryFriendArticle_url = "queryFriendArticle";
	public static final String server_queryHisPayAmt_url = "queryHisPayAmt";
	public static final String server_queryLiqCard_url = "queryLiqCard";
	public static final String server_queryLiqList_url = "queryLiqList";
	public static final String server_queryMerBal_url = "queryMerBal";
	public static final String server_queryMerFeeInfo_url = "queryMerFeeInfo";
	public static final String server_queryMerInfo_url = "queryMerInfo";
	public static final String server_queryMerLiqCard_url = "queryMerLiqCard";
	public static final String server_queryMerRegSubList_url = "queryMerRegSubList";
	public static final String server_queryMerTotRebate_url = "queryMerTotRebate";
	public static final String server_queryMsgList_url = "queryMsgList";
	public static final String server_queryPayList_url = "queryPayList";
	public static final String server_queryRebateInList_url = "queryRebateInList";
	public static final String server_queryRebateTotList_url = "queryRebateTotList";
	public static final String server_queryScoreTotList_url = "queryScoreTotList";
	public static final String server_queryTransferList_url = "queryTransferList";
	public static final String server_register_url = "register";
	public static final String server_smscodeverify_url = "smscodeverify";
	public static final String server_tgCodeNoUse_url = "tgCodeNoUse";
	public static final String server_transfer_url = "transfer";
	public static final String server_updateLoginPwd_url = "updateLoginPwd";
	public static final String server_updateMobile_url = "updateMobile";
	public static final String server_updateTransPwd_url = "updateTransPwd";
	public static final String server_uploadAttach_url = "uploadAttach";
	public static final String server_uploadFaceImg_url = "uploadFaceImg";
	public static final String server_version_url = "version";
	public static final String server_sendSmsCode_url = "sendSmsCode";
}
