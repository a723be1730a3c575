/*
 * Colours one activity's status bar, but only after tinting has been enabled and only on API 21 or
 * later.
 */
package cn.brisanix.util;

import android.app.Activity;
import android.os.Build;

/** 沉浸式状态栏：为状态栏着色 */
public class SystemBarTintManager {

	private final Activity activity;
	private boolean enabled;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setStatusBarTintResource(int colorRes) {
		// setStatusBarColor exists from Lollipop onward. On older devices, or while enabled is
		// false (its default), the call does nothing.
		if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}
}
