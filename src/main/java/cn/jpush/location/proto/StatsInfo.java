package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class StatsInfo extends EmptyMessage {
	private static final StatsInfo defaultInstance = new StatsInfo();

	public static StatsInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static StatsInfoBuilder newBuilder() {
		return new StatsInfoBuilder();
	}

	public static StatsInfoBuilder newBuilder(StatsInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
