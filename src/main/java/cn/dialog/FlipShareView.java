/*
 * Builds and shows a full-screen popup whose entries drop in below an anchor view, one after
 * another. The Builder collects items and settings, and create() runs the constructor, which
 * builds a TextView per item, starts its staggered animation and shows the popup right away.
 * Tapping an entry calls onItemClick with its index, then dismisses the popup. Every dismissal, by
 * tap or otherwise, calls the listener's dismiss(). The listener is read at event time, so setting
 * it after create() still works.
 */
package cn.dialog;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** 在锚点下方依次展开的分享菜单 */
public class FlipShareView {

	/**
	 * onItemClick comes before dismiss() for a tapped entry. dismiss() alone is reported when the
	 * popup closes any other way.
	 */
	public interface OnFlipClickListener {
		void onItemClick(int index);

		void dismiss();
	}

	private final PopupWindow popup;
	private OnFlipClickListener listener;

	private FlipShareView(Builder b) {
		final Activity activity = b.activity;
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		// Entries are stacked vertically and pushed to the right edge of the full-width popup.
		list.setGravity(Gravity.RIGHT);
		for (int i = 0; i < b.items.size(); i++) {
			ShareItem item = b.items.get(i);
			TextView tv = new TextView(activity);
			tv.setText(item.title);
			tv.setTextColor(item.titleColor);
			tv.setBackgroundColor(item.bgColor);
			tv.setPadding(30, 20, 30, 20);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			if (item.icon != null) {
				BitmapDrawable icon = new BitmapDrawable(activity.getResources(), item.icon);
				// setCompoundDrawables draws nothing without bounds, so the icon is fixed at 60x60
				// px, whatever the bitmap's size.
				icon.setBounds(0, 0, 60, 60);
				tv.setCompoundDrawables(icon, null, null, null);
				tv.setCompoundDrawablePadding(20);
			}
			// The loop index is copied into a final local so the anonymous listener can capture
			// it.
			final int index = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(index);
					}
					popup.dismiss();
				}
			});
			// 动画类型 1 为滑入，其他为淡入；每项比前一项晚一个时长
			Animation anim = b.animType == 1 ? new TranslateAnimation(0, 0, -100, 0) : new AlphaAnimation(0, 1);
			anim.setDuration(b.itemDuration);
			// The offset is half a duration per position, using integer division. With the default
			// 300 ms, items 0, 1 and 2 start at 0, 150 and 300 ms. With 301 ms, item 1 starts at
			// 150 ms.
			anim.setStartOffset(i * b.itemDuration / 2);
			tv.startAnimation(anim);
			list.addView(tv);
		}
		// The fourth argument makes the popup focusable, so it takes key input such as the back
		// key while open.
		popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// The builder's color fills the whole popup behind the entries; by default it is black
		// with alpha 0x60.
		popup.setBackgroundDrawable(new ColorDrawable(b.backgroundColor));
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.dismiss();
				}
			}
		});
		// The popup is shown from the constructor, so the anchor must already be attached to a
		// window when create() is called.
		popup.showAsDropDown(b.anchor);
	}

	public void setOnFlipClickListener(OnFlipClickListener listener) {
		this.listener = listener;
	}

	public static class Builder {
		private final Activity activity;
		private final View anchor;
		private final List<ShareItem> items = new ArrayList<ShareItem>();
		private int itemDuration = 300;
		/**
		 * ARGB color used as the popup background.
		 */
		private int backgroundColor = 0x60000000;
		/**
		 * Only 1 selects the 100 px downward slide; any other value gives a fade-in.
		 */
		private int animType = 1;

		public Builder(Activity activity, View anchor) {
			this.activity = activity;
			this.anchor = anchor;
		}

		public Builder addItem(ShareItem item) {
			items.add(item);
			return this;
		}

		public Builder setItemDuration(int duration) {
			itemDuration = duration;
			return this;
		}

		public Builder setBackgroundColor(int color) {
			backgroundColor = color;
			return this;
		}

		public Builder setAnimType(int type) {
			animType = type;
			return this;
		}

		public FlipShareView create() {
			return new FlipShareView(this);
		}
	}
}
