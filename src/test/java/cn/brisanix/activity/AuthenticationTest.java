/*
 * Exercises real-name verification end to end against the test server: a three-screen scan path, a
 * two-screen manual path, the checks each screen makes before moving on, the state check on entry,
 * and the result screen. Card scanners and the camera are answered through Robolectric's record of
 * startActivityForResult calls. Photos are written into the URI each screen passes as
 * EXTRA_OUTPUT. Each path ends by asserting what the server stored and that the app's own image
 * files were deleted after sending. The @Before hook gives every test a resolvable camera and
 * mounted storage.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import cn.brisanix.AppTestBase;
import cn.brisanix.R;

import com.sensetime.bankcard.BankCard;
import com.sensetime.bankcard.BankCardActivity;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;

/** Real-name verification: the scan path, the manual path, and "my verification". */
public class AuthenticationTest extends AppTestBase {

	/**
	 * Registers an activity that resolves ACTION_IMAGE_CAPTURE and marks external storage mounted,
	 * so the photo steps have a started camera intent to answer.
	 */
	@Before
	public void camera() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "camera";
		ri.activityInfo.name = "camera.Camera";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ri);
	}

	/**
	 * Gives a real, decodable JPEG, so screens that decode the returned picture get valid image
	 * data.
	 */
	static byte[] jpeg() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, b);
		return b.toByteArray();
	}

	/** The device's answer to the activity's last startActivityForResult; returns what was started. */
	Intent answer(Activity a, int code, Intent data) {
		// Takes the next pending request, so calls answer requests in the order the screen made
		// them. Idling the main looper then runs the result handling and anything it posts before
		// the test reads the screen.
		IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(f.intent, code, data);
		shadowOf(Looper.getMainLooper()).idle();
		return f.intent;
	}

	/** Taps a photo slot; the camera writes a picture to EXTRA_OUTPUT, whose path is returned. */
	String photo(Activity a, int slot) throws Exception {
		return photo(a, slot, jpeg());
	}

	/**
	 * The bytes are written before the result is sent, so the screen finds its file filled when it
	 * handles RESULT_OK. peek leaves the request in place for answer to consume.
	 */
	String photo(Activity a, int slot, byte[] picture) throws Exception {
		click(a, slot);
		Intent camera = shadowOf(a).peekNextStartedActivityForResult().intent;
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
			o.write(picture);
		}
		answer(a, Activity.RESULT_OK, new Intent());
		// The returned value is the URI path; callers strip the leading "/files" to find the file
		// under getFilesDir().
		return out.getPath();
	}

	String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** Waits for the dialog and taps its positive button. */
	void ok(String msg) {
		press(alert(msg), DialogInterface.BUTTON_POSITIVE);
	}

	Map<String, String> mer(String merId) {
		return server.store().find("merchants", "merId", merId);
	}

	@Test
	public void scanPath() throws Exception {
		login("13800138002", "123456");
		Authentication1 a1 = start(Authentication1.class);
		click(a1, R.id.iv_facade);
		// Result code 1 with a scan result and rectified image imitates the ID card scanner. The
		// returned intent shows the front-side scanner was the one started.
		Intent scan = answer(a1, 1, new Intent().putExtra("com.sensetime.card.scanResult",
				new IDCard(IDCard.Side.FRONT, "李四", "11010119900307123X", null, null)).putExtra("com.sensetime.card.rectifiedImage", jpeg()));
		assertEquals(IDCardActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(IDCardRecognizer.Mode.FRONT, scan.getSerializableExtra("com.sensetime.idcard.recognizeMode"));
		assertEquals("11010119900307123X", text(a1, R.id.tv_number));
		click(a1, R.id.btn_cardnext);
		Intent to2 = next();
		assertEquals("李四", to2.getStringExtra("cardName"));
		// The first screen saves the card image in the app's files, where the third screen picks
		// it up.
		assertTrue(new File(app.getFilesDir(), "cardImage.jpg").exists());

		Authentication2 a2 = start(Authentication2.class, to2);
		click(a2, R.id.card_image);
		assertEquals(BankCardActivity.class.getName(), answer(a2, 1, new Intent().putExtra("com.sensetime.card.scanResult",
				new BankCard("招商银行", "6225880112345678")).putExtra("com.sensetime.card.rectifiedImage", jpeg())).getComponent().getClassName());
		assertEquals("招商银行", text(a2, R.id.bank_name));
		click(a2, R.id.btn_bank_next);
		Intent to3 = next();
		// The scanned bank name is turned into code "308", passed on with the card number.
		assertEquals("308", to3.getStringExtra("bankCode"));
		assertEquals("6225880112345678", to3.getStringExtra("bankNo"));

		Authentication3 a3 = start(Authentication3.class, to3);
		click(a3, R.id.photo_template);
		String page = next().getStringExtra("url");
		assertEquals("file:///android_asset/phototemplate0001.html", page);
		// Opening the asset by the page's file name proves the page the URL points at ships with
		// the app.
		app.getAssets().open(page.substring(page.lastIndexOf('/') + 1)).close();
		String man = photo(a3, R.id.auth_manCard);
		assertTrue(man.startsWith("/files/")); // the app's own folder, not the shared camera one
		click(a3, R.id.button1);
		ok("已提交实名认证！");
		// The photo path minus "/files" locates it under getFilesDir(). After submission both it
		// and cardImage.jpg must be gone.
		assertFalse(new File(app.getFilesDir(), man.substring("/files".length())).exists()); // sent, so removed
		assertFalse(new File(app.getFilesDir(), "cardImage.jpg").exists());
		assertEquals(MainAct.class.getName(), next().getComponent().getClassName());
		// Submission leaves the merchant in state "I" with the scanned certificate number, three
		// attachment rows and the card on file.
		assertEquals("I", mer("100002").get("isAuthentication"));
		assertEquals("11010119900307123X", mer("100002").get("certId"));
		assertEquals(3, server.store().table("attachments").size());
		Map<String, String> card = server.store().find("cards", "merId", "100002");
		assertEquals("招商银行", card.get("openBankName"));
		assertEquals("6225880112345678", card.get("openAcctId"));
	}

	@Test
	public void scanChecks() throws Exception {
		login("13800138002", "123456");
		Authentication1 a1 = start(Authentication1.class);
		// Each scan screen refuses to go on before its scan, with a toast instead of starting the
		// next screen.
		click(a1, R.id.btn_cardnext);
		assertEquals("请扫描身份证信息", toast());

		Authentication2 a2 = start(Authentication2.class);
		click(a2, R.id.btn_bank_next);
		assertEquals("请扫描银行卡信息", toast());
		click(a2, R.id.card_image);
		// A bank outside the supported list brings up a dialog titled as unsupported instead of
		// filling the form.
		answer(a2, 1, new Intent().putExtra("com.sensetime.card.scanResult", new BankCard("某某村镇银行", "6225880112345678"))
				.putExtra("com.sensetime.card.rectifiedImage", jpeg()));
		assertEquals("暂不支持此银行卡", String.valueOf(shadowOf(dialog()).getTitle()));
		click(a2, R.id.card_image);
		// An empty number from the scanner leaves the field empty, so the next tap fails the empty
		// check. The eight-digit "62258801" then fails the format check.
		answer(a2, 1, new Intent().putExtra("com.sensetime.card.scanResult", new BankCard("招商银行", ""))
				.putExtra("com.sensetime.card.rectifiedImage", jpeg()));
		click(a2, R.id.btn_bank_next);
		assertEquals("银行卡号不能为空", toast());
		type(a2, R.id.card_number, "62258801");
		click(a2, R.id.btn_bank_next);
		assertEquals("银行卡号格式不正确", toast());

		for (String f : new String[] {Authentication3.cardImage, Authentication3.bankImage}) // as the scan screens leave them
			try (OutputStream o = new FileOutputStream(app.getFilesDir() + f)) {
				o.write(jpeg());
			}
		// bankCode "999" is one the server refuses, as the toast awaited below shows.
		Intent to3 = new Intent(app, Authentication3.class).putExtra("cardName", "李四").putExtra("cardNo", "11010119900307123X")
				.putExtra("bankNo", "6225880112345678").putExtra("bankCode", "999");
		Authentication3 a3 = start(Authentication3.class, to3);
		click(a3, R.id.button1);
		assertEquals("请拍摄手持身份证正面", toast());
		// The server refuses the card: the chain stops before the verification request.
		photo(a3, R.id.auth_manCard);
		click(a3, R.id.button1);
		waitFor(() -> "暂不支持此银行".equals(toast()));
		// The state is still "A", so the merchant record was not changed.
		assertEquals("A", mer("100002").get("isAuthentication"));
	}

	@Test
	public void manualPath() throws Exception {
		login("13800138002", "123456");
		// Built with a controller rather than start, so the same instance can be taken through the
		// lifecycle below.
		ActivityController<AuthenticationActivity> c = Robolectric.buildActivity(AuthenticationActivity.class).setup();
		AuthenticationActivity a = c.get();
		// The name is filled from the logged-in merchant, not typed.
		assertEquals("李四", text(a, R.id.auth_text_card_name));
		click(a, R.id.auth_text_bank_name);
		// Item 11 of the bank list is the bank that is later sent with code "308".
		shadowOf(dialog()).clickOnItem(11);
		assertEquals("招商银行", text(a, R.id.auth_text_bank_name));
		type(a, R.id.reg2_edit_cert_no, "11010119900307123X");
		type(a, R.id.auth_edit_card_no, "6225880112345678");
		c.pause().stop().restart().start().resume(); // away and back: the entries and the bank stay
		assertEquals("招商银行", text(a, R.id.auth_text_bank_name));
		assertEquals("6225880112345678", text(a, R.id.auth_edit_card_no));
		click(a, R.id.btn_next);
		Intent to2 = next();
		assertEquals("308", to2.getStringExtra("bankCode"));

		// Three photos must all be taken before submit is accepted; manualChecks shows the order
		// of the refusals.
		AuthenticationActivity2 a2 = start(AuthenticationActivity2.class, to2);
		String positive = photo(a2, R.id.auth_cardPositive);
		assertTrue(positive.startsWith("/files/"));
		photo(a2, R.id.auth_cardReverse);
		photo(a2, R.id.auth_manCard);
		click(a2, R.id.button1);
		ok("已提交认证资料，请等待审核！");
		// After submission the front photo is removed from the app's files.
		assertFalse(new File(app.getFilesDir(), positive.substring("/files".length())).exists());
		assertEquals(MainAct.class.getName(), next().getComponent().getClassName());
		assertEquals("I", mer("100002").get("isAuthentication"));
		assertEquals("6225880112345678", server.store().find("cards", "merId", "100002").get("openAcctId"));
		assertEquals(3, server.store().table("attachments").size());
	}

	@Test
	public void manualChecks() throws Exception {
		login("13800138002", "123456");
		AuthenticationActivity a = start(AuthenticationActivity.class);
		// The checks run in a fixed order: bank, certificate present, card present, card format,
		// certificate format. Each tap fills the next missing piece, so the toasts come in that
		// order. The ten-digit "1101011990" passes the presence check but fails the 18-or-15-digit
		// rule once the card is valid.
		click(a, R.id.btn_next);
		assertEquals("请选择结算银行！", toast());
		click(a, R.id.auth_text_bank_name);
		shadowOf(dialog()).clickOnItem(0);
		click(a, R.id.btn_next);
		assertEquals("请填写身份证号！", toast());
		type(a, R.id.reg2_edit_cert_no, "1101011990");
		click(a, R.id.btn_next);
		assertEquals("请填写结算卡号！", toast());
		type(a, R.id.auth_edit_card_no, "6222-0202");
		click(a, R.id.btn_next);
		assertEquals("结算卡号格式不正确！", toast());
		type(a, R.id.auth_edit_card_no, "6222020200112233");
		click(a, R.id.btn_next);
		assertEquals("请输入18位或15位正确的身份证号", toast());

		AuthenticationActivity2 a2 = start(AuthenticationActivity2.class);
		click(a2, R.id.button1);
		assertEquals("请拍摄身份证和银行卡正面！", toast());
		// A picture that cannot be read is not kept as the photo: it has to be taken again.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		assertFalse(new File(app.getFilesDir(), photo(a2, R.id.auth_cardPositive, "no picture".getBytes()).substring("/files".length())).exists());
		ShadowBitmapFactory.setAllowInvalidImageData(true);
		// The same first-photo toast shows the failed picture was not counted.
		click(a2, R.id.button1);
		assertEquals("请拍摄身份证和银行卡正面！", toast());
		photo(a2, R.id.auth_cardPositive);
		click(a2, R.id.button1);
		assertEquals("请拍摄身份证和银行卡反面！", toast());
		photo(a2, R.id.auth_cardReverse);
		click(a2, R.id.button1);
		assertEquals("请拍摄手持身份证和银行卡正面！", toast());
	}

	@Test
	public void statusCheck() throws Exception {
		// Each login picks a merchant in a different state. The first is already verified, and its
		// screen finishes after OK. The next is under review and only gets an alert.
		login("13800138001", "123456");
		AuthenticationActivity2 a = start(AuthenticationActivity2.class);
		ok("您已经为实名状态！");
		assertTrue(a.isFinishing());
		login("13800138003", "123456");
		start(AuthenticationActivity2.class);
		alert("您的实名正在审核中！");
		// An unknown sessionId makes the check fail, and the screen sends the user to LoginAct.
		// The wait covers the asynchronous request.
		pos().edit().putString("sessionId", "gone").commit();
		start(AuthenticationActivity2.class);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(LoginAct.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void myVerification() throws Exception {
		login("13800138001", "123456");
		// The certificate number comes from preferences and is masked to its first and last four
		// characters: "110101199003071234" shows as "1101**********1234". The 19-digit card number
		// keeps the same four and four.
		pos().edit().putString("certId", "110101199003071234").commit();
		RenZhengJieGuoActivity a = start(RenZhengJieGuoActivity.class);
		waitFor(() -> text(a, R.id.tv_yinhang_name).length() > 0);
		assertEquals("中国工商银行", text(a, R.id.tv_yinhang_name));
		assertEquals("6222***********3445", text(a, R.id.tv_yinhangkahao));
		assertEquals("张三", text(a, R.id.tv_renzheng_name));
		assertEquals("1101**********1234", text(a, R.id.tv_renzheng_cardnum));

		login("13800138002", "123456");
		RenZhengJieGuoActivity b = start(RenZhengJieGuoActivity.class);
		// This merchant has no bound card, so the screen asks for one and finishes on OK.
		ok("您还未绑定银行卡，请去绑卡");
		assertTrue(b.isFinishing());
	}
}
