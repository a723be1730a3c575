/*
 * Builds a CardIOActivity that requires an expiry, puts a card bundle and two bitmaps into its
 * fields, and runs a K on it once. The test then expects DataEntryActivity started for a result,
 * carrying the bundle and the expiry flag. It also expects the activity's i field to be cleared
 * and the static a to now hold the overlay's bitmap, with the previous one recycled.
 */
package io.card.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KTest {

	@Test
	public void handsTheDetectedCardToDataEntry() {
		CardIOActivity scan = Robolectric.buildActivity(CardIOActivity.class,
				new Intent().putExtra("io.card.payment.requireExpiry", true)).setup().get();
		Bundle card = new Bundle();
		card.putString("number", "4111111111111111");
		scan.i = card;
		scan.f = new CardIOActivity.Overlay();
		scan.f.cardImage = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The old static bitmap is kept so the test can check afterwards that it was recycled.
		Bitmap previous = CardIOActivity.a = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

		new K(scan).run();

		// Unlike getNextStartedActivity, this also carries the request code, so it can be compared
		// with CardIOActivity.e.
		ShadowActivity.IntentForResult next = shadowOf(scan).getNextStartedActivityForResult();
		assertEquals(DataEntryActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(CardIOActivity.e, next.requestCode);
		assertEquals("4111111111111111", next.intent.getBundleExtra("io.card.payment.scanResult").getString("number"));
		assertTrue(next.intent.getBooleanExtra("io.card.payment.requireExpiry", false));
		assertNull(scan.i);
		assertSame(scan.f.cardImage, CardIOActivity.a);
		assertTrue(previous.isRecycled());
	}
}
