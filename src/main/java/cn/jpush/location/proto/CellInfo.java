/*
 * A message made of 26 optional sub-messages. One bit per part in bitField records which are
 * present. Three parallel orders must agree: the parts() array, FIELD_NUMBERS and the masks in the
 * has methods. Bit k, array slot k and field number FIELD_NUMBERS[k] all describe the same part.
 * a() and c() walk those arrays together, so only parts whose bit is set are passed on with their
 * field number. Unset parts keep shared default instances.
 */
package cn.jpush.location.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

/**
 * The cell part of a ScanResult, built and merged by PayloadBuilder: 26 optional parts, each present
 * when its bit in bitField is on (bit k for the k-th part, in PayloadBuilder's field order).
 */
public final class CellInfo extends h {
	/**
	 * The constructor ignores both arguments, so this is simply an instance with no bits set and
	 * every part at its default.
	 */
	private static final CellInfo defaultInstance = new CellInfo(null, (byte) 0);
	// wire field number of each part, in bit order (the tags PayloadBuilder reads, shifted right by 3)
	private static final int[] FIELD_NUMBERS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 20, 23, 31, 32, 33, 34, 35, 36};
	/**
	 * Bit k set means parts()[k] is present. Only bits 0 to 25 are read, and bits 26 to 31 are
	 * ignored.
	 */
	int bitField;
	/**
	 * Every part starts as its type's shared default instance, so a getter never returns null,
	 * even when the matching bit is clear.
	 */
	MetaInfo metaInfo = MetaInfo.getDefaultInstance();
	DeviceInfo deviceInfo = DeviceInfo.getDefaultInstance();
	AppInfo appInfo = AppInfo.getDefaultInstance();
	NetworkInfo networkInfo = NetworkInfo.getDefaultInstance();
	LocationInfo locationInfo = LocationInfo.getDefaultInstance();
	SdkInfo sdkInfo = SdkInfo.getDefaultInstance();
	UserInfo userInfo = UserInfo.getDefaultInstance();
	PushInfo pushInfo = PushInfo.getDefaultInstance();
	SessionInfo sessionInfo = SessionInfo.getDefaultInstance();
	EventInfo eventInfo = EventInfo.getDefaultInstance();
	AlertInfo alertInfo = AlertInfo.getDefaultInstance();
	TagInfo tagInfo = TagInfo.getDefaultInstance();
	ExtraInfo extraInfo = ExtraInfo.getDefaultInstance();
	StatsInfo statsInfo = StatsInfo.getDefaultInstance();
	PingInfo pingInfo = PingInfo.getDefaultInstance();
	PushStatus pushStatus = PushStatus.getDefaultInstance();
	CrashInfo crashInfo = CrashInfo.getDefaultInstance();
	LogInfo logInfo = LogInfo.getDefaultInstance();
	TraceInfo traceInfo = TraceInfo.getDefaultInstance();
	ReportInfo reportInfo = ReportInfo.getDefaultInstance();
	BatchInfo batchInfo = BatchInfo.getDefaultInstance();
	ConfigInfo configInfo = ConfigInfo.getDefaultInstance();
	CacheInfo cacheInfo = CacheInfo.getDefaultInstance();
	DeviceStateInfo deviceStateInfo = DeviceStateInfo.getDefaultInstance();
	MediaInfo mediaInfo = MediaInfo.getDefaultInstance();
	FeedbackInfo feedbackInfo = FeedbackInfo.getDefaultInstance();

	/**
	 * Does nothing; same-package code fills the package-private fields and bitField directly after
	 * construction.
	 */
	CellInfo(PayloadBuilder builder, byte ignored) {
	}

	public static CellInfo getDefaultInstance() {
		return defaultInstance;
	}

	/**
	 * Always true, since no part is required.
	 */
	public final boolean isInitialized() {
		return true;
	}

	/**
	 * The order here must match FIELD_NUMBERS and the bit masks; reordering one without the others
	 * pairs a part with the wrong number. A new array is made on each call, so it reflects the
	 * fields' current values.
	 */
	private h[] parts() {
		return new h[]{
				metaInfo, deviceInfo, appInfo, networkInfo, locationInfo, sdkInfo, userInfo, pushInfo,
				sessionInfo, eventInfo, alertInfo, tagInfo, extraInfo, statsInfo, pingInfo, pushStatus,
				crashInfo, logInfo, traceInfo, reportInfo, batchInfo, configInfo, cacheInfo, deviceStateInfo,
				mediaInfo, feedbackInfo};
	}

	/**
	 * Example: bitField 0x5 has bits 0 and 2 set, so metaInfo goes with field 1 and appInfo with
	 * field 3, in that order. Nothing is passed when bitField is 0.
	 */
	@Override
	public final void a(e output) throws IOException {
		h[] parts = parts();
		for (int k = 0; k < parts.length; k++) {
			if ((this.bitField & (1 << k)) != 0) {
				output.a(FIELD_NUMBERS[k], parts[k]);
			}
		}
	}

	/**
	 * Adds e.b over the same set parts, in the same order as a(), so the two stay consistent; with
	 * bitField 0 the result is 0.
	 */
	@Override
	public final int c() {
		h[] parts = parts();
		int size = 0;
		for (int k = 0; k < parts.length; k++) {
			if ((this.bitField & (1 << k)) != 0) {
				size += e.b(FIELD_NUMBERS[k], parts[k]);
			}
		}
		return size;
	}

	/**
	 * Masks double from here on, so each one is 1 shifted left by the part's index; 0x1 is index
	 * 0.
	 */
	public final boolean hasMetaInfo() {
		return (this.bitField & 0x1) != 0;
	}

	/**
	 * Returns the stored part whether or not its bit is set; check hasMetaInfo to tell a default
	 * from a present part.
	 */
	public final MetaInfo getMetaInfo() {
		return this.metaInfo;
	}

	public final boolean hasDeviceInfo() {
		return (this.bitField & 0x2) != 0;
	}

	public final DeviceInfo getDeviceInfo() {
		return this.deviceInfo;
	}

	public final boolean hasAppInfo() {
		return (this.bitField & 0x4) != 0;
	}

	public final AppInfo getAppInfo() {
		return this.appInfo;
	}

	public final boolean hasNetworkInfo() {
		return (this.bitField & 0x8) != 0;
	}

	public final NetworkInfo getNetworkInfo() {
		return this.networkInfo;
	}

	public final boolean hasLocationInfo() {
		return (this.bitField & 0x10) != 0;
	}

	public final LocationInfo getLocationInfo() {
		return this.locationInfo;
	}

	public final boolean hasSdkInfo() {
		return (this.bitField & 0x20) != 0;
	}

	public final SdkInfo getSdkInfo() {
		return this.sdkInfo;
	}

	public final boolean hasUserInfo() {
		return (this.bitField & 0x40) != 0;
	}

	public final UserInfo getUserInfo() {
		return this.userInfo;
	}

	public final boolean hasPushInfo() {
		return (this.bitField & 0x80) != 0;
	}

	public final PushInfo getPushInfo() {
		return this.pushInfo;
	}

	public final boolean hasSessionInfo() {
		return (this.bitField & 0x100) != 0;
	}

	public final SessionInfo getSessionInfo() {
		return this.sessionInfo;
	}

	public final boolean hasEventInfo() {
		return (this.bitField & 0x200) != 0;
	}

	public final EventInfo getEventInfo() {
		return this.eventInfo;
	}

	public final boolean hasAlertInfo() {
		return (this.bitField & 0x400) != 0;
	}

	public final AlertInfo getAlertInfo() {
		return this.alertInfo;
	}

	public final boolean hasTagInfo() {
		return (this.bitField & 0x800) != 0;
	}

	public final TagInfo getTagInfo() {
		return this.tagInfo;
	}

	public final boolean hasExtraInfo() {
		return (this.bitField & 0x1000) != 0;
	}

	public final ExtraInfo getExtraInfo() {
		return this.extraInfo;
	}

	public final boolean hasStatsInfo() {
		return (this.bitField & 0x2000) != 0;
	}

	public final StatsInfo getStatsInfo() {
		return this.statsInfo;
	}

	public final boolean hasPingInfo() {
		return (this.bitField & 0x4000) != 0;
	}

	public final PingInfo getPingInfo() {
		return this.pingInfo;
	}

	/**
	 * Bit 15 (0x8000) pairs with field 16, the last part whose field number is its index plus one.
	 */
	public final boolean hasPushStatus() {
		return (this.bitField & 0x8000) != 0;
	}

	public final PushStatus getPushStatus() {
		return this.pushStatus;
	}

	/**
	 * Bit 16 (0x10000) pairs with field 18, because FIELD_NUMBERS skips 17 here.
	 */
	public final boolean hasCrashInfo() {
		return (this.bitField & 0x10000) != 0;
	}

	public final CrashInfo getCrashInfo() {
		return this.crashInfo;
	}

	public final boolean hasLogInfo() {
		return (this.bitField & 0x20000) != 0;
	}

	public final LogInfo getLogInfo() {
		return this.logInfo;
	}

	public final boolean hasTraceInfo() {
		return (this.bitField & 0x40000) != 0;
	}

	public final TraceInfo getTraceInfo() {
		return this.traceInfo;
	}

	/**
	 * Bit 19 (0x80000) pairs with field 23.
	 */
	public final boolean hasReportInfo() {
		return (this.bitField & 0x80000) != 0;
	}

	public final ReportInfo getReportInfo() {
		return this.reportInfo;
	}

	/**
	 * Bit 20 (0x100000) pairs with field 31; the remaining parts take 32 to 36 in order.
	 */
	public final boolean hasBatchInfo() {
		return (this.bitField & 0x100000) != 0;
	}

	public final BatchInfo getBatchInfo() {
		return this.batchInfo;
	}

	public final boolean hasConfigInfo() {
		return (this.bitField & 0x200000) != 0;
	}

	public final ConfigInfo getConfigInfo() {
		return this.configInfo;
	}

	public final boolean hasCacheInfo() {
		return (this.bitField & 0x400000) != 0;
	}

	public final CacheInfo getCacheInfo() {
		return this.cacheInfo;
	}

	public final boolean hasDeviceStateInfo() {
		return (this.bitField & 0x800000) != 0;
	}

	public final DeviceStateInfo getDeviceStateInfo() {
		return this.deviceStateInfo;
	}

	public final boolean hasMediaInfo() {
		return (this.bitField & 0x1000000) != 0;
	}

	public final MediaInfo getMediaInfo() {
		return this.mediaInfo;
	}

	/**
	 * Bit 25 (0x2000000) is the highest bit read and pairs with field 36.
	 */
	public final boolean hasFeedbackInfo() {
		return (this.bitField & 0x2000000) != 0;
	}

	public final FeedbackInfo getFeedbackInfo() {
		return this.feedbackInfo;
	}
}
