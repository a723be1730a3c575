package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class SessionInfo extends EmptyMessage {
	private static final SessionInfo defaultInstance = new SessionInfo();

	public static SessionInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static SessionInfoBuilder newBuilder() {
		return new SessionInfoBuilder();
	}

	public static SessionInfoBuilder newBuilder(SessionInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
