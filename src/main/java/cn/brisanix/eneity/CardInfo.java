package cn.brisanix.eneity;

/** 一张结算卡 */
public class CardInfo {
	private String liqCardId;
	private String cardType;
	private String openBankId;
	private String openBankName;
	private String openAcctId;
	private String openAcctName;

	public String getLiqCardId() {
		return liqCardId;
	}

	public void setLiqCardId(String liqCardId) {
		this.liqCardId = liqCardId;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getOpenBankId() {
		return openBankId;
	}

	public void setOpenBankId(String openBankId) {
		this.openBankId = openBankId;
	}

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

	public String getOpenAcctName() {
		return openAcctName;
	}

	public void setOpenAcctName(String openAcctName) {
		this.openAcctName = openAcctName;
	}
}
