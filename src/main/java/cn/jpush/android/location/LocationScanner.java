/*
 * Collects cell, Wi-Fi and cached-location readings for one location round and keeps them for
 * subclasses and for ScanHandler and WifiScanReceiver, which read and write its package-private
 * fields (state, busy, pendingWifiScan, lastScanTime, wifiResults, handler). The public
 * constructor chains through three private ones, which take the application context, build the
 * helpers, pick the appKey and set the two flags. startLocating takes a one-time snapshot, gated
 * by the permissions named in lookupStrings, and then calls the abstract scan(). requestScan moves
 * state from 1 to 2, starts the handler's polling and either starts a Wi-Fi scan or schedules
 * message 5. handler is not assigned here, so it must be set before requestScan runs.
 */
package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PermissionUtil;

import java.util.Date;

import org.json.JSONArray;

public abstract class LocationScanner {
    /**
     * Filled once by the static block; index 0 is the fallback appKey and indexes 1 to 4 are the
     * names passed to PermissionUtil.hasPermission.
     */
    private static final String[] lookupStrings;
    public static int scanIntervalMs;
    /**
     * When Wi-Fi is off and continuousScan is set, true makes requestScan only mark
     * pendingWifiScan, while false makes it schedule message 5 in 8000 ms.
     */
    public static boolean serviceEnabled;
    static boolean debugMode;
    JSONArray wifiResults;
    protected boolean locationReady;
    int lastCellCount;
    /**
     * Previous cell id reading; ScanHandler compares element 0 first and then the values at even
     * indexes.
     */
    int[] cellIds;
    ScanHandler handler;
    boolean busy;
    long lastScanTime;
    /**
     * Scan phase: requestScan acts only on 1 and sets 2, ScanHandler polls cells only while it is
     * 2, and message 5 sets 3.
     */
    int state;
    boolean pendingWifiScan;
    private int retryCount;
    private JSONArray cachedCells;
    private boolean wifiAvailable;
    private String cachedLocation;
    private boolean continuousScan = false;
    private boolean started = false;
    private final Date createdAt = new Date();
    boolean wifiOnly = false;
    private boolean locating = false;
    final BroadcastReceiver wifiReceiver = new WifiScanReceiver(this, (byte) 0);
    Context context;
    CellScanner cellScanner;
    WifiScanner wifiScanner;
    private LocationCache locationCache;
    public String appKey;

    public abstract void scan();

