/*
 * A TextView that animates its text from 0 up to a target value over one second, formatting each
 * frame with a caller-supplied pattern.
 */
package cn.brisanix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 数字从 0 逐渐增加到目标值的 TextView */
public class NumberUtil extends TextView {

	public NumberUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showNumberWithAnimation(float number, final String format) {
		// A negative target counts down from 0 instead, and each call starts its own animator.
		ValueAnimator animator = ValueAnimator.ofFloat(0, number);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animated value is a Float, so the format must take a float, e.g. "%.1f". A
				// specifier such as %d throws IllegalFormatConversionException on the first frame.
				setText(String.format(format, (Float) animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
