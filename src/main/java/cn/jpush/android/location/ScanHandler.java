/*
 * Times one scan round for the LocationScanner it serves, driven by message codes. Message 1
 * resets the best cell reading and falls through to 2, which polls cells every 600 ms while state
 * is 2. Message 5 ends the round: it sets state 3 and hands the best cells and any Wi-Fi results
 * to the scanner. Message 10 checks whether the cells changed and then reports the change, checks
 * again after scanIntervalMs, or calls requestScan. Messages are ignored unless scanner.handler is
 * this instance, so a replaced handler's queued messages do nothing.
 */
package cn.jpush.android.location;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class ScanHandler extends Handler {
    private static final String[] lookupStrings;
    LocationScanner scanner;
    /**
     * Message 1 resets this to Float.MIN_VALUE, the smallest positive float. Every poll compares
     * against the same fixed constant, so only the first non-null reading in a round is stored.
     */
    private float bestScore;
    private JSONArray bestCells;

    static {
        // decodes the obfuscated lookup strings with a rotating XOR key
        String[] decoded = new String[6];
        int index = 0;
        String encoded = "";
        int step = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length > 1) {
                pending = 0;
            } else {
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
                        // Same per-position scheme with keys 111, 77, 106, 66 and 118; position 4
                        // gives 4 % 5 = 4 and key 118.
                        switch (cursor % 5) {
                            case 0:
                                key = 111;
                                break;
                            case 1:
                                key = 77;
                                break;
                            case 2:
                                key = 106;
                                break;
                            case 3:
                                key = 66;
                                break;
                            default:
                                key = 118;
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
            // Six slots: the default branch fills slot 0, cases 0 to 4 fill slots 1 to 5, and case
            // 4 publishes the array and ends the loop.
            switch (step) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    index = 3;
                    encoded = "";
                    step = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    index = 4;
                    encoded = "";
                    step = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    index = 5;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    decoded[index] = value;
                    lookupStrings = decoded;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.scanner.handler == this) {
            switch (msg.what) {
                case 1:
                    this.bestCells = null;
                    this.bestScore = Float.MIN_VALUE;
                // There is no break after case 1, so the reset is followed at once by the first
                // poll.
                case 2:
                    if (this.scanner.state == 2) {
                        JSONArray cells = this.scanner.cellScanner.scanCells();
                        this.scanner.cellScanner.refresh();
                        if (!(cells == null || 1.0653532E09F <= this.bestScore)) {
                            this.bestCells = cells;
                            this.bestScore = 1.0653532E09F;
                        }
                        // Re-posts itself every 600 ms; the chain stops once state leaves 2 or
                        // message 5 removes the pending poll.
                        sendEmptyMessageDelayed(2, 600);
                        return;
                    }
                    return;
                case 5:
                    if (this.scanner.state == 2) {
                        // Cancels pending polls and change checks before moving to state 3, so no
                        // queued message continues this round.
                        removeMessages(2);
                        removeMessages(10);
                        this.scanner.state = 3;
                        if (this.scanner.cellScanner.hasCellIds()) {
                            this.scanner.cellScanner.getCellIds();
                        }
                        // Slot 0 holds the best cell reading and slot 1 the Wi-Fi results, which
                        // stay null when the scanner is unavailable; a null slot leaves the
                        // scanner's stored value unchanged.
                        JSONArray[] scanResults = new JSONArray[]{this.bestCells, null};
                        if (this.scanner.wifiScanner.isAvailable()) {
                            scanResults[1] = this.scanner.wifiScanner.getScanResults();
                        }
                        if (this.bestCells != null) {
                            new StringBuilder(lookupStrings[2]).append(this.bestCells.toString());
                            Logger.info();
                            this.scanner.setCachedCells(this.bestCells);
                        }
                        if (scanResults[1] != null) {
                            new StringBuilder(lookupStrings[1]).append(scanResults[1].toString());
                            Logger.info();
                            this.scanner.setWifiResults(scanResults[1]);
                        }
                        LocationScanner.debugToast(this.scanner, lookupStrings[3]);
                        return;
                    }
                    return;
                case 10:
                    // The change check runs only in state 1 with busy false; in any other case the
                    // message is dropped.
                    if (this.scanner.state == 1 && !this.scanner.busy) {
                        if (this.scanner.cellScanner.hasCellIds()) {
                            // Without a previous reading nothing is requested; an empty current
                            // reading skips the comparison and falls through to requestScan.
                            if (this.scanner.cellIds == null || this.scanner.cellIds.length == 0) {
                                return;
                            }
                            int[] readingIds = this.scanner.cellScanner.getCellIds();
                            if (readingIds.length != 0) {
                                int commonCount;
                                // A different first id shows the toast at lookupStrings[0] and
                                // then requests a scan. A matching first id leads to a comparison
                                // of the values at even indexes, and that path never requests a
                                // scan.
                                if (this.scanner.cellIds[0] == readingIds[0]) {
                                    List<Integer> lastIds = new ArrayList(this.scanner.cellIds.length / 2);
                                    List<Integer> currIds = new ArrayList(readingIds.length / 2);
                                    int n = this.scanner.cellIds.length;
                                    for (int i = 0; i < n; i += 2) {
                                        lastIds.add(Integer.valueOf(this.scanner.cellIds[i]));
                                    }
                                    for (n = 0; n < readingIds.length; n += 2) {
                                        currIds.add(Integer.valueOf(readingIds[n]));
                                    }
                                    commonCount = 0;
                                    for (Integer id : lastIds) {
                                        if (currIds.contains(id)) {
                                            commonCount++;
                                        }
                                    }
                                    // Example: previous ids A, B, C and current ids A, D give
                                    // common 1, lost 2 and gained 1; 2 + 1 > 1, so the counts are
                                    // shown. Previous A, B and current A, B give 0 + 0 > 2, which
                                    // is false, so nothing is shown.
                                    int lostCount = lastIds.size() - commonCount;
                                    int gotCount = currIds.size() - commonCount;
                                    if (lostCount + gotCount > commonCount) {
                                        StringBuilder reason = new StringBuilder().append(lostCount).append(lookupStrings[5]);
                                        reason.append(gotCount).append(lookupStrings[4]);
                                        reason.append(commonCount);
                                        LocationScanner.debugToast(this.scanner, reason.toString());
                                        return;
                                    }
                                    return;
                                }
                                LocationScanner.debugToast(this.scanner, lookupStrings[0]);
                            }
                        } else if (this.scanner.lastCellCount != this.scanner.cellScanner.getCellCount()) {
                            sendEmptyMessageDelayed(10, LocationScanner.scanIntervalMs);
                            return;
                        }
                        this.scanner.requestScan();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
