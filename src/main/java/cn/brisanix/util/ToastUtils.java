/*
 * Keeps one static toast and cancels it before showing the next, so messages never queue up.
 */
package cn.brisanix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static Toast toast;

	/** 同一时间只显示一条提示，新的提示替换旧的 */
	public static void showToast(Context context, String msg) {
		if (toast != null) {
			toast.cancel();
		}
		// Using the application context keeps the static field from holding on to an activity.
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
