package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONArray;

/** Stand-in for JPush's location SDK (outside code, not served): the wifi scanner LocationScanner, ScanHandler and WifiScanReceiver call; a plain stand-in with no results. */
public class WifiScanner {
	private final Context context;

	public WifiScanner(Context context) {
		this.context = context.getApplicationContext();
	}

	public WifiManager getWifiManager() {
		return (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isAvailable() {
		return false;
	}

	public JSONArray getScanResults() {
		return null;
	}
}
