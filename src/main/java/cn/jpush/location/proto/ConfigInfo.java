package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class ConfigInfo extends EmptyMessage {
	private static final ConfigInfo defaultInstance = new ConfigInfo();

	public static ConfigInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static ConfigInfoBuilder newBuilder() {
		return new ConfigInfoBuilder();
	}

	public static ConfigInfoBuilder newBuilder(ConfigInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
