package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class UserInfo extends EmptyMessage {
	private static final UserInfo defaultInstance = new UserInfo();

	public static UserInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static UserInfoBuilder newBuilder() {
		return new UserInfoBuilder();
	}

	public static UserInfoBuilder newBuilder(UserInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
