// Server stand-in: the real-name calls (attachment upload, settlement card binding, verification request, settlement cards).
package cn.brisanix.server;

import static cn.brisanix.server.Request.fail;
import static cn.brisanix.server.Request.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthApi implements Api {

	public void register(StubServer s) {
		s.route("uploadAttach", this::uploadAttach);
		s.route("bankCardBind", this::bankCardBind);
		s.route("applyAuthentication", this::applyAuthentication);
		s.route("queryMerLiqCard", this::queryMerLiqCard);
	}

	/** Keeps the file (part attachPath) under the merchant and attachName; a second upload replaces the first. */
	Object uploadAttach(Request r) {
		Map<String, String> m = r.mer();
		byte[] file = r.files.get("attachPath");
		if (m == null) return r.noMer();
		if (r.p("attachName").isEmpty() || file == null || file.length == 0) return fail("001", "请选择上传的照片");
		String key = "attach" + m.get("merId") + "/" + r.p("attachName");
		if (!r.store.files.containsKey(key)) {
			Map<String, String> a = new LinkedHashMap<>();
			a.put("merId", m.get("merId"));
			a.put("attachName", r.p("attachName"));
			a.put("file", key);
			r.store.table("attachments").add(a);
		}
		r.store.files.put(key, file);
		return ok("上传成功");
	}

	/** The merchant's card of that cardType is set (one each); the bank name comes from the bank code. */
	Object bankCardBind(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		String bank = r.store.one("banks").get(r.p("openBankId"));
		if (bank == null) return fail("001", "暂不支持此银行");
		if (!r.p("openAcctId").matches("\\d{9,}")) return fail("001", "银行卡号格式不正确");
		if (r.p("openAcctName").isEmpty()) return fail("001", "开户名不能为空");
		Map<String, String> c = null;
		for (Map<String, String> row : cards(r, m)) c = row;
		if (c == null) {
			c = new LinkedHashMap<>();
			c.put("liqCardId", r.store.nextId("cards", "liqCardId"));
			c.put("merId", m.get("merId"));
			c.put("cardType", r.p("cardType"));
			r.store.table("cards").add(c);
		}
		c.put("openBankId", r.p("openBankId"));
		c.put("openBankName", bank);
		c.put("openAcctId", r.p("openAcctId"));
		c.put("openAcctName", r.p("openAcctName"));
		return ok("绑卡成功");
	}

	/** Name and ID number go under review (status I); a verified or in-review merchant cannot apply again. */
	Object applyAuthentication(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		if ("S".equals(m.get("isAuthentication"))) return fail("001", "您已经为实名状态");
		if ("I".equals(m.get("isAuthentication"))) return fail("001", "您的实名正在审核中");
		if (r.p("merName").isEmpty()) return fail("001", "姓名不能为空");
		if (!r.p("certId").matches("\\d{15}|\\d{17}[\\dXx]")) return fail("001", "身份证号格式不正确");
		m.put("merName", r.p("merName"));
		m.put("certId", r.p("certId").toUpperCase());
		m.put("isAuthentication", "I");
		return ok("提交成功");
	}

	/** The merchant's cards of the cardType asked (all types when none is sent). */
	Object queryMerLiqCard(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) {
			Map<String, Object> a = r.noMer();
			a.put("totalNum", "0");
			return a;
		}
		return r.list(cards(r, m));
	}

	static List<Map<String, String>> cards(Request r, Map<String, String> m) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> c : r.store.table("cards"))
			if (c.get("merId").equals(m.get("merId")) && (r.p("cardType").isEmpty() || r.p("cardType").equals(c.get("cardType"))))
				rows.add(c);
		return rows;
	}
}
