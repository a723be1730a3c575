package cn.jpush.location.proto;

/** A part of CellInfo (PayloadBuilder); the code names no fields in it. */
public final class ReportInfo extends EmptyMessage {
	private static final ReportInfo defaultInstance = new ReportInfo();

	public static ReportInfo getDefaultInstance() {
		return defaultInstance;
	}

	public static ReportInfoBuilder newBuilder() {
		return new ReportInfoBuilder();
	}

	public static ReportInfoBuilder newBuilder(ReportInfo prototype) {
		return newBuilder().mergeFrom(prototype);
	}
}
