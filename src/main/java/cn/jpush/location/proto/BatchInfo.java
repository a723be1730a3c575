package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class BatchInfo extends EmptyMessage {
	private static final BatchInfo defaultInstance = new BatchInfo();

	public static BatchInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static BatchInfoBuilder newBuilder() {
		return new BatchInfoBuilder();
	}

	public static BatchInfoBuilder newBuilder(BatchInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
