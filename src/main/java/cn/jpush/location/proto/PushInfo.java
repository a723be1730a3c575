package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class PushInfo extends EmptyMessage {
	private static final PushInfo defaultInstance = new PushInfo();

	public static PushInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static PushInfoBuilder newBuilder() {
		return new PushInfoBuilder();
	}

	public static PushInfoBuilder newBuilder(PushInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
