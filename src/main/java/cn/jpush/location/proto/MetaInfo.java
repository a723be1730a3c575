package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class MetaInfo extends EmptyMessage {
	private static final MetaInfo defaultInstance = new MetaInfo();

	public static MetaInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static MetaInfoBuilder newBuilder() {
		return new MetaInfoBuilder();
	}

	public static MetaInfoBuilder newBuilder(MetaInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
