package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for JPush's permission helper (outside code, not served): asks the system for a granted permission. */
public final class PermissionUtil {

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean canScanWifi(Context context) {
		return false;
	}
}
