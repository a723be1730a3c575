package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class EventInfo extends EmptyMessage {
	private static final EventInfo defaultInstance = new EventInfo();

	public static EventInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static EventInfoBuilder newBuilder() {
		return new EventInfoBuilder();
	}

	public static EventInfoBuilder newBuilder(EventInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
