package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class DeviceStateInfo extends EmptyMessage {
	private static final DeviceStateInfo defaultInstance = new DeviceStateInfo();

	public static DeviceStateInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static DeviceStateInfoBuilder newBuilder() {
		return new DeviceStateInfoBuilder();
	}

	public static DeviceStateInfoBuilder newBuilder(DeviceStateInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
