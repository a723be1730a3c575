package io.card.payment;

import android.content.Intent;

final class K
        implements Runnable {
    private CardIOActivity a;

    K(CardIOActivity activity) {
        this.a = activity;
    }

    @Override
    public final void run() {
        this.a.getWindow().clearFlags(1024);
        this.a.getWindow().addFlags(512);
        Intent intent = new Intent(a, DataEntryActivity.class);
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
        intent.putExtras(this.a.getIntent());
        intent.addFlags(1082195968);
        this.a.startActivityForResult(intent, CardIOActivity.e);
    }
}
