// Stand-in for SmartRefreshLayout's OnLoadmoreListener (com.scwang.smartrefresh 1.0.x), which no
// registry serves: called when the content is scrolled to its end or pulled up there.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
	void onLoadmore(RefreshLayout refreshLayout);
}
