/*
 * A ListView that measures itself tall enough for every row, for use inside a scrolling parent.
 */
package cn.brisanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 放在 ScrollView 中的 ListView：按全部行的高度展开 */
public class MyScrollListView extends ListView {

	public MyScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is the largest size an AT_MOST spec can hold. A measure spec keeps its mode
		// in the top two bits, so the size is shifted right by 2 to fit the remaining 30.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
