/*
 * Adds the transaction list, as PayList records, to Resp's common code and description.
 */
package cn.brisanix.eneity;

import java.util.List;

/** 交易查询 server_queryPayList_url 的应答 */
public class Pay extends Resp {
	private List<PayList> ordersInfo;

	public List<PayList> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<PayList> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}
}
