/*
 * Holds one settlement card's bank name and account id as plain strings; both stay null until set.
 */
package cn.brisanix.eneity;

/** 一张结算卡 */
public class CardInfo {
	private String openBankName;
	private String openAcctId;

	public String getOpenBankName() {
		return openBankName;
	}

	public void setOpenBankName(String openBankName) {
		this.openBankName = openBankName;
	}

	public String getOpenAcctId() {
		return openAcctId;
	}

	public void setOpenAcctId(String openAcctId) {
		this.openAcctId = openAcctId;
	}
}
