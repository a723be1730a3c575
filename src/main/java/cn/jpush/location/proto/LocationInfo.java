package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class LocationInfo extends EmptyMessage {
	private static final LocationInfo defaultInstance = new LocationInfo();

	public static LocationInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static LocationInfoBuilder newBuilder() {
		return new LocationInfoBuilder();
	}

	public static LocationInfoBuilder newBuilder(LocationInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
