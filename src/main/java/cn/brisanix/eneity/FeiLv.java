/*
 * Adds the channel list, as FeiLvList items, to Resp's common code and description.
 */
package cn.brisanix.eneity;

import java.util.List;

/** 通道费率 server_queryMerFeeInfo_url 的应答 */
public class FeiLv extends Resp {
	private List<FeiLvList> merFeeInfo;

	public List<FeiLvList> getMerFeeInfo() {
		return merFeeInfo;
	}

	public void setMerFeeInfo(List<FeiLvList> merFeeInfo) {
		this.merFeeInfo = merFeeInfo;
	}
}
