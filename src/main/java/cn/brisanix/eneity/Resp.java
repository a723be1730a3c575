/*
 * Serves as the base of the response classes here: CardInfoList, FeiLv, ImageList and Pay inherit
 * respCode and respDesc and add their own list.
 */
package cn.brisanix.eneity;

/** 服务端应答的公共部分：应答码与应答描述 */
public class Resp {
	private String respCode;
	private String respDesc;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
}
