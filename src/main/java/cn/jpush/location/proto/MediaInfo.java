package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class MediaInfo extends EmptyMessage {
	private static final MediaInfo defaultInstance = new MediaInfo();

	public static MediaInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static MediaInfoBuilder newBuilder() {
		return new MediaInfoBuilder();
	}

	public static MediaInfoBuilder newBuilder(MediaInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
