package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class AlertInfo extends EmptyMessage {
	private static final AlertInfo defaultInstance = new AlertInfo();

	public static AlertInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static AlertInfoBuilder newBuilder() {
		return new AlertInfoBuilder();
	}

	public static AlertInfoBuilder newBuilder(AlertInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
