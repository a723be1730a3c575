// Stand-in for MZBannerView (com.zhouwei.mzbanner), which no registry serves: MainT3Fragment only
// declares a field of this type and never uses it, so it is a plain, empty container view.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MZBannerView extends FrameLayout {
	public MZBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
