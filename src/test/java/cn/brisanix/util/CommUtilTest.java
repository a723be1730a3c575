/*
 * Checks CommUtil's input checks and text formats, MD5Hash's digest, and HttpRequest's answer when
 * nothing listens, each with fixed inputs and expected outputs; it runs as plain JUnit without
 * Robolectric.
 */
package cn.brisanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.HashMap;

import org.junit.Test;

import cn.brisanix.http.HttpRequest;

/** The checks and formats that the screens' jobs rest on. */
public class CommUtilTest {

	@Test
	public void validations() {
		// A mobile needs eleven digits and a leading 1; ten digits or a leading 2 both fail.
		assertTrue(CommUtil.isMp("13812345678"));
		assertFalse(CommUtil.isMp("1381234567"));
		assertFalse(CommUtil.isMp("23812345678"));
		assertTrue(CommUtil.isNumberCanWithDot("12.50"));
		assertTrue(CommUtil.isNumberCanWithDot("12"));
		// At most two decimals are accepted, and a lone dot is not a number.
		assertFalse(CommUtil.isNumberCanWithDot("12.505"));
		assertFalse(CommUtil.isNumberCanWithDot("1a"));
		assertFalse(CommUtil.isNumberCanWithDot("."));
		assertTrue(CommUtil.isNumber("6222020200112233"));
		assertFalse(CommUtil.isNumber("6222-0202"));
		assertTrue(CommUtil.isVerificationCode("abc123"));
		assertFalse(CommUtil.isVerificationCode("abc12"));
		assertEquals("4821", CommUtil.patternCode("您的验证码是4821，请勿泄露"));
	}

	@Test
	public void formats() {
		assertEquals("12.50", CommUtil.getCurrencyFormt("12.5"));
		// 12.999 gives 12.99, so the third decimal is dropped, not rounded up.
		assertEquals("12.99", CommUtil.getCurrencyFormt("12.999"));
		assertEquals("2017-01-02", CommUtil.addBarToDateString("20170102"));
		assertEquals("09:05:01", CommUtil.addColonToTimeString("090501"));
		assertEquals("138****5678", CommUtil.addBarToMobile("13812345678"));
		// Only the last four digits of the card are kept.
		assertEquals("2233", CommUtil.addBarToBankCardNo("6222020200112233"));
		// For the 18-character ID the first four and last four characters stay, with ten stars
		// between.
		assertEquals("1101**********1234", CommUtil.addBarTocertId("110101199001011234"));
		assertEquals("张**", CommUtil.addUser("张小明"));
		assertEquals("12", CommUtil.removeDecimal("12.50"));
		// Offsets can cross year and month ends: -1 from a year's first day gives the previous
		// year's last day, and +29 from the thirty-first of January passes through a 28-day
		// February.
		assertEquals("20161231", CommUtil.getNextDate("20170101", -1));
		assertEquals("20170301", CommUtil.getNextDate("20170131", 29));
	}

	@Test
	public void md5IsTheHexDigest() {
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", new MD5Hash().getMD5ofStr("123456"));
	}

	@Test
	public void refusedConnectionGives999999() throws Exception {
		// Binding port 0 gets a free port; closing it right away leaves nothing listening there,
		// so the request is refused.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		assertEquals("999999", HttpRequest.getResponse("http://127.0.0.1:" + port + "/login", new HashMap<String, String>()));
	}
}
