package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class PushStatus extends EmptyMessage {
	private static final PushStatus defaultInstance = new PushStatus();

	public static PushStatus getDefaultInstance() {
		return defaultInstance;
	}

	public static PushStatusBuilder newBuilder() {
		return new PushStatusBuilder();
	}

	public static PushStatusBuilder newBuilder(PushStatus prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
