// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh 1.0.x), which no
// registry serves: what the screens call on the layout they find by id (a SmartRefreshLayout).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
	void setRefreshHeader(View header);

	void setPrimaryColorsId(int... colorIds);

	void setOnRefreshListener(OnRefreshListener listener);

	void setOnLoadmoreListener(OnLoadmoreListener listener);

	void finishRefresh();

	void finishRefresh(int delayed);

	void finishLoadmore();
}
