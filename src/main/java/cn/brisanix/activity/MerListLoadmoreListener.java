/*
 * Forwards each SmartRefresh load-more callback, with its RefreshLayout, to
 * MerListActivity.loadMore on the stored target. The target is cast on every call, so an object of
 * another type fails only when load-more fires.
 */
package cn.brisanix.activity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

final class MerListLoadmoreListener implements OnLoadmoreListener {
    private final Object target;

    private final void loadMore(RefreshLayout refreshLayout) {
        ((MerListActivity) this.target).loadMore(refreshLayout);
    }

    public MerListLoadmoreListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onLoadmore(RefreshLayout refreshLayout) {
        loadMore(refreshLayout);
    }
}