    static {
        // decodes the obfuscated lookup strings with a rotating XOR key
        String[] decoded = new String[5];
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
                        // Each char is XORed with a key picked by its position mod 5; position 7
                        // gives 7 % 5 = 2 and key 54, and position 10 wraps back to key 45.
                        switch (cursor % 5) {
                            case 0:
                                key = 45;
                                break;
                            case 1:
                                key = 70;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 13;
                                break;
                            default:
                                key = 14;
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
            // step starts at -1, so the default branch fills slot 0 and cases 0 to 3 fill slots 1
            // to 4; case 3 also publishes the array and sets the static defaults, and only then
            // does the outer loop end.
            switch (step) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    step = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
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
                    lookupStrings = decoded;
                    scanIntervalMs = 15000;
                    serviceEnabled = true;
                    debugMode = false;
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

    private LocationScanner(Context context) {
        this.context = context.getApplicationContext();
        this.cellScanner = new CellScanner(context);
        this.wifiScanner = new WifiScanner(context);
        this.locationCache = new LocationCache(context);
    }

    private LocationScanner(Context context, String appKey) {
        this(context);
        // A null or empty appKey falls back to lookupStrings[0], so appKey is set on every path.
        if (appKey == null || "".equals(appKey)) {
            this.appKey = lookupStrings[0];
        } else {
            this.appKey = appKey;
        }
    }

    private LocationScanner(Context context, String appKey, boolean wifiOnly) {
        this(context, appKey);
        this.wifiOnly = wifiOnly;
    }

    public LocationScanner(Context context, String appKey, boolean wifiOnly, boolean continuousScan) {
        this(context, appKey, wifiOnly);
        this.continuousScan = continuousScan;
    }

    static void debugToast(LocationScanner scanner, Object message) {
        if (debugMode) {
            message.toString();
            Logger.debug();
            Toast.makeText(scanner.context, String.valueOf(message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when all four permissions at lookupStrings 1 to 4 are granted; checking stops at
     * the first missing one.
     */
    static boolean hasRequiredPermissions(Context context) {
        return PermissionUtil.hasPermission(context, lookupStrings[3]) && PermissionUtil.hasPermission(context, lookupStrings[1]) && PermissionUtil.hasPermission(context, lookupStrings[2]) && PermissionUtil.hasPermission(context, lookupStrings[4]);
    }

    public final String getCachedLocation() {
        String location = this.locationCache.getLocation();
        if (location != null) {
            return location;
        }
        return "";
    }

    public final void setCachedCells(JSONArray cachedCells) {
        this.cachedCells = cachedCells;
    }

    /**
     * Returns null without the permission at lookupStrings[3]. Otherwise live cell infos win, and
     * cachedCells from the last startLocating or ScanHandler message 5 is the fallback, which may
     * itself be null.
     */
    public final JSONArray getCellInfos() {
        if (!PermissionUtil.hasPermission(this.context, lookupStrings[3])) {
            return null;
        }
        if (this.cellScanner.hasCellInfos()) {
            return this.cellScanner.getCellInfos();
        }
        return this.cachedCells;
    }

    public final void setWifiResults(JSONArray wifiResults) {
        this.wifiResults = wifiResults;
    }

    public final JSONArray getWifiResults() {
        return this.wifiResults;
    }

    /**
     * Acts only in state 1 and switches to 2 before posting message 1, because ScanHandler polls
     * cells only while state is 2.
     */
    public final void requestScan() {
        if (this.state == 1) {
            CellLocation.requestLocationUpdate();
            this.state = 2;
            this.handler.sendEmptyMessage(1);
            // With Wi-Fi on, a scan starts at once. With Wi-Fi off and continuousScan set,
            // lastScanTime is recorded and the wait depends on serviceEnabled. Otherwise message 5
            // is queued with no delay behind message 1, so the round ends right after one cell
            // poll.
            if (this.wifiScanner.getWifiManager().isWifiEnabled()) {
                this.wifiScanner.getWifiManager().startScan();
                this.pendingWifiScan = false;
            } else if (this.continuousScan) {
                this.lastScanTime = System.currentTimeMillis();
                if (serviceEnabled) {
                    this.pendingWifiScan = true;
                } else {
                    this.handler.sendEmptyMessageDelayed(5, 8000);
                }
            } else {
                this.handler.sendEmptyMessageDelayed(5, 0);
            }
        }
    }

    /**
     * The locating flag makes repeat calls do nothing until stopLocating clears it. This method
     * also forces continuousScan and wifiOnly to false, so the final check calls scan() whenever
     * started is false.
     */
    public final void startLocating() {
        if (!this.locating) {
            this.locating = true;
            this.continuousScan = false;
            this.wifiOnly = false;
            if (!PermissionUtil.hasPermission(this.context, lookupStrings[3])) {
                Logger.warn();
                this.cachedCells = null;
            } else {
                this.cachedCells = this.cellScanner.scanCells();
            }
            if (PermissionUtil.hasPermission(this.context, lookupStrings[1])) {
                // Wi-Fi results are read only when the permission at lookupStrings[1] is held and
                // either all four permissions are granted or PermissionUtil.canScanWifi allows it;
                // every other branch leaves wifiResults null.
                if (hasRequiredPermissions(this.context) || PermissionUtil.canScanWifi(this.context)) {
                    this.wifiAvailable = this.wifiScanner.isAvailable();
                    if (this.wifiAvailable) {
                        this.wifiResults = this.wifiScanner.getScanResults();
                    } else {
                        this.wifiResults = null;
                    }
                } else {
                    this.wifiResults = null;
                }
            } else {
                Logger.warn();
                this.wifiResults = null;
            }
            if (PermissionUtil.hasPermission(this.context, lookupStrings[4])) {
                // An unavailable cache clears cachedLocation; an available one is started, and a
                // stale or empty reading leaves cachedLocation unchanged.
                if (!this.locationCache.isAvailable()) {
                    this.cachedLocation = "";
                } else {
                    this.locationCache.start();
                    // only a non-empty location updated within the last 30 seconds is taken over
                    if (!"".equals(this.locationCache.getLocation()) && this.locationCache.getLocation() != null
                            && System.currentTimeMillis() - this.locationCache.getUpdateTime() < 30000) {
                        // A fresh reading resets retryCount; a reading updated 12 s ago passes the
                        // 30000 ms check, while one 45 s old does not.
                        this.retryCount = 0;
                        this.cachedLocation = this.locationCache.getLocation();
                    }
                }
            } else {
                Logger.warn();
                this.cachedLocation = "";
            }
            if (!this.started && !this.wifiOnly) {
                scan();
            }
        }
    }

    /**
     * Clears the flag so startLocating can run again, and stops the cache only under the same
     * permission and availability conditions under which startLocating started it.
     */
    public final void stopLocating() {
        this.locating = false;
        if (PermissionUtil.hasPermission(this.context, lookupStrings[4]) && this.locationCache.isAvailable()) {
            this.locationCache.stop();
        }
    }
}
