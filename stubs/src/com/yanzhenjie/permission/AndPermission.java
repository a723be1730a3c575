// Stand-in for AndPermission (com.yanzhenjie.permission 1.0.x; the served versions lack the
// onRequestPermissionsResult(int, String[], int[], PermissionListener) the screens call): runtime
// permissions through the support library's ContextCompat / ActivityCompat calls, and a dialog that
// leads to the app's settings page.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

	public static boolean hasPermission(Context context, String... permissions) {
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** context: the Activity whose onRequestPermissionsResult receives the answer. */
	public static Request with(Context context) {
		return new Request((Activity) context);
	}

	/**
	 * Hands the answer to onSucceed when every permission was granted, else to onFailed with the denied ones
	 * (an interrupted request, with empty arrays, granted nothing: onFailed).
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			PermissionListener listener) {
		List<String> granted = new ArrayList<>();
		List<String> denied = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			(grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
		}
		if (granted.size() > 0 && denied.isEmpty()) {
			listener.onSucceed(requestCode, granted);
		} else {
			listener.onFailed(requestCode, denied);
		}
	}

	/** True when one of the denied permissions may no longer be asked for (the user chose "don't ask again"). */
	public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
		for (String p : deniedPermissions) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
				return true;
			}
		}
		return false;
	}

	public static SettingDialog defaultSettingDialog(Context context, int requestCode) {
		return new SettingDialog((Activity) context, requestCode);
	}

	public static class Request {
		private final Activity activity;
		private int requestCode;
		private String[] permissions;

		Request(Activity activity) {
			this.activity = activity;
		}

		public Request requestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public Request permission(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		public void send() {
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
		}
	}

	/** Asks the user to grant the permissions on the app's settings page, opened for result with requestCode. */
	public static class SettingDialog {
		private final Activity activity;
		private final int requestCode;
		private String title = "权限申请失败";
		private String message = "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则功能无法正常使用！";
		private String positive = "去设置";

		SettingDialog(Activity activity, int requestCode) {
			this.activity = activity;
			this.requestCode = requestCode;
		}

		public SettingDialog setTitle(String title) {
			this.title = title;
			return this;
		}

		public SettingDialog setMessage(String message) {
			this.message = message;
			return this;
		}

		public SettingDialog setPositiveButton(String text) {
			positive = text;
			return this;
		}

		public void show() {
			new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
					.setPositiveButton(positive, (dialog, which) -> activity.startActivityForResult(
							new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
									Uri.fromParts("package", activity.getPackageName(), null)), requestCode))
					.setNegativeButton("取消", null).show();
		}
	}
}
