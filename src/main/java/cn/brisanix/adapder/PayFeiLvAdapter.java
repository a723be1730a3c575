/*
 * Binds FeiLvList channels to list_item_pop rows. Each row shows the channel's gate name instead
 * of the item's toString text.
 */
package cn.brisanix.adapder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.eneity.FeiLvList;

import java.util.List;

/**
 * 交易查询的通道弹框：每行显示一个通道的名称。
 */
public class PayFeiLvAdapter extends ArrayAdapter<FeiLvList> {

	public PayFeiLvAdapter(Context context, List<FeiLvList> list) {
		super(context, R.layout.list_item_pop, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter inflates the row or reuses convertView. The cast holds only while
		// list_item_pop's root is a TextView, because no text-view id is passed to the
		// constructor.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setText(getItem(position).getGateName());
		return tv;
	}
}
