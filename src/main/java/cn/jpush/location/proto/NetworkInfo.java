package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class NetworkInfo extends EmptyMessage {
	private static final NetworkInfo defaultInstance = new NetworkInfo();

	public static NetworkInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static NetworkInfoBuilder newBuilder() {
		return new NetworkInfoBuilder();
	}

	public static NetworkInfoBuilder newBuilder(NetworkInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
