// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh 1.0.x), which no registry serves: a container
// for one content view (its last child). Pulling the content down past a threshold at its top and
// letting go calls the OnRefreshListener; pulling it up at its end, or scrolling it to its end, calls the
// OnLoadmoreListener. finishRefresh / finishLoadmore put the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which drives a RefreshHeader and a footer with its own animations, this stub
 * has no footer and only shifts the content by half the finger's travel.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
	private View header;
	private int primaryColorId;
	private OnRefreshListener refreshListener;
	private OnLoadmoreListener loadmoreListener;
	private final int touchSlop;
	private final int trigger;
	private float downY;
	private int drag; // 1 pulling down, -1 pulling up, 0 none
	private boolean refreshing, loading, atEnd;

	private final ViewTreeObserver.OnScrollChangedListener scrollWatch = () -> {
		View c = content();
		boolean end = c != null && c.canScrollVertically(-1) && !c.canScrollVertically(1);
		if (end && !atEnd) {
			loadmore();
		}
		atEnd = end;
	};

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		trigger = (int) (60 * getResources().getDisplayMetrics().density);
	}

	private View content() {
		View c = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
		return c == header ? null : c;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(scrollWatch);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(scrollWatch);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			drag = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			startDrag(ev.getY() - downY);
		}
		return drag != 0;
	}

	private void startDrag(float dy) {
		View c = content();
		if (c == null || drag != 0) {
			return;
		}
		if (dy > touchSlop && !refreshing && !c.canScrollVertically(-1)) {
			drag = 1;
		} else if (dy < -touchSlop && !loading && !c.canScrollVertically(1)) {
			drag = -1;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View c = content();
		if (c == null) {
			return false;
		}
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			drag = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			startDrag(dy);
			if (drag != 0) {
				float offset = drag > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2;
				c.setTranslationY(offset);
				if (header != null) {
					header.setVisibility(offset > 0 ? VISIBLE : GONE);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (drag == 0) {
				return true;
			}
			float offset = c.getTranslationY();
			drag = 0;
			if (offset >= trigger && refreshListener != null) {
				refreshing = true;
				c.setTranslationY(trigger);
				refreshListener.onRefresh(this);
			} else {
				c.animate().translationY(0);
				if (header != null) {
					header.setVisibility(GONE);
				}
				if (-offset >= trigger) {
					loadmore();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void loadmore() {
		if (!loading && loadmoreListener != null) {
			loading = true;
			loadmoreListener.onLoadmore(this);
		}
	}

	/**
	 * The library takes a RefreshHeader here; this stub adds any View as the first child, trigger
	 * (60 dp) tall, and keeps it hidden until the content is pulled down.
	 */
	@Override
	public void setRefreshHeader(View header) {
		if (this.header != null) {
			removeView(this.header);
		}
		this.header = header;
		header.setVisibility(GONE);
		if (primaryColorId != 0) {
			header.setBackgroundColor(ContextCompat.getColor(getContext(), primaryColorId));
		}
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, Gravity.TOP));
	}

	/** The first colour is the header's background. */
	@Override
	public void setPrimaryColorsId(int... colorIds) {
		primaryColorId = colorIds[0];
		if (header != null) {
			header.setBackgroundColor(ContextCompat.getColor(getContext(), primaryColorId));
		}
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		loadmoreListener = listener;
	}

	@Override
	public void finishRefresh() {
		refreshing = false;
		if (header != null) {
			header.setVisibility(GONE);
		}
		View c = content();
		if (c != null) {
			c.animate().translationY(0);
		}
	}

	@Override
	public void finishRefresh(int delayed) {
		postDelayed(this::finishRefresh, delayed);
	}

	/**
	 * Only clears the loading flag: with no footer, nothing moves here, whereas the library also
	 * slides its footer back.
	 */
	@Override
	public void finishLoadmore() {
		loading = false;
	}
}
