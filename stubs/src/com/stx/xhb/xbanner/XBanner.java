// Stand-in for XBanner (com.stx.xhb.xbanner), which no registry serves: a paging banner (a ViewPager)
// with one ImageView page per model, filled by the XBannerAdapter, a click listener per page and an
// auto play that turns to the next page every 3 seconds.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends ViewPager {
	public interface XBannerAdapter {
		void loadBanner(XBanner banner, Object model, View view, int position);
	}

	public interface OnItemClickListener {
		void onItemClick(XBanner banner, int position);
	}

	private List<?> models = new ArrayList<>();
	private XBannerAdapter bannerAdapter;
	private OnItemClickListener clickListener;
	private boolean playing;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			setCurrentItem((getCurrentItem() + 1) % models.size());
			postDelayed(this, 3000);
		}
	};

	public XBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** tips: texts under the images, not shown here. */
	public void setData(List<?> models, List<String> tips) {
		this.models = models;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return XBanner.this.models.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView page = new ImageView(getContext());
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				page.setOnClickListener(v -> {
					if (clickListener != null) {
						clickListener.onItemClick(XBanner.this, position);
					}
				});
				container.addView(page);
				if (bannerAdapter != null) {
					bannerAdapter.loadBanner(XBanner.this, XBanner.this.models.get(position), page, position);
				}
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (playing) {
			startAutoPlay();
		}
	}

	/** Only Transformer.Default exists: the ViewPager's own slide. */
	public void setPageTransformer(Transformer transformer) {
	}

	public void setmAdapter(XBannerAdapter adapter) {
		bannerAdapter = adapter;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	/** Plays once there are two pages or more (also when the data comes later). */
	public void startAutoPlay() {
		playing = true;
		removeCallbacks(next);
		if (models.size() > 1) {
			postDelayed(next, 3000);
		}
	}

	public void stopAutoPlay() {
		playing = false;
		removeCallbacks(next);
	}
}
