// Server stand-in: the account calls (login, version, SMS codes, registration, login and trade passwords, mobile, messages, merchant info, face image).
package cn.brisanix.server;

import static cn.brisanix.server.Request.fail;
import static cn.brisanix.server.Request.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountApi implements Api {
	/** The merchant fields queryMerInfo answers (MainT3Fragment reads them all). */
	static final String[] MER_INFO = ("merName certId chnlId chnlName highMerId highMerName tgSmSum tgBalSum tgRecordSum faceImgUrl"
			+ " feeRateLiq1 feeRateLiq2 feeRateLiq3 totAmtT1 openDate isAuthentication isFirstTrans liqStat merType merTypeName"
			+ " tgRecordSumLev1 tgRecordSumLev2 minLiqAmt maxLiqAmt corpName bjStockNum isBus isSimple").split(" ");

	public void register(StubServer s) {
		s.route("login", this::login);
		s.route("version", r -> {
			Map<String, Object> a = ok();
			a.putAll(r.store.one("version"));
			a.put("appUrl", r.base + "app.apk");
			return a;
		});
		s.route("sendSmsCode", r -> {
			String mobile = r.p("loginId");
			if (!mobile.matches("1\\d{10}")) return fail("001", "手机号格式不正确");
			r.store.newSms(mobile);
			return ok("验证码已发送");
		});
		s.route("smscodeverify", r -> {
			boolean right = r.store.smsOk(r.p("loginId"), r.p("smsCode"));
			Map<String, Object> a = ok(right ? "验证成功" : "验证码错误");
			a.put("isTrue", right ? "Y" : "N");
			return a;
		});
		s.route("register", this::register);
		s.route("updateLoginPwd", this::updateLoginPwd);
		s.route("updateMobile", this::updateMobile);
		s.route("updateTransPwd", this::updateTransPwd);
		s.route("queryMsgList", this::queryMsgList);
		s.route("queryMerInfo", this::queryMerInfo);
		s.route("uploadFaceImg", this::uploadFaceImg);
		s.route("faceImg", r -> {
			byte[] img = r.store.files.get("face" + r.p("merId"));
			return img == null ? fail("001", "图片不存在") : Request.image(img);
		});
	}

	Object login(Request r) {
		Map<String, String> m = r.store.find("merchants", "loginId", r.p("loginId"));
		if (m == null || !r.p("loginPwd").equalsIgnoreCase(m.get("loginPwd"))) return fail("001", "手机号或密码错误");
		String sessionId = r.store.newSession(m.get("merId")), last = m.get("lastLoginDate");
		m.put("lastLoginDate", Store.date(0) + Store.time());
		r.setCookie("JSESSIONID", sessionId);
		Map<String, Object> a = ok("登录成功");
		a.put("merId", m.get("merId"));
		a.put("merName", m.get("merName"));
		a.put("lastLoginDate", last.isEmpty() ? m.get("lastLoginDate") : last);
		a.put("isAuthentication", m.get("isAuthentication"));
		a.put("sessionId", sessionId);
		return a;
	}

	Object register(Request r) {
		Store st = r.store;
		String mobile = r.p("loginId"), code = r.p("chnlId");
		Map<String, String> ref = st.merchant(code, code);
		if (!st.smsOk(mobile, r.p("smsCode"))) return fail("001", "验证码错误");
		if (st.find("merchants", "loginId", mobile) != null) return fail("001", "该手机号已注册");
		if (!code.isEmpty() && ref == null) return fail("001", "邀请码不存在");
		Map<String, String> m = new LinkedHashMap<>(st.one("newMerchant"));
		m.put("merId", st.nextId("merchants", "merId"));
		m.put("loginId", mobile);
		for (String k : new String[] {"merName", "certId", "loginPwd", "transPwd", "chnlId"}) m.put(k, r.p(k));
		m.put("openDate", Store.date(0));
		m.put("openTime", Store.time());
		if (ref != null) {
			m.put("chnlName", ref.get("merName"));
			m.put("highMerId", ref.get("merId"));
			m.put("highMerName", ref.get("merName"));
		}
		st.table("merchants").add(m);
		st.sms.remove(mobile);
		return ok("注册成功");
	}

	/** The login password reset with the SMS code of the merchant's mobile. */
	Object updateLoginPwd(Request r) {
		Map<String, String> m = r.store.find("merchants", "loginId", r.p("loginId"));
		if (m == null) return fail("001", "用户不存在");
		if (!r.store.smsOk(r.p("loginId"), r.p("smsCode"))) return fail("001", "验证码错误");
		r.store.sms.remove(r.p("loginId"));
		m.put("loginPwd", r.p("newPwd"));
		return ok("登录密码修改成功");
	}

	/** The session's merchant moves to a new mobile (its loginId), verified by that mobile's SMS code. */
	Object updateMobile(Request r) {
		Map<String, String> m = r.mer();
		String mobile = r.p("mobile");
		if (m == null) return r.noMer();
		if (!r.store.smsOk(mobile, r.p("smsCode"))) return fail("001", "验证码错误");
		if (mobile.equals(m.get("loginId"))) return fail("001", "新手机号与原手机号相同");
		if (r.store.find("merchants", "loginId", mobile) != null) return fail("001", "该手机号已被使用");
		r.store.sms.remove(mobile);
		m.put("loginId", mobile);
		return ok("手机号更换成功");
	}

	/** With oldPwd: the change; otherwise the reset with smsCode and certId. */
	Object updateTransPwd(Request r) {
		Map<String, String> m = r.store.find("merchants", "loginId", r.p("loginId"));
		boolean reset = !r.params.containsKey("oldPwd");
		if (m == null) return fail("001", "用户不存在");
		if (!reset && !r.p("oldPwd").equalsIgnoreCase(m.get("transPwd"))) return fail("001", "原交易密码错误");
		if (reset && !r.store.smsOk(r.p("loginId"), r.p("smsCode"))) return fail("001", "验证码错误");
		if (reset && !m.get("certId").isEmpty() && !m.get("certId").equalsIgnoreCase(r.p("certId")))
			return fail("001", "身份证号与实名信息不符");
		if (reset) r.store.sms.remove(r.p("loginId"));
		m.put("transPwd", r.p("newPwd"));
		return ok("交易密码修改成功");
	}

	/** The merchant's messages and those to all, newest first, within beginDate..endDate. */
	Object queryMsgList(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) {
			Map<String, Object> a = r.noMer();
			a.put("totalNum", "0");
			return a;
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> g : r.store.table("messages")) {
			String to = g.getOrDefault("merId", "");
			if ((to.isEmpty() || to.equals(m.get("merId"))) && r.inDates(g.get("createDate"))) rows.add(g);
		}
		rows.sort(Comparator.comparing((Map<String, String> g) -> g.get("createDate") + g.get("createTime")).reversed());
		return r.list(rows);
	}

	Object queryMerInfo(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		Map<String, Object> a = ok();
		a.put("merId", m.get("merId"));
		a.put("loginId", m.get("loginId"));
		for (String k : MER_INFO) a.put(k, m.get(k));
		a.put("merTypeName", r.store.one("merTypes").get(m.get("merType")));
		List<Map<String, String>> lev1 = r.store.referees(Collections.singletonList(m)), lev2 = r.store.referees(lev1);
		a.put("tgRecordSumLev1", lev1.size());
		a.put("tgRecordSumLev2", lev2.size());
		a.put("tgRecordSum", lev1.size() + lev2.size());
		return a;
	}

	/** Keeps the image (part attachPath) and points faceImgUrl at it, a new URL each time. */
	Object uploadFaceImg(Request r) {
		Map<String, String> m = r.mer();
		byte[] img = r.files.get("attachPath");
		if (m == null) return r.noMer();
		if (img == null || img.length == 0) return fail("001", "请选择头像图片");
		r.store.files.put("face" + m.get("merId"), img);
		m.put("faceImgUrl", r.base + "faceImg?merId=" + m.get("merId") + "&v=" + ++r.store.seq);
		return ok("头像上传成功");
	}
}
