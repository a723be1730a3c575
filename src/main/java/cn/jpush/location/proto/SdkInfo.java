package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class SdkInfo extends EmptyMessage {
	private static final SdkInfo defaultInstance = new SdkInfo();

	public static SdkInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static SdkInfoBuilder newBuilder() {
		return new SdkInfoBuilder();
	}

	public static SdkInfoBuilder newBuilder(SdkInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
