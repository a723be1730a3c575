/*
 * Holds one channel's id, name, T0 and T1 status, and T0 and T1 fee rate, all as strings;
 * PayFeiLvAdapter displays only gateName.
 */
package cn.brisanix.eneity;

/** 一个支付通道及其费率 */
public class FeiLvList {
	private String gateId;
	private String gateName;
	private String t0Stat;
	private String t1Stat;
	private String feeRateT0;
	private String feeRateT1;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public FeiLvList() {
	}

	/**
	 * Arguments follow the field order. Swapping two strings still compiles but stores them in the
	 * wrong fields.
	 */
	public FeiLvList(String gateId, String gateName, String t0Stat, String t1Stat, String feeRateT0, String feeRateT1) {
		this.gateId = gateId;
		this.gateName = gateName;
		this.t0Stat = t0Stat;
		this.t1Stat = t1Stat;
		this.feeRateT0 = feeRateT0;
		this.feeRateT1 = feeRateT1;
	}

	public String getGateId() {
		return gateId;
	}

	public void setGateId(String gateId) {
		this.gateId = gateId;
	}

	public String getGateName() {
		return gateName;
	}

	public void setGateName(String gateName) {
		this.gateName = gateName;
	}

	public String getT0Stat() {
		return t0Stat;
	}

	public void setT0Stat(String t0Stat) {
		this.t0Stat = t0Stat;
	}

	public String getT1Stat() {
		return t1Stat;
	}

	public void setT1Stat(String t1Stat) {
		this.t1Stat = t1Stat;
	}
}
