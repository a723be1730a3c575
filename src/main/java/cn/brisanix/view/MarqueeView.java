/*
 * Shows a list of strings one at a time, each in its own single-line TextView, and flips from one
 * to the next every 3 seconds. Each new line slides up from below while the old one slides out of
 * the top. startWithList rebuilds the children from scratch on every call.
 */
package cn.brisanix.view;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

/** 上下轮播的多条文字 */
public class MarqueeView extends ViewFlipper {

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(3000);
		// Offsets are fractions of the view's own height. The incoming line starts one height
		// below and ends in place, and the outgoing line moves one height up. Each slide takes 500
		// ms of the 3000 ms interval.
		setInAnimation(slide(1, 0));
		setOutAnimation(slide(0, -1));
	}

	private static Animation slide(float from, float to) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		a.setDuration(500);
		return a;
	}

	public void startWithList(List<String> notices) {
		// Flipping is stopped before the old children are removed, so the flipper never animates
		// views that are being torn down.
		stopFlipping();
		removeAllViews();
		for (String notice : notices) {
			TextView tv = new TextView(getContext());
			tv.setText(notice);
			tv.setSingleLine(true);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			addView(tv);
		}
		// With zero notices the view stays empty, and a single notice stays still; only two or
		// more start the timer.
		if (notices.size() > 1) {
			startFlipping();
		}
	}
}
