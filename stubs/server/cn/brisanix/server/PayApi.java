// Server stand-in: the payment calls (channels and rates, orders, payment QR codes and pages, upgrades and
// activation codes, transactions, income, balances, withdrawal cards, withdrawals and their records,
// transfers between merchants and their records).
package cn.brisanix.server;

import static cn.brisanix.server.Request.fail;
import static cn.brisanix.server.Request.ok;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PayApi implements Api {

	public void register(StubServer s) {
		s.route("queryMerFeeInfo", this::queryMerFeeInfo);
		s.route("createpay", this::createpay);
		s.route("doQrCode", this::doQrCode);
		s.route("dopay", this::dopay);
		s.route("doRecvQrCode", this::doRecvQrCode);
		s.route("doMerUpgrade", this::doMerUpgrade);
		s.route("popularize", this::popularize);
		s.route("queryPayList", this::queryPayList);
		s.route("queryHisPayAmt", this::queryHisPayAmt);
		s.route("queryMerBal", this::queryMerBal);
		s.route("queryLiqCard", this::queryLiqCard);
		s.route("doLiq", this::doLiq);
		s.route("queryLiqList", this::queryLiqList);
		s.route("transfer", this::transfer);
		s.route("queryTransferList", this::queryTransferList);
	}

	/** The channels (table "gates") with their T0/T1 states, rates (%) and single-payment limit. */
	Object queryMerFeeInfo(Request r) {
		if (r.mer() == null) return r.noMer();
		Map<String, Object> a = ok();
		a.put("totalNum", r.store.table("gates").size());
		a.put("merFeeInfo", r.store.table("gates"));
		return a;
	}

	/** An unpaid order (transStat I) on an open channel, its fee from the channel's rate for the liqType. */
	Object createpay(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		Map<String, String> g = r.store.find("gates", "gateId", r.p("gateId"));
		String t = r.p("liqType");
		if (g == null || !("T0".equals(t) || "T1".equals(t)) || !"Y".equals(g.get(t.toLowerCase() + "Stat")))
			return fail("001", "该通道暂不可用");
		BigDecimal amt = money(r.p("transAmt"));
		if (amt == null || amt.signum() <= 0) return fail("001", "交易金额不正确");
		if (amt.compareTo(new BigDecimal(g.get("maxAmt"))) > 0) return fail("001", "超过单笔限额" + g.get("maxAmt") + "元");
		String rate = g.get("T0".equals(t) ? "feeRateT0" : "feeRateT1");
		Map<String, String> o = new LinkedHashMap<>();
		o.put("transSeqId", r.store.nextId("orders", "transSeqId"));
		o.put("credNo", r.p("credNo"));
		o.put("merId", m.get("merId"));
		o.put("gateId", g.get("gateId"));
		o.put("gateName", g.get("gateName"));
		o.put("liqType", t);
		o.put("transAmt", amt.setScale(2, RoundingMode.HALF_UP).toString());
		o.put("transFee", amt.multiply(new BigDecimal(rate)).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toString());
		o.put("acctName", "");
		o.put("createDate", Store.date(0));
		o.put("createTime", Store.time());
		o.put("transStat", "I");
		boolean qr = "2".equals(g.get("gateType"));
		o.put("codeUrl", qr ? r.base + "dopay?merId=" + o.get("merId") + "&transSeqId=" + o.get("transSeqId") + "&credNo="
				+ o.get("credNo") + "&paySrc=qr" : "");
		r.store.table("orders").add(o);
		Map<String, Object> a = ok("下单成功");
		for (String k : new String[] {"transSeqId", "credNo", "transAmt", "transFee"}) a.put(k, o.get(k));
		return a;
	}

	/** The order's code: JSON with codeUrl, or with model=images the QR code of codeUrl as a PNG. */
	Object doQrCode(Request r) throws Exception {
		Map<String, String> o = order(r);
		if (o == null) return fail("001", "订单不存在");
		if ("images".equals(r.p("model"))) return o.get("codeUrl").isEmpty() ? fail("001", "该订单无二维码") : Request.image(qrPng(o.get("codeUrl")));
		Map<String, Object> a = ok();
		a.put("qrCodeUrl", o.get("codeUrl").isEmpty() ? "" : r.base + "doQrCode?merId=" + o.get("merId") + "&transSeqId="
				+ o.get("transSeqId") + "&credNo=" + o.get("credNo") + "&model=images");
		a.put("codeUrl", o.get("codeUrl"));
		return a;
	}

	/** The payment page: pays an unpaid order, credits the merchant's PAY0 with the amount less the fee and JF00 with
	 * points (one a yuan), and the referrer 0.20% (rebateLevel 1) and its referrer 0.10% (level 0) in rebates and RATE. */
	Object dopay(Request r) {
		Map<String, String> o = order(r);
		if (o == null) return page("支付失败", "订单不存在");
		if (!"I".equals(o.get("transStat"))) return page("订单已支付", "订单号：" + o.get("transSeqId"));
		o.put("transStat", "S");
		Map<String, String> m = r.store.find("merchants", "merId", o.get("merId"));
		m.put("isFirstTrans", "N");
		BigDecimal amt = new BigDecimal(o.get("transAmt"));
		credit(r.store, m.get("merId"), "PAY0", amt.subtract(new BigDecimal(o.get("transFee"))));
		credit(r.store, m.get("merId"), "JF00", amt);
		Map<String, String> up = m;
		for (String[] lev : new String[][] {{"1", "0.20"}, {"0", "0.10"}}) {
			if ((up = r.store.find("merchants", "merId", up.get("highMerId"))) == null) break;
			Map<String, String> g = new LinkedHashMap<>();
			g.put("merId", up.get("merId"));
			g.put("transDate", Store.date(0));
			g.put("transTime", Store.time());
			g.put("transAmt", o.get("transAmt"));
			g.put("rebateAmt", amt.multiply(new BigDecimal(lev[1])).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toString());
			g.put("transMerName", m.get("merName"));
			g.put("rebateRate", lev[1]);
			g.put("rebateLevel", lev[0]);
			r.store.table("rebates").add(g);
			credit(r.store, up.get("merId"), "RATE", new BigDecimal(g.get("rebateAmt")));
		}
		return page("支付成功", "金额：￥" + o.get("transAmt") + "<br>订单号：" + o.get("transSeqId"));
	}

	/** With model=images the merchant's receipt QR code (T0 or T1) as a PNG; without, the page that code opens. */
	Object doRecvQrCode(Request r) throws Exception {
		Map<String, String> m = r.store.find("merchants", "merId", r.p("merId"));
		if (m == null) return fail("001", "商户不存在");
		if (!"images".equals(r.p("model"))) return page("向" + m.get("merName") + "付款", "T1".equals(r.p("liqType")) ? "T+1到账" : "D+0到账");
		return Request.image(qrPng(r.base + "doRecvQrCode?agentId=" + r.p("agentId") + "&merId=" + m.get("merId") + "&liqType=" + r.p("liqType")));
	}

	/** The upgrade payment page, paid when it opens: the level upgradeRemark ends in (zsmf_b, jfqb_ab: B; jfqb_p1: 合伙人 E;
	 * wlqb_ab and wlqb_bc: the 铜 C and 银 D that ShenjiActivity's tabs name), or with sftx_kt the smart repayment (isSimple Y). */
	Object doMerUpgrade(Request r) {
		Map<String, String> m = r.store.find("merchants", "merId", r.p("merId"));
		String remark = r.p("upgradeRemark"), to = remark.equals("jfqb_p1") ? "E" : remark.equals("wlqb_ab") ? "C"
				: remark.equals("wlqb_bc") ? "D" : remark.replaceAll(".*_[a-e]?([a-e])$", "$1").toUpperCase();
		if (m == null) return page("升级失败", "商户不存在");
		if (remark.equals("sftx_kt")) m.put("isSimple", "Y");
		else if (to.matches("[A-E]")) m.put("merType", to);
		else return page("升级失败", "升级编号不正确");
		return page("升级成功", "升级金额：￥" + r.p("transAmt") + "<br>升级编号：" + remark);
	}

	/** An unused activation code makes the merchant level D. */
	Object popularize(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		Map<String, Object> refused = useCode(r);
		if (refused != null) return refused;
		m.put("merType", "D");
		return ok("开通成功");
	}

	/** Uses up the activation code tgCodeNo (table "tgCodes"): null when it was unused, else the refusal. */
	static Map<String, Object> useCode(Request r) {
		Map<String, String> c = r.store.find("tgCodes", "tgCodeNo", r.p("tgCodeNo"));
		if (c == null) return fail("001", "激活码不存在");
		if (!"N".equals(c.get("used"))) return fail("001", "激活码已被使用");
		c.put("used", "Y");
		return null;
	}

	/** The merchant's orders in the dates, of the transStat and gateId asked ("" = all), newest first, paged; totalTransAmt of all. */
	Object queryPayList(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		List<Map<String, String>> rows = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		for (Map<String, String> o : r.store.table("orders"))
			if (o.get("merId").equals(m.get("merId")) && r.inDates(o.get("createDate")) && (r.p("transStat").isEmpty()
					|| r.p("transStat").equals(o.get("transStat"))) && (r.p("gateId").isEmpty() || r.p("gateId").equals(o.get("gateId")))) {
				rows.add(o);
				total = total.add(new BigDecimal(o.get("transAmt")));
			}
		Map<String, Object> a = r.list(newest(rows));
		a.put("totalTransAmt", total.setScale(2, RoundingMode.HALF_UP));
		return a;
	}

	/** The paid amounts: all, today and this month. */
	Object queryHisPayAmt(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		BigDecimal tot = BigDecimal.ZERO, day = BigDecimal.ZERO, month = BigDecimal.ZERO;
		String today = Store.date(0);
		for (Map<String, String> o : r.store.table("orders"))
			if (o.get("merId").equals(m.get("merId")) && "S".equals(o.get("transStat"))) {
				BigDecimal amt = new BigDecimal(o.get("transAmt"));
				tot = tot.add(amt);
				if (o.get("createDate").equals(today)) day = day.add(amt);
				if (o.get("createDate").startsWith(today.substring(0, 6))) month = month.add(amt);
			}
		Map<String, Object> a = ok();
		a.put("totTransAmt", tot.setScale(2, RoundingMode.HALF_UP));
		a.put("dayTransAmt", day.setScale(2, RoundingMode.HALF_UP));
		a.put("monthTransAmt", month.setScale(2, RoundingMode.HALF_UP));
		return a;
	}

	Object queryMerBal(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		Map<String, Object> a = ok();
		Map<String, String> b = bal(r.store, m.get("merId"), r.p("acctType"));
		for (String k : new String[] {"acctBal", "frzBal", "avlBal"}) a.put(k, b.get(k));
		return a;
	}

	/** The merchant's settlement cards. */
	Object queryLiqCard(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> c : r.store.table("cards")) if (c.get("merId").equals(m.get("merId"))) rows.add(c);
		return r.list(rows);
	}

	/** A withdrawal to one of the merchant's cards: checks the trade password, the limits and the PAY0 available balance. */
	Object doLiq(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		Map<String, String> c = r.store.find("cards", "liqCardId", r.p("liqCardId"));
		if (c == null || !c.get("merId").equals(m.get("merId"))) return fail("001", "提现卡不存在");
		if (!r.p("transPwd").equalsIgnoreCase(m.get("transPwd"))) return fail("001", "交易密码错误");
		BigDecimal amt = money(r.p("liqAmt"));
		if (amt == null || amt.compareTo(new BigDecimal(m.get("minLiqAmt"))) < 0) return fail("001", "提现金额不能低于" + m.get("minLiqAmt") + "元");
		if (amt.compareTo(new BigDecimal(m.get("maxLiqAmt"))) > 0) return fail("001", "提现金额不能高于" + m.get("maxLiqAmt") + "元");
		Map<String, String> b = bal(r.store, m.get("merId"), "PAY0");
		if (amt.compareTo(new BigDecimal(b.get("avlBal"))) > 0) return fail("001", "可提现余额不足");
		credit(r.store, m.get("merId"), "PAY0", amt.negate());
		Map<String, String> l = new LinkedHashMap<>();
		l.put("transSeqId", r.store.nextId("liqs", "transSeqId"));
		l.put("merId", m.get("merId"));
		l.put("liqCardId", c.get("liqCardId"));
		l.put("openAcctId", c.get("openAcctId"));
		l.put("openAcctName", c.get("openAcctName"));
		l.put("transAmt", amt.setScale(2, RoundingMode.HALF_UP).toString());
		l.put("transFee", m.get(amt.compareTo(new BigDecimal(10000)) < 0 ? "feeRateLiq1" : "feeRateLiq2"));
		l.put("createDate", Store.date(0));
		l.put("createTime", Store.time());
		l.put("transStat", "I");
		l.put("failRemark", "");
		r.store.table("liqs").add(l);
		return ok("提现申请已提交");
	}

	/** The merchant's withdrawals in the dates, of the transStat asked ("" = all), newest first, paged. */
	Object queryLiqList(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> l : r.store.table("liqs"))
			if (l.get("merId").equals(m.get("merId")) && r.inDates(l.get("createDate"))
					&& (r.p("transStat").isEmpty() || r.p("transStat").equals(l.get("transStat")))) rows.add(l);
		return r.list(newest(rows));
	}

	/** A transfer of transAmt from the merchant's PAY0 to the PAY0 of the merchant whose loginId is mobile, kept in "transfers". */
	Object transfer(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		if (!r.p("transPwd").equalsIgnoreCase(m.get("transPwd"))) return fail("001", "交易密码错误");
		Map<String, String> to = r.store.find("merchants", "loginId", r.p("mobile"));
		if (to == null) return fail("001", "收款商户不存在");
		if (to == m) return fail("001", "不能转账给自己");
		BigDecimal amt = money(r.p("transAmt"));
		if (amt == null || amt.signum() <= 0) return fail("001", "转账金额不正确");
		if (amt.compareTo(new BigDecimal(bal(r.store, m.get("merId"), "PAY0").get("avlBal"))) > 0) return fail("001", "可转账余额不足");
		credit(r.store, m.get("merId"), "PAY0", amt.negate());
		credit(r.store, to.get("merId"), "PAY0", amt);
		Map<String, String> t = new LinkedHashMap<>();
		t.put("createDate", Store.date(0));
		t.put("createTime", Store.time());
		t.put("outMerId", m.get("merId"));
		t.put("inMerId", to.get("merId"));
		t.put("transAmt", amt.setScale(2, RoundingMode.HALF_UP).toString());
		r.store.table("transfers").add(t);
		return ok("转账成功");
	}

	/** The merchant's transfers out and in, newest first: the other merchant's merName and mobile, transAmt with - (out) or + (in). */
	Object queryTransferList(Request r) {
		Map<String, String> m = r.mer();
		if (m == null) return r.noMer();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> t : r.store.table("transfers")) {
			boolean out = m.get("merId").equals(t.get("outMerId"));
			if (!out && !m.get("merId").equals(t.get("inMerId"))) continue;
			Map<String, String> o = r.store.find("merchants", "merId", t.get(out ? "inMerId" : "outMerId"));
			Map<String, String> row = new LinkedHashMap<>();
			row.put("createDate", t.get("createDate"));
			row.put("createTime", t.get("createTime"));
			row.put("merName", o.get("merName"));
			row.put("mobile", o.get("loginId"));
			row.put("transAmt", (out ? "-" : "+") + t.get("transAmt"));
			rows.add(row);
		}
		return r.list(newest(rows));
	}

	/** The order that merId, transSeqId and credNo name, or null. */
	private static Map<String, String> order(Request r) {
		Map<String, String> o = r.store.find("orders", "transSeqId", r.p("transSeqId"));
		return o != null && o.get("merId").equals(r.p("merId")) && o.get("credNo").equals(r.p("credNo")) ? o : null;
	}

	/** A merchant's account of one type (table "balances"), made with zeros when it has none. */
	static Map<String, String> bal(Store st, String merId, String acctType) {
		for (Map<String, String> b : st.table("balances")) if (merId.equals(b.get("merId")) && acctType.equals(b.get("acctType"))) return b;
		Map<String, String> b = new LinkedHashMap<>();
		b.put("merId", merId);
		b.put("acctType", acctType);
		b.put("acctBal", "0.00");
		b.put("frzBal", "0.00");
		b.put("avlBal", "0.00");
		st.table("balances").add(b);
		return b;
	}

	/** Adds amt to the account's acctBal and avlBal. */
	static void credit(Store st, String merId, String acctType, BigDecimal amt) {
		Map<String, String> b = bal(st, merId, acctType);
		b.put("acctBal", new BigDecimal(b.get("acctBal")).add(amt).toString());
		b.put("avlBal", new BigDecimal(b.get("avlBal")).add(amt).toString());
	}

	private static List<Map<String, String>> newest(List<Map<String, String>> rows) {
		rows.sort(Comparator.comparing((Map<String, String> o) -> o.get("createDate") + o.get("createTime")).reversed());
		return rows;
	}

	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Request.Raw page(String title, String body) {
		return Request.page("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ body + "</p></body></html>");
	}

	/** A QR code of the text as a PNG (drawn with zxing). */
	static byte[] qrPng(String text) throws Exception {
		BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < bits.getWidth(); x++)
			for (int y = 0; y < bits.getHeight(); y++) img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
