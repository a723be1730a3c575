// Server stand-in: the sharing calls (referral QR and list, referral counts, rebate and score rankings, rebate records, articles).
package cn.brisanix.server;

import static cn.brisanix.server.Request.ok;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareApi implements Api {

	public void register(StubServer s) {
		s.route("createtgqrcode", this::createtgqrcode);
		s.route("queryMerRegSubList", this::queryMerRegSubList);
		s.route("getNextUseNumByRef", this::getNextUseNumByRef);
		s.route("queryRebateTotList", this::queryRebateTotList);
		s.route("queryScoreTotList", this::queryScoreTotList);
		s.route("queryRebateInList", this::queryRebateInList);
		s.route("queryFriendArticle", this::queryFriendArticle);
		s.route("doReg", this::doReg);
	}

	/** The merchant's referral link (doReg with its mobile): a PNG QR code with model=images, else a page showing it. */
	Object createtgqrcode(Request r) throws Exception {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		String link = r.base + "doReg?agentId=" + r.p("agentId") + "&mobile=" + m.get("loginId") + "&appId=" + r.p("appId");
		if (r.p("model").equals("images")) return Request.image(PayApi.qrPng(link));
		String img = "createtgqrcode?agentId=" + r.p("agentId") + "&merId=" + m.get("merId") + "&appId=" + r.p("appId") + "&model=images";
		return Request.page("<html><head><meta charset=\"utf-8\"><title>二维码分享</title></head><body class=\"" + r.p("jumpGrade")
				+ "\"><h3>" + m.get("merName") + "邀请您注册</h3><img src=\"" + img + "\" width=\"300\"><p>" + link + "</p></body></html>");
	}

	/** The invitation page the shared link opens: whose invite code to give when registering in the app. */
	Object doReg(Request r) {
		Map<String, String> m = r.store.merchant("", r.p("mobile"));
		String body = m == null ? "邀请人不存在" : m.get("merName") + "邀请您注册。下载APP注册时填写邀请码：" + m.get("loginId");
		return PayApi.page("邀请注册", body);
	}

	/** Who registered with the session merchant's code, directly or through a referee, within the dates; isAuthentication "S" and merType filter. */
	Object queryMerRegSubList(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> f : circle(r.store, m)) {
			if (!r.inDates(f.get("openDate")) || !r.p("isAuthentication").isEmpty() && !r.p("isAuthentication").equals(f.get("isAuthentication"))
					|| !r.p("merType").isEmpty() && !r.p("merType").equals(f.get("merType"))) continue;
			Map<String, String> row = new LinkedHashMap<>();
			row.put("transDate", f.get("openDate"));
			row.put("transTime", f.getOrDefault("openTime", "000000"));
			row.put("regMerId", f.get("merId"));
			row.put("regMerName", f.get("merName"));
			row.put("regMobile", f.get("loginId"));
			// MerListActivity reads "Y" as 已进行过收款: that referee has a paid order.
			row.put("isFirstTrans", r.store.table("orders").stream().anyMatch(o -> f.get("merId").equals(o.get("merId")) && "S".equals(o.get("transStat"))) ? "Y" : "N");
			row.put("isAuthentication", f.get("isAuthentication"));
			rows.add(row);
		}
		rows.sort(Comparator.comparing((Map<String, String> row) -> row.get("transDate") + row.get("transTime")).reversed());
		return r.list(rows);
	}

	/** The session merchant's direct (merTypeX1) and indirect (merTypeX2) referees per tier A-D. */
	Object getNextUseNumByRef(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		List<Map<String, String>> lev1 = r.store.referees(Collections.singletonList(m)), lev2 = r.store.referees(lev1);
		Map<String, Object> a = ok();
		for (String t : new String[] {"A", "B", "C", "D"}) {
			a.put("merType" + t + "1", lev1.stream().filter(f -> t.equals(f.get("merType"))).count());
			a.put("merType" + t + "2", lev2.stream().filter(f -> t.equals(f.get("merType"))).count());
		}
		return a;
	}

	/** Merchants ranked by their rebates (table "rebates"), totType "1" all, "2" the session merchant's circle; myRankNo among all. */
	Object queryRebateTotList(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) {
			Map<String, Object> a = r.noMer();
			a.put("myRankNo", "");
			return a;
		}
		List<Map<String, String>> all = rank(r.store, r.store.table("merchants"), mer -> rebates(r.store, mer));
		List<Map<String, String>> rows = all;
		if (r.p("totType").equals("2")) {
			List<Map<String, String>> friends = circle(r.store, m);
			friends.add(m);
			rows = rank(r.store, friends, mer -> rebates(r.store, mer));
		}
		for (Map<String, String> row : rows) {
			row.put("tgNum", String.valueOf(circle(r.store, r.store.find("merchants", "merId", row.get("merId"))).size()));
			row.put("rebateAmt", row.remove("amt"));
		}
		Map<String, Object> a = r.list(rows);
		a.put("myRankNo", mine(all, m).get("rankNo"));
		return a;
	}

	/** The ten merchants with the most points (JF00 balance), then the session merchant's own row. */
	Object queryScoreTotList(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		List<Map<String, String>> all = rank(r.store, r.store.table("merchants"), mer -> new BigDecimal(PayApi.bal(r.store, mer, "JF00").get("avlBal")));
		List<Map<String, String>> rows = new ArrayList<>(all.subList(0, Math.min(10, all.size())));
		rows.add(mine(all, m));
		for (Map<String, String> row : rows) row.put("transAmt", row.remove("amt"));
		return r.list(rows);
	}

	/** The merchant's rebate records within the dates, of one rebateLevel ("" all), newest first, with their total. */
	Object queryRebateInList(Request r) {
		Map<String, String> m = r.mer();
		BigDecimal tot = BigDecimal.ZERO;
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> g : r.store.table("rebates"))
			if (m != null && m.get("merId").equals(g.get("merId")) && r.inDates(g.get("transDate"))
					&& (r.p("rebateLevel").isEmpty() || r.p("rebateLevel").equals(g.get("rebateLevel")))) {
				rows.add(g);
				tot = tot.add(new BigDecimal(g.get("rebateAmt")));
			}
		rows.sort(Comparator.comparing((Map<String, String> g) -> g.get("transDate") + g.get("transTime")).reversed());
		Map<String, Object> a = m == null ? r.noMer() : r.list(rows);
		a.put("totalNum", rows.size());
		a.put("totalRebateAmt", tot.setScale(2));
		return a;
	}

	/** One page of the articles (table "articles"); image paths are served here, so they get this server's address. */
	Object queryFriendArticle(Request r) {
		List<Map<String, String>> all = r.store.table("articles"), page = new ArrayList<>();
		int size = r.num("pageSize", 10), from = (r.num("pageNum", 1) - 1) * size;
		for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
			Map<String, String> row = new LinkedHashMap<>(all.get(i));
			row.replaceAll((k, v) -> k.startsWith("artiImgUrl") && !v.isEmpty() && !v.startsWith("http") ? r.base + v : v);
			page.add(row);
		}
		Map<String, Object> a = ok();
		a.put("pageNum", r.p("pageNum"));
		a.put("artiInfo", page);
		return a;
	}

	/** The merchants who registered with m's code, directly or through one of them. */
	private static List<Map<String, String>> circle(Store st, Map<String, String> m) {
		List<Map<String, String>> lev1 = st.referees(Collections.singletonList(m)), out = new ArrayList<>(lev1);
		out.addAll(st.referees(lev1));
		return out;
	}

	private static BigDecimal rebates(Store st, String merId) {
		BigDecimal tot = BigDecimal.ZERO;
		for (Map<String, String> g : st.table("rebates")) if (merId.equals(g.get("merId"))) tot = tot.add(new BigDecimal(g.get("rebateAmt")));
		return tot;
	}

	/** Rows {rankNo, merId, merName, merMp, amt}, largest amount first (then by merId). */
	private static List<Map<String, String>> rank(Store st, List<Map<String, String>> mers, java.util.function.Function<String, BigDecimal> amount) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> mer : mers) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("merId", mer.get("merId"));
			row.put("merName", mer.get("merName"));
			row.put("merMp", mer.get("loginId"));
			row.put("amt", amount.apply(mer.get("merId")).setScale(2).toPlainString());
			rows.add(row);
		}
		rows.sort(Comparator.comparing((Map<String, String> row) -> new BigDecimal(row.get("amt"))).reversed()
				.thenComparing(row -> row.get("merId")));
		for (int i = 0; i < rows.size(); i++) rows.get(i).put("rankNo", String.valueOf(i + 1));
		return rows;
	}

	private static Map<String, String> mine(List<Map<String, String>> ranked, Map<String, String> m) {
		for (Map<String, String> row : ranked) if (row.get("merId").equals(m.get("merId"))) return new LinkedHashMap<>(row);
		return null;
	}
}
