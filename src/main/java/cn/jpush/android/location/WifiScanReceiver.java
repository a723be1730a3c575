/*
 * Handles Wi-Fi broadcasts for one LocationScanner along one of two paths. Unless the scanner is
 * wifiOnly with all four permissions granted, a broadcast whose int extra lookupStrings[2] is 3
 * starts a Wi-Fi scan, stores the results on the scanner, unregisters the scanner's receiver and
 * calls scan() when not wifiOnly. In the wifiOnly path, and only while state is 2, the action
 * lookupStrings[1] reschedules message 5. When pendingWifiScan is set, the action lookupStrings[0]
 * with extra value 2 sets locationReady and clears busy.
 */
package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

final class WifiScanReceiver extends BroadcastReceiver {
    private static final String[] lookupStrings;
    final LocationScanner scanner;

    private WifiScanReceiver(LocationScanner scanner) {
        this.scanner = scanner;
    }

    /**
     * The byte parameter only selects this package-visible constructor and is never read.
     */
    WifiScanReceiver(LocationScanner scanner, byte ignored) {
        this(scanner);
    }

    static {
        // decodes the obfuscated lookup strings with a rotating XOR key
        String[] decoded = new String[3];
        String encoded = "";
        int step = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int pending;
            if (length > 1) {
                pos = 0;
                pending = 0;
            } else {
                pos = 0;
                pending = 1;
            }
            decode:
            while (true) {
                if (pending != 0) {
                    int cursor = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        switch (cursor % 5) {
                            case 0:
                                key = 19;
                                break;
                            case 1:
                                key = 108;
                                break;
                            case 2:
                                key = 112;
                                break;
                            case 3:
                                key = 13;
                                break;
                            default:
                                key = 79;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = cursor + 1;
                        if (length != 0) {
                            pending = 0;
                            continue decode;
                        }
                        buffer = chars;
                        cursor = pos;
                        pos = length;
                    }
                }
                if (length <= pos) {
                    break;
                }
                pending = 1;
            }
            String value = new String(chars).intern();
            // Three slots: the default branch fills slot 0, case 0 fills slot 1, and case 1 fills
            // slot 2 and publishes the array.
            switch (step) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    lookupStrings = decoded;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean isLocating = true;
        if (!this.scanner.wifiOnly || !LocationScanner.hasRequiredPermissions(this.scanner.context)) {
            // A missing extra reads as 4, so only an explicit 3 starts the scan.
            if (intent.getIntExtra(lookupStrings[2], 4) == 3) {
                WifiManager wifiManager = this.scanner.wifiScanner.getWifiManager();
                if (wifiManager != null && wifiManager.startScan()) {
                    try {
                        this.scanner.wifiResults = this.scanner.wifiScanner.getScanResults();
                        // The receiver unregisters after the results are read, so it fires once
                        // per registration. Any exception from these calls is caught and printed,
                        // and the broadcast still returns normally.
                        this.scanner.context.unregisterReceiver(this.scanner.wifiReceiver);
                        if (!this.scanner.wifiOnly) {
                            this.scanner.scan();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return;
        } else if (this.scanner.state != 2) {
            isLocating = false;
        }
        if (isLocating) {
            String action = intent.getAction();
            if (lookupStrings[1].equals(action)) {
                this.scanner.handler.removeMessages(5);
                // Pending message 5 is always cancelled first. It is re-posted at once if
                // lastScanTime is at most 4000 ms old, and with a 4000 ms delay otherwise: a scan
                // started 1 s earlier finishes now, and one started 6 s earlier finishes 4 s
                // later.
                if (System.currentTimeMillis() - this.scanner.lastScanTime > 4000L) {
                    isLocating = false;
                }
                if (isLocating) {
                    this.scanner.handler.sendEmptyMessage(5);
                    return;
                }
                this.scanner.handler.sendEmptyMessageDelayed(5, 4000L);
            } else if (this.scanner.pendingWifiScan) {
                if (lookupStrings[0].equals(action) && intent.getIntExtra(lookupStrings[2], 4) == 2) {
                    this.scanner.locationReady = true;
                    this.scanner.busy = false;
                    Logger.debug();
                }
            }
        }
    }
}
