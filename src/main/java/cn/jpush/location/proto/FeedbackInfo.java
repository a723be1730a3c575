package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class FeedbackInfo extends EmptyMessage {
	private static final FeedbackInfo defaultInstance = new FeedbackInfo();

	public static FeedbackInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static FeedbackInfoBuilder newBuilder() {
		return new FeedbackInfoBuilder();
	}

	public static FeedbackInfoBuilder newBuilder(FeedbackInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
