// Server stand-in: the home tab's calls (banner list and its images and pages, rebate totals, activation
// code for the repayment page, feedback, the partner pages of extSysLogin, the manual / about / agreement pages).
package cn.brisanix.server;

import static cn.brisanix.server.Request.fail;
import static cn.brisanix.server.Request.ok;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class HomeApi implements Api {

	public void register(StubServer s) {
		s.route("queryClientImg", this::queryClientImg);
		s.route("bannerImg", this::bannerImg);
		s.route("notice", r -> {
			Map<String, String> b = r.store.find("banners", "imgId", r.p("imgId"));
			return b == null ? fail("001", "页面不存在") : Request.page("<html><head><meta charset=\"utf-8\"><title>" + b.get("title")
					+ "</title></head><body><h3>" + b.get("title") + "</h3><p>" + b.get("text") + "</p></body></html>");
		});
		s.route("extSysLogin", r -> {
			Map<String, String> m = r.store.merchant(r.p("merId"), ""), sys = r.store.one("extSys");
			if (m == null || r.store.session(r.cookie) == null) return PayApi.page("请重新登录", "登录已失效，请重新登录");
			return PayApi.page(sys.getOrDefault(r.p("extSysId"), "暂未开通"), m.get("merName") + "，欢迎使用" + sys.getOrDefault(r.p("extSysId"), "本服务"));
		});
		for (String p : new String[] {"manual", "about.html", "xieyi.html"}) s.route(p, r -> PayApi.page(r.store.one("pages").get(p), r.store.one("pages").get(p)));
		s.route("queryMerTotRebate", this::queryMerTotRebate);
		s.route("tgCodeNoUse", this::tgCodeNoUse);
		s.route("addFeedback", this::addFeedback);
	}

	/** The banners (table "banners") of the appId asked: an image URL each, and its actionsPath (a path on this server becomes a URL). */
	Object queryClientImg(Request r) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> b : r.store.table("banners")) {
			if (!b.get("appId").equals(r.p("appId"))) continue;
			Map<String, String> i = new LinkedHashMap<>();
			i.put("imgPath", r.base + "bannerImg?imgId=" + b.get("imgId"));
			String action = b.get("actionsPath");
			i.put("actionsPath", action.startsWith("/") ? r.base + action.substring(1) : action);
			rows.add(i);
		}
		Map<String, Object> a = rows.isEmpty() ? fail("001", "暂无广告图片") : ok();
		a.put("imageInfo", rows);
		return a;
	}

	/** A banner's image: a plain PNG in the banner's colour. */
	Object bannerImg(Request r) throws Exception {
		Map<String, String> b = r.store.find("banners", "imgId", r.p("imgId"));
		if (b == null) return fail("001", "图片不存在");
		BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.decode(b.get("color")));
		g.fillRect(0, 0, 750, 300);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Request.image(out.toByteArray());
	}

	/** The session merchant's rebates (table "rebates"): today's, yesterday's and all. */
	Object queryMerTotRebate(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		BigDecimal now = BigDecimal.ZERO, yestday = BigDecimal.ZERO, tot = BigDecimal.ZERO;
		for (Map<String, String> g : r.store.table("rebates")) {
			if (!m.get("merId").equals(g.get("merId"))) continue;
			BigDecimal amt = new BigDecimal(g.get("rebateAmt"));
			tot = tot.add(amt);
			if (g.get("transDate").equals(Store.date(0))) now = now.add(amt);
			if (g.get("transDate").equals(Store.date(-1))) yestday = yestday.add(amt);
		}
		Map<String, Object> a = ok();
		a.put("nowRebateAmt", now.setScale(2));
		a.put("yestdayRebateAmt", yestday.setScale(2));
		a.put("totRebateAmt", tot.setScale(2));
		return a;
	}

	/** An unused activation code opens the smart repayment (isSimple Y). */
	Object tgCodeNoUse(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		Map<String, Object> refused = PayApi.useCode(r);
		if (refused != null) return refused;
		m.put("isSimple", "Y");
		return ok("开通成功");
	}

	/** Keeps the merchant's feedback (table "feedbacks"). */
	Object addFeedback(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		String con = r.p("msgCon").trim();
		if (con.isEmpty()) return fail("001", "意见内容不能为空");
		if (con.length() > 100) return fail("001", "意见内容不能超过100字");
		Map<String, String> f = new LinkedHashMap<>();
		f.put("merId", m.get("merId"));
		f.put("msgCon", con);
		f.put("createDate", Store.date(0));
		f.put("createTime", Store.time());
		r.store.table("feedbacks").add(f);
		return ok("提交成功");
	}
}
