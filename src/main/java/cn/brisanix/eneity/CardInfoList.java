/*
 * Extends Resp with a list of CardInfo cards; the list is null until set, not empty.
 */
package cn.brisanix.eneity;

import java.util.List;

/** 结算卡 server_queryMerLiqCard_url 的应答 */
public class CardInfoList extends Resp {
	private List<CardInfo> ordersInfo;

	public List<CardInfo> getOrdersInfo() {
		return ordersInfo;
	}

	public void setOrdersInfo(List<CardInfo> ordersInfo) {
		this.ordersInfo = ordersInfo;
	}
}
