package io.card.payment;

import android.app.Activity;

/** Stand-in for card.io's data-entry screen (outside code): a plain screen that K starts with the scanned card. */
public class DataEntryActivity extends Activity {
}
