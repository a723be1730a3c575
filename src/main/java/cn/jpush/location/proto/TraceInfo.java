package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class TraceInfo extends EmptyMessage {
	private static final TraceInfo defaultInstance = new TraceInfo();

	public static TraceInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static TraceInfoBuilder newBuilder() {
		return new TraceInfoBuilder();
	}

	public static TraceInfoBuilder newBuilder(TraceInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
