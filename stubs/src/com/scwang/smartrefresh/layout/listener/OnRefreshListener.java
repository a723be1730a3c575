// Stand-in for SmartRefreshLayout's OnRefreshListener (com.scwang.smartrefresh 1.0.x), which no
// registry serves: called when the content is pulled down far enough and let go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
	void onRefresh(RefreshLayout refreshLayout);
}
