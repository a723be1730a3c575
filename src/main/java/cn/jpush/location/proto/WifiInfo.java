package cn.jpush.location.proto;

/** The wifi part of a ScanResult; the code names no fields in it. */
public final class WifiInfo extends EmptyMessage {
	private static final WifiInfo defaultInstance = new WifiInfo();

	public static WifiInfo getDefaultInstance() {
		return defaultInstance;
	}
}
