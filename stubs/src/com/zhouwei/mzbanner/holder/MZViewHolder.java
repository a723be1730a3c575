// Stand-in for MZBanner's MZViewHolder (com.zhouwei.mzbanner), which no registry serves: makes the view
// of a banner page and binds one item to it.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
	View createView(Context context);

	void onBind(Context context, int position, T data);
}
