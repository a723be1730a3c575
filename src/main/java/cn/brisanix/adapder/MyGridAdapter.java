/*
 * Backs a fixed eight-cell grid from three parallel arrays of label, icon and badge, each indexed
 * by position. getView inflates grid_item only when no view can be recycled. It then fills the
 * cell through BaseViewHolder, which caches the child lookups in the cell's tag.
 */
package cn.brisanix.adapder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brisanix.R;

public class MyGridAdapter extends BaseAdapter {

	 /**
	  * getCount uses this length, so imgs and imgs2 must be at least as long. Otherwise getView
	  * throws ArrayIndexOutOfBoundsException.
	  */
	 public String[] img_text = {"信用卡还款","手机充值","转账","升级攻略","理财","贷款","信用卡办理","客服专员"};
    public int[] imgs = {R.drawable.xinyongkahaikuan, R.drawable.shoujichingzhi, R.drawable.zhuang_zhang, R.drawable.shengjigonglue,
            R.drawable.licai, R.drawable.licai, R.drawable.licai,R.drawable.kefuzhongxin};
    /**
     * Only the first cell gets the hot badge. The other seven get hot_bai.
     */
    public int[] imgs2 = {R.drawable.hot, R.drawable.hot_bai, R.drawable.hot_bai, R.drawable.hot_bai,
            R.drawable.hot_bai, R.drawable.hot_bai,R.drawable.hot_bai,R.drawable.hot_bai};
    private Context mContext;

    public MyGridAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
	public int getCount() {
		return img_text.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, boxed as an Integer, not a label or icon.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// view, which the grid does itself.
			view= LayoutInflater.from(mContext).inflate(R.layout.grid_item, parent,false);
		}
			TextView tv = BaseViewHolder.get(view, R.id.tv_item);
		ImageView iv = BaseViewHolder.get(view, R.id.iv_item);
		ImageView iv1 = BaseViewHolder.get(view, R.id.iv_hot);
		iv.setBackgroundResource(imgs[position]);
		iv1.setBackgroundResource(imgs2[position]);
		tv.setText(img_text[position]);
			return view;
	}
}
