/*
 * Holds one transaction with every value, amounts and status included, as a string, so callers
 * parse or format them themselves.
 */
package cn.brisanix.eneity;

/** 一笔交易 */
public class PayList {
	private String transSeqId;
	private String acctName;
	/**
	 * An amount string can be cut to two decimals with CommUtil.getCurrencyFormt: 12.345 gives
	 * 12.34, and non-numeric text throws there.
	 */
	private String transAmt;
	private String transFee;
	/**
	 * An eight-character date such as 20170102 becomes 2017-01-02 through
	 * CommUtil.addBarToDateString. A six-character time such as 123456 becomes 12:34:56 through
	 * addColonToTimeString.
	 */
	private String createDate;
	private String createTime;
	private String gateName;
	private String liqType;
	private String transStat;

	public String getTransSeqId() {
		return transSeqId;
	}

	public void setTransSeqId(String transSeqId) {
		this.transSeqId = transSeqId;
	}

	public String getAcctName() {
		return acctName;
	}

	public void setAcctName(String acctName) {
		this.acctName = acctName;
	}

	public String getTransAmt() {
		return transAmt;
	}

	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}

	public String getTransFee() {
		return transFee;
	}

	public void setTransFee(String transFee) {
		this.transFee = transFee;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getGateName() {
		return gateName;
	}

	public void setGateName(String gateName) {
		this.gateName = gateName;
	}

	public String getLiqType() {
		return liqType;
	}

	public void setLiqType(String liqType) {
		this.liqType = liqType;
	}

	public String getTransStat() {
		return transStat;
	}

	public void setTransStat(String transStat) {
		this.transStat = transStat;
	}
}
