package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class DeviceInfo extends EmptyMessage {
	private static final DeviceInfo defaultInstance = new DeviceInfo();

	public static DeviceInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static DeviceInfoBuilder newBuilder() {
		return new DeviceInfoBuilder();
	}

	public static DeviceInfoBuilder newBuilder(DeviceInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
