/*
 * Starts the target activity and, on API 21 or later, covers the current window with a colour
 * layer. The layer is revealed in a circle growing from the centre of the tapped view. Once the
 * 300 ms animation ends, the layer is removed.
 */
package cn.brisanix.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

/** 打开界面时从点击的控件处以圆形扩散出一层颜色 */
public class CircularAnimUtil {

	public static void startActivity(Activity activity, Intent intent, View triggerView, int colorRes) {
		activity.startActivity(intent);
		// createCircularReveal exists only from Lollipop, and a null or detached trigger has no
		// usable position. In those cases the activity still opens, just without the effect.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || triggerView == null
				|| !triggerView.isAttachedToWindow()) {
			return;
		}
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		final ImageView cover = new ImageView(activity);
		cover.setImageResource(colorRes);
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The cover is added to the decor view so it overlays the whole window, status bar area
		// included.
		decor.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		int[] xy = new int[2];
		// getLocationInWindow gives window coordinates, which match the decor view that hosts the
		// cover.
		triggerView.getLocationInWindow(xy);
		int cx = xy[0] + triggerView.getWidth() / 2;
		int cy = xy[1] + triggerView.getHeight() / 2;
		// The radius is the window's diagonal, so the circle covers every corner from any start
		// point; a 1080x1920 window gives about 2203.
		float radius = (float) Math.hypot(decor.getWidth(), decor.getHeight());
		Animator anim = ViewAnimationUtils.createCircularReveal(cover, cx, cy, 0, radius);
		anim.setDuration(300);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the cover on end keeps it from blocking the screen after the reveal.
				decor.removeView(cover);
			}
		});
		anim.start();
	}
}
