/*
 * Feeds PayState filter options into list_item_pop rows. Each row shows payName in place of
 * ArrayAdapter's default toString text, and payCode is not displayed.
 */
package cn.brisanix.adapder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.eneity.PayState;

import java.util.List;

/**
 * 交易查询的状态弹框：每行显示一个状态的名称。
 */
public class PayStateAdapter extends ArrayAdapter<PayState> {

	public PayStateAdapter(Context context, List<PayState> list) {
		super(context, R.layout.list_item_pop, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass handles inflation and convertView reuse. The cast requires the layout's
		// root view to be a TextView.
		TextView tv = (TextView) super.getView(position, convertView, parent);
		tv.setText(getItem(position).getPayName());
		return tv;
	}
}
