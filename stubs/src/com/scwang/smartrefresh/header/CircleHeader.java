// Stand-in for SmartRefreshLayout's CircleHeader (com.scwang.smartrefresh), which no registry serves: the
// header shown above the content while it is pulled or refreshing, here a plain spinner.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

public class CircleHeader extends ProgressBar {
	public CircleHeader(Context context) {
		super(context);
	}
}
