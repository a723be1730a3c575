package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class CrashInfo extends EmptyMessage {
	private static final CrashInfo defaultInstance = new CrashInfo();

	public static CrashInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static CrashInfoBuilder newBuilder() {
		return new CrashInfoBuilder();
	}

	public static CrashInfoBuilder newBuilder(CrashInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
