/*
 * Shows a paged banner of image resources that advances by itself, with an optional caption strip
 * along the bottom. The constructor stacks a full-size ViewPager and a semi-transparent
 * white-on-black TextView in the frame. setImageResources installs the adapter, click listener and
 * caption updates, then starts the cycle runnable. The runnable reposts itself every 3 s until the
 * view is detached.
 */
package cn.brisanix.view;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** 自动轮播的图片广告，可带标题 */
public class ImageCycleView extends FrameLayout {

	/**
	 * Receives taps on a page, with that page's position and its ImageView.
	 */
	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}

	private final ViewPager pager;
	private final TextView title;
	private final Runnable cycle = new Runnable() {
		@Override
		public void run() {
			// A missing adapter counts as zero pages, so the timer can run before images are set.
			int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
			if (count > 1) {
				// The modulo wraps the last page back to the first: with 3 pages, page 2 moves to
				// 0. With one page or none, nothing moves, but the timer keeps rescheduling.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
			}
			postDelayed(this, 3000);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(0x66000000);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** stype 为 1 时在图片下方显示标题 */
	public void setImageResources(final ArrayList<Integer> imageResIds, final ArrayList<String> titles,
			final ImageCycleViewListener listener, int stype) {
		// The caption shows only when stype is 1 and titles are given; otherwise it takes no
		// space.
		title.setVisibility(stype == 1 && titles != null ? VISIBLE : GONE);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the caption in step with the page; titles is indexed by page position, one
				// title per image.
				title.setText(titles.get(position));
			}
		});
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageResIds.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity comparison is enough
				// here.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				final ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(imageResIds.get(position));
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reports the position captured when the page was created, together with
						// its view.
						listener.onImageClick(position, image);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes pages the ViewPager no longer keeps, so only nearby pages stay in the
				// container.
				container.removeView((View) object);
			}
		});
		if (titles != null && !titles.isEmpty()) {
			title.setText(titles.get(0));
		}
		// Dropping any pending callback first keeps repeated calls from running several timers at
		// once.
		removeCallbacks(cycle);
		postDelayed(cycle, 3000);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting timer so it does not keep running after the view leaves the
		// window.
		removeCallbacks(cycle);
		super.onDetachedFromWindow();
	}
}
