package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class TagInfo extends EmptyMessage {
	private static final TagInfo defaultInstance = new TagInfo();

	public static TagInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static TagInfoBuilder newBuilder() {
		return new TagInfoBuilder();
	}

	public static TagInfoBuilder newBuilder(TagInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
