package cn.brisanix.eneity;

/** 一个支付通道及其费率 */
public class FeiLvList {
	private String gateId;
	private String gateName;
	private String gateType;
	private String t0Stat;
	private String t1Stat;
	private String maxAmt;
	private String feeRateT0;
	private String feeRateT1;

	public FeiLvList() {
	}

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

	public String getGateType() {
		return gateType;
	}

	public void setGateType(String gateType) {
		this.gateType = gateType;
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

	public String getMaxAmt() {
		return maxAmt;
	}

	public void setMaxAmt(String maxAmt) {
		this.maxAmt = maxAmt;
	}

	public String getFeeRateT0() {
		return feeRateT0;
	}

	public void setFeeRateT0(String feeRateT0) {
		this.feeRateT0 = feeRateT0;
	}

	public String getFeeRateT1() {
		return feeRateT1;
	}

	public void setFeeRateT1(String feeRateT1) {
		this.feeRateT1 = feeRateT1;
	}
}
