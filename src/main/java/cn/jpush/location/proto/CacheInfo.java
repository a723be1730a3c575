package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class CacheInfo extends EmptyMessage {
	private static final CacheInfo defaultInstance = new CacheInfo();

	public static CacheInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static CacheInfoBuilder newBuilder() {
		return new CacheInfoBuilder();
	}

	public static CacheInfoBuilder newBuilder(CacheInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
