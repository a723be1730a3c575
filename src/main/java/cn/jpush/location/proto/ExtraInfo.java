package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class ExtraInfo extends EmptyMessage {
	private static final ExtraInfo defaultInstance = new ExtraInfo();

	public static ExtraInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static ExtraInfoBuilder newBuilder() {
		return new ExtraInfoBuilder();
	}

	public static ExtraInfoBuilder newBuilder(ExtraInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
