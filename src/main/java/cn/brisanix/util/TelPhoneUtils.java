/*
 * Shows a confirmation dialog and, when the user confirms, opens the dialer with the service
 * number filled in.
 */
package cn.brisanix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class TelPhoneUtils {

	/** 客服电话 */
	public static final String SERVICE_PHONE = "4000000000";

	/** 确认后拨打客服电话 */
	public static void TelPhone(final Activity activity) {
		// The negative button's listener is null, which simply dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle("联系客服").setMessage("拨打客服电话 " + SERVICE_PHONE + "？")
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer for the user to press call, so it
						// needs no call permission.
						activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE)));
					}
				}).setNegativeButton("取消", null).show();
	}
}
