/*
 * Provides stateless static helpers for the screens. They format and check yyyyMMdd dates and
 * HHmmss times, mask mobiles, card and ID numbers and names, and format two-decimal amounts. They
 * also match input patterns and 4-digit SMS codes, and handle network state, file creation and
 * screenshots. Formatting helpers return null or wrong-length input unchanged, and the checks
 * return false for null. getCurrencyFormt is the one string helper that throws.
 */
package cn.brisanix.util;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

/**
 * 公共方法：日期时间、金额、手机号、卡号的格式化与校验，网络、文件与截图。
 */
public class CommUtil {

	/** 当前日期 yyyyMMdd */
	public static String getDate() {
		// A new SimpleDateFormat is created on each call because the class is not thread-safe. The
		// fixed locale keeps the output independent of device settings.
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	/** 当前时间 HHmmss */
	public static String getTime() {
		return new SimpleDateFormat("HHmmss", Locale.CHINA).format(new Date());
	}

	/** yyyyMMdd 的日期加减天数 */
	public static String getNextDate(String date, int days) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		try {
			// Unparsable or null input lands in the catch and is returned unchanged.
			calendar.setTime(format.parse(date));
		} catch (Exception e) {
			return date;
		}
		// The calendar rolls across month ends: 20170130 plus 3 gives 20170202, and a negative
		// days value counts back.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return format.format(calendar.getTime());
	}

	/** 20170102 -> 2017-01-02 */
	public static String addBarToDateString(String date) {
		if (date == null || date.length() != 8) {
			return date;
		}
		// Only exact eight-character strings are split; anything else, such as 2017-01-02, passes
		// through untouched.
		return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
	}

	/** 123456 -> 12:34:56 */
	public static String addColonToTimeString(String time) {
		if (time == null || time.length() != 6) {
			return time;
		}
		return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4);
	}

	/** 13812345678 -> 138****5678 */
	public static String addBarToMobile(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		// Eleven characters keep their first three and last four, with the middle four starred;
		// any other length is returned as is.
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** 银行卡号只留后四位 */
	public static String addBarToBankCardNo(String cardNo) {
		if (cardNo == null || cardNo.length() <= 4) {
			return cardNo;
		}
		// 1234567890123456 gives 3456; input of four or fewer characters comes back whole.
		return cardNo.substring(cardNo.length() - 4);
	}

	/** 证件号、卡号：前四后四，中间以 * 遮住 */
	public static String addBarTocertId(String certId) {
		if (certId == null || certId.length() <= 8) {
			return certId;
		}
		StringBuilder sb = new StringBuilder(certId.substring(0, 4));
		// Stars fill positions 4 through length-5. An 18-character number shows 4 characters, 10
		// stars and 4 characters; 8 or fewer characters stay unmasked.
		for (int i = 4; i < certId.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(certId.substring(certId.length() - 4)).toString();
	}

	/** 用户名只显示首字 */
	public static String addUser(String name) {
		if (name == null || name.length() <= 1) {
			return name;
		}
		StringBuilder sb = new StringBuilder(name.substring(0, 1));
		// Each character after the first becomes one star, so a three-character name shows its
		// first character followed by **.
		for (int i = 1; i < name.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/** 去掉小数部分：12.50 -> 12 */
	public static String removeDecimal(String num) {
		if (num == null) {
			return num;
		}
		int i = num.indexOf('.');
		// Cuts at the first dot without rounding, so 12.99 gives 12; input without a dot is
		// returned as is.
		return i < 0 ? num : num.substring(0, i);
	}

	/** 金额格式化为两位小数，多余的位数舍去 */
	public static String getCurrencyFormt(String amount) {
		// ROUND_DOWN truncates, so 12.345 gives 12.34 and 5 gives 5.00; toPlainString avoids
		// exponent notation. Null input throws NullPointerException, and non-numeric text throws
		// NumberFormatException.
		return new BigDecimal(amount.trim()).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
	}

	/** 手机号码 */
	public static boolean isMp(String mobile) {
		// Requires eleven digits in total: a leading 1, a second digit from 3 to 9, then nine
		// more.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 纯数字 */
	public static boolean isNumber(String str) {
		return str != null && str.matches("^\\d+$");
	}

	/** 金额：数字，可带至多两位小数 */
	public static boolean isNumberCanWithDot(String str) {
		// Accepts 12, 12.5 and 12.50, but rejects .5, 12. and 12.345.
		return str != null && str.matches("^\\d+(\\.\\d{1,2})?$");
	}

	/** 密码：6到16位的字母或数字 */
	public static boolean isVerificationCode(String str) {
		// The whole string must match, so a space or symbol anywhere fails the check.
		return str != null && str.matches("^[A-Za-z0-9]{6,16}$");
	}

	/** 从短信内容中取出 4 位验证码 */
	public static String patternCode(String body) {
		if (body == null) {
			return null;
		}
		// The lookarounds demand exactly four digits standing alone. In "code 1234, 5 min" the
		// first match, 1234, is returned, while a run such as 123456 never matches.
		Matcher m = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)").matcher(body);
		return m.find() ? m.group() : null;
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 网络是否可用，不可用时提示 */
	public static boolean checkNetState(Context context) {
		if (isConnected(context)) {
			return true;
		}
		// The toast goes through ToastUtils, so it replaces any toast still on screen.
		ToastUtils.showToast(context, "网络连接不可用，请检查网络设置");
		return false;
	}

	public static boolean existSDCard() {
		// Only MEDIA_MOUNTED, meaning readable and writable, counts; a read-only mount reports
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 在目录下新建以时间命名的文件 */
	public static File createFile(File dir, String prefix, String suffix) {
		// If mkdirs fails, createNewFile then throws; the exception is caught and printed, and the
		// File object is still returned.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A prefix IMG_ and suffix .jpg give names such as IMG_20170102_030405.jpg. Two calls in
		// the same second get the same name, and createNewFile leaves the existing file in place.
		String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + suffix;
		File file = new File(dir, name);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/** FileProvider 的 authority，与 AndroidManifest.xml 中声明的一致 */
	public static String getFileProviderName(Context context) {
		// The authority is built from the package name, so package a.b gives a.b.fileprovider.
		return context.getPackageName() + ".fileprovider";
	}

	/** 当前界面截图 */
	public static Bitmap convertViewToBitmap(Context context, Activity activity) {
		View view = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a view not yet laid out yields a 1x1
		// bitmap instead of throwing.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 网页截图 */
	public static Bitmap captureWebView(WebView webView) {
		// Sizes the bitmap to the WebView's current width and height, with the same one-pixel
		// floor against zero sizes.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(webView.getWidth(), 1), Math.max(webView.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		webView.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 状态栏着色 */
	public static void TitleBar(Activity activity, int colorRes) {
		// Tinting must be enabled before the resource is set, because setStatusBarTintResource
		// does nothing while tinting is disabled.
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(colorRes);
	}
}
