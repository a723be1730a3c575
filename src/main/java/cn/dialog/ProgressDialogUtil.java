/*
 * A ProgressDialog with the message "加载中..." preset and the theme chosen by the caller.
 */
package cn.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** 网络请求时的等待框 */
public class ProgressDialogUtil extends ProgressDialog {

	public ProgressDialogUtil(Context context, int theme) {
		super(context, theme);
		setMessage("加载中...");
	}
}
