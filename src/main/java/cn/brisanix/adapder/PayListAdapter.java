/*
 * Shows a list of PayList records, reusing row views through a ViewHolder kept in each row's tag.
 * Each row shows the sequence id and account name, then the amount with a plus sign and the fee
 * with a minus sign. It also shows the amount received computed from those two, the formatted date
 * and time, the gate name and liq type, and the status.
 */
package cn.brisanix.adapder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.eneity.PayList;
import cn.brisanix.util.CommUtil;

import java.util.List;

public class PayListAdapter extends BaseAdapter {
	private List<PayList> list;
	private Context context;
	/**
	 * The adapter keeps the caller's list itself. Later changes to it appear after
	 * notifyDataSetChanged, and a null list makes getCount throw.
	 */
	public PayListAdapter(Context context,List<PayList> list) {
		this.context=context;
		this.list=list;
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
	@SuppressLint({ "ViewHolder", "InflateParams" }) @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder  holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			// Inflating with a null root drops the layout params set on the row's root element.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_trading_record, null);
			holder.tv_transSeqId=(TextView) convertView.findViewById(R.id.tv_transSeqId);
			holder.tv_acctName_cardId=(TextView) convertView.findViewById(R.id.tv_acctName_cardId);
			holder.tv_transaction=(TextView) convertView.findViewById(R.id.tv_transaction);
			holder.tv_sxf=(TextView) convertView.findViewById(R.id.tv_sxf);
			holder.tv_arrivemoney=(TextView) convertView.findViewById(R.id.tv_arrivemoney);
			holder.tv_dealtime=(TextView) convertView.findViewById(R.id.tv_dealtime);
			holder.tv_liqType=(TextView) convertView.findViewById(R.id.tv_liqType);
			holder.tv_transStat=(TextView) convertView.findViewById(R.id.tv_transStat);
			// The holder is tagged onto the row, so a recycled convertView skips all eight
			// findViewById calls.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		PayList prl=list.get(position);
		holder.tv_transSeqId.setText(prl.getTransSeqId());
		holder.tv_acctName_cardId.setText(prl.getAcctName());
		// The amount and fee strings are shown as received, with only a sign prefixed.
		holder.tv_transaction.setText("+"+prl.getTransAmt());
		holder.tv_sxf.setText("-"+prl.getTransFee());
		// Amount received is transAmt minus transFee with two decimals, e.g. "100" and "1.5" shows
		// "98.50"; a non-numeric amount or fee throws NumberFormatException.
		holder.tv_arrivemoney.setText(String.format("%.2f", Float.valueOf(prl.getTransAmt())-Float.valueOf(prl.getTransFee())));
		// The date and the time each go through CommUtil and are joined by two spaces.
		holder.tv_dealtime.setText(CommUtil.addBarToDateString(prl.getCreateDate())+"  "+CommUtil.addColonToTimeString(prl.getCreateTime()));
		// The gate name and liq type are joined by a dot, for example "gate.type".
		holder.tv_liqType.setText(prl.getGateName()+"."+prl.getLiqType());
		holder.tv_transStat.setText(prl.getTransStat());
		return convertView ;
	}
	/**
	 * A non-static inner class, so every holder keeps a reference to its adapter.
	 */
	class ViewHolder{
		TextView tv_transSeqId,tv_acctName_cardId,tv_transaction,tv_sxf,tv_arrivemoney,tv_dealtime,tv_liqType,tv_transStat;
	}

}
