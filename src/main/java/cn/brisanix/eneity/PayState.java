/*
 * Pairs a status filter's display name with its code; with no setters, both stay as constructed.
 */
package cn.brisanix.eneity;

/** 交易状态筛选项 */
public class PayState {
	private String payName;
	private String payCode;

	public PayState(String payName, String payCode) {
		this.payName = payName;
		this.payCode = payCode;
	}

	public String getPayName() {
		return payName;
	}

	public String getPayCode() {
		return payCode;
	}
}
