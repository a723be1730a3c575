// Stand-in for SmartRefreshLayout's BezierRadarHeader (com.scwang.smartrefresh), which no registry serves: the
// header shown above the content while it is pulled or refreshing, here a plain spinner.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.ProgressBar;

public class BezierRadarHeader extends ProgressBar {
	public BezierRadarHeader(Context context) {
		super(context);
	}
}
