package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class AppInfo extends EmptyMessage {
	private static final AppInfo defaultInstance = new AppInfo();

	public static AppInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static AppInfoBuilder newBuilder() {
		return new AppInfoBuilder();
	}

	public static AppInfoBuilder newBuilder(AppInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
