package cn.brisanix.adapder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.eneity.PayState;

import java.util.List;

/**
 * 交易查询的状态弹框：每行显示一个状态的名称。
 */
public class PayStateAdapter extends BaseAdapter {
	private List<PayState> list;
	private Context context;

	public PayStateAdapter(Context context, List<PayState> list) {
		this.context = context;
		this.list = list;
	}

	@Override public int getCount() {
		return list.size();
	}

	@Override public Object getItem(int position) {
		return list.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_pop, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getPayName());
		return convertView;
	}
}
