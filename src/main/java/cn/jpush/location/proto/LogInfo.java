package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class LogInfo extends EmptyMessage {
	private static final LogInfo defaultInstance = new LogInfo();

	public static LogInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static LogInfoBuilder newBuilder() {
		return new LogInfoBuilder();
	}

	public static LogInfoBuilder newBuilder(LogInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
