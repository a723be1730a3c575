package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class PingInfo extends EmptyMessage {
	private static final PingInfo defaultInstance = new PingInfo();

	public static PingInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static PingInfoBuilder newBuilder() {
		return new PingInfoBuilder();
	}

	public static PingInfoBuilder newBuilder(PingInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
