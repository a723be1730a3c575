package cn.jpush.android.location;

import android.content.Context;

/** Stand-in for JPush's location SDK (outside code, not served): the last known location LocationScanner takes over; a plain stand-in that has none. */
public class LocationCache {

	public LocationCache(Context context) {
	}

	public boolean isAvailable() {
		return false;
	}

	public void start() {
	}

	public void stop() {
	}

	public String getLocation() {
		return null;
	}

	public long getUpdateTime() {
		return 0;
	}
}
