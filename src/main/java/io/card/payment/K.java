/*
 * Runs on behalf of CardIOActivity to hand off to DataEntryActivity. It leaves fullscreen,
 * refreshes the activity's static object a from field f and attaches the pending scan result i. It
 * then starts the next screen for a result with request code e.
 */
package io.card.payment;

import android.content.Intent;
import android.view.WindowManager;

final class K
        implements Runnable {
    private CardIOActivity a;

    K(CardIOActivity activity) {
        this.a = activity;
    }

    @Override
    public final void run() {
        this.a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Intent intent = new Intent(a, DataEntryActivity.class);
        // When f exists, f.b() runs first. The previous static a is recycled unless it already is,
        // and then it is replaced by f.a().
        if (a.f != null) {
            this.a.f.b();
            if ((CardIOActivity.a != null) && (!CardIOActivity.a.isRecycled())) {
                CardIOActivity.a.recycle();
            }
            CardIOActivity.a = this.a.f.a();
        }
        if (this.a.i != null) {
            intent.putExtra("io.card.payment.scanResult", this.a.i);
            CardIOActivity.access$5400(this.a, null);
        }
        // The launching intent's extras are added after the scan result, so an equal key among
        // them would replace it.
        intent.putExtras(this.a.getIntent());
        // The next screen is kept out of history and recents and opens without a transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.a.startActivityForResult(intent, CardIOActivity.e);
    }
}
