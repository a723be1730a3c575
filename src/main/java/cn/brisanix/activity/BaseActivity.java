/*
 * Base screen that the activities here extend. onCreate sets mContext, the private "pos"
 * SharedPreferences and a progress dialog that an outside touch cannot cancel, so subclasses must
 * call super.onCreate before using them. Subclasses add themselves to the static allActivity list,
 * and onDestroy removes them. propmptExit finishes every listed screen after the user confirms.
 * dispatchTouchEvent checks each touch for a left-edge swipe that closes the screen, unless
 * setSwipeBackEnabled(false) was called.
 */
package cn.brisanix.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.WindowManager;
import cn.brisanix.R;
import cn.brisanix.util.ToastUtils;
import cn.dialog.CustomDialog;
import cn.dialog.ProgressDialogUtil;

/**
 * 所有界面的基类：共用的 SharedPreferences "pos"、等待框、提示，右滑返回与退出程序。
 */
public class BaseActivity extends AppCompatActivity {

	/** 打开过的界面，退出程序时一起关闭 */
	public static List<Activity> allActivity = new ArrayList<Activity>();

	public Activity mContext;
	public SharedPreferences sp;
	public ProgressDialogUtil dialog;

	private boolean swipeBackEnabled = true;
	/**
	 * -1 means no swipe is being tracked; otherwise it holds the x where a press went down near
	 * the left edge.
	 */
	private float downX = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sp = getSharedPreferences("pos", MODE_PRIVATE);
		dialog = new ProgressDialogUtil(this, R.style.ProgressDialog);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		allActivity.remove(this);
		dialog.dismiss();
		super.onDestroy();
	}

	public void showToast(String msg) {
		ToastUtils.showToast(this, msg);
	}

	/** 从屏幕左边缘向右滑过三分之一屏宽时关闭界面 */
	public void setSwipeBackEnabled(boolean enabled) {
		swipeBackEnabled = enabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeBackEnabled) {
			int width = getWindow().getDecorView().getWidth();
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Only a press within the left tenth of the window counts. On a window 1080 pixels
				// wide, x must be below 108, and the screen closes if the touch lifts more than
				// 360 pixels further right.
				downX = ev.getX() < width / 10f ? ev.getX() : -1;
			} else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0 && ev.getX() - downX > width / 3f) {
				downX = -1;
				finish();
				// The closing ACTION_UP is consumed and not passed on to child views.
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 状态栏透明，内容延伸到状态栏下 */
	public void translucentStatusBar() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/** 询问后退出程序，关闭所有界面 */
	public void propmptExit(final Activity activity) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("确定要退出吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for (Activity a : new ArrayList<Activity>(allActivity)) {
					a.finish();
				}
				// The activity passed in is finished as well, even if it was never added to
				// allActivity.
				activity.finish();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
