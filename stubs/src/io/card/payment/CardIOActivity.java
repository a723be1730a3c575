package io.card.payment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcelable;

/**
 * Stand-in for card.io's scan screen (the served card.io 5.5.1 lacks these members): a plain screen
 * with the members K uses. The scanner is a device, so nothing here scans.
 */
public class CardIOActivity extends Activity {
	// request code of the data-entry screen
	static int e = 1;
	// the image of the last scanned card
	static Bitmap a;
	// the overlay over the camera preview
	Overlay f;
	// the detected card
	Parcelable i;

	static void access$5400(CardIOActivity activity, Parcelable card) {
		activity.i = card;
	}

	/** The overlay: b() marks the detected card, a() gives its image. */
	static class Overlay {
		Bitmap cardImage;

		void b() {
		}

		Bitmap a() {
			return this.cardImage;
		}
	}
}
