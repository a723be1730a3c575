/*
 * Backs a list of NineGridTestModel rows. getView inflates item_nine_grid only when no recycled
 * view is passed in, then fills the title, date and read-count text views. It then rebuilds the
 * GridLayout with one square ImageView per entry of urlList and loads each image with Glide. Item
 * ids are simply the positions.
 */
package pos.cn.mylibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import pos.cn.mylibrary.model.NineGridTestModel;

/**
 * The articles list: each row shows the title, up to nine images in a grid of three columns, the
 * opening time and the read count.
 */
public class NineGridTestAdapter extends BaseAdapter {
	private Context mContext;
	private List<NineGridTestModel> mList = new ArrayList<>();

	public NineGridTestAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The adapter keeps the caller's list object itself rather than a copy, so later changes to
	 * that list show up through getCount and getView.
	 */
	public void setList(List<NineGridTestModel> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nine_grid, parent, false);
		}
		NineGridTestModel model = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(model.getUrlContent());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(model.getDate());
		((TextView) convertView.findViewById(R.id.tv_count)).setText("阅读 " + model.getArtiCount());
		GridLayout grid = (GridLayout) convertView.findViewById(R.id.layout_nine_grid);
		// A recycled row still holds the previous article's images, so the grid is emptied before
		// the new ones are added.
		grid.removeAllViews();
		// Converts 90 dp to pixels; for example, at a density of 2.0 each image is 180 by 180
		// pixels.
		int size = (int) (90 * mContext.getResources().getDisplayMetrics().density);
		for (String url : model.urlList) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			grid.addView(iv, new ViewGroup.LayoutParams(size, size));
			Glide.with(mContext).load(url).into(iv);
		}
		return convertView;
	}
}
