/*
 * Assembles CellInfo messages from 26 optional embedded sub-messages, each tracked by one presence
 * bit in bitField. Values arrive three ways: the typed setters; mergeFrom(CellInfo), which folds
 * another message's present fields into this one; and mergeFromStream, which dispatches on wire
 * tags and stores each parsed value through those setters. buildPartial copies every field
 * reference and the presence bits into a new CellInfo, and build adds an isInitialized check on
 * top. copy, clone, c and d all produce an independent builder by merging a buildPartial snapshot
 * into a fresh one. Every path that stores a builder field also sets its bit, and no path clears
 * one.
 */
package cn.jpush.location.proto;

/**
 * Instances are mutable and every mutator returns this for chaining; no method here synchronizes,
 * so concurrent use of one builder needs outside locking.
 */
public final class PayloadBuilder extends com.google.protobuf.jpush.i {

    // One presence bit per field, in declaration order.
    private int bitField;
    /**
     * Every field starts at its type's default instance, never null, so buildPartial can copy all
     * 26 references without checks and an unset field reads as the default; the setters keep this
     * true by rejecting null.
     */
    private MetaInfo metaInfo = MetaInfo.getDefaultInstance();
    private DeviceInfo deviceInfo = DeviceInfo.getDefaultInstance();
    private AppInfo appInfo = AppInfo.getDefaultInstance();
    private NetworkInfo networkInfo = NetworkInfo.getDefaultInstance();
    private LocationInfo locationInfo = LocationInfo.getDefaultInstance();
    private SdkInfo sdkInfo = SdkInfo.getDefaultInstance();
    private UserInfo userInfo = UserInfo.getDefaultInstance();
    private PushInfo pushInfo = PushInfo.getDefaultInstance();
    private SessionInfo sessionInfo = SessionInfo.getDefaultInstance();
    private EventInfo eventInfo = EventInfo.getDefaultInstance();
    private AlertInfo alertInfo = AlertInfo.getDefaultInstance();
    private TagInfo tagInfo = TagInfo.getDefaultInstance();
    private ExtraInfo extraInfo = ExtraInfo.getDefaultInstance();
    private StatsInfo statsInfo = StatsInfo.getDefaultInstance();
    private PingInfo pingInfo = PingInfo.getDefaultInstance();
    private PushStatus pushStatus = PushStatus.getDefaultInstance();
    private CrashInfo crashInfo = CrashInfo.getDefaultInstance();
    private LogInfo logInfo = LogInfo.getDefaultInstance();
    private TraceInfo traceInfo = TraceInfo.getDefaultInstance();
    private ReportInfo reportInfo = ReportInfo.getDefaultInstance();
    private BatchInfo batchInfo = BatchInfo.getDefaultInstance();
    private ConfigInfo configInfo = ConfigInfo.getDefaultInstance();
    private CacheInfo cacheInfo = CacheInfo.getDefaultInstance();
    private DeviceStateInfo deviceStateInfo = DeviceStateInfo.getDefaultInstance();
    private MediaInfo mediaInfo = MediaInfo.getDefaultInstance();
    private FeedbackInfo feedbackInfo = FeedbackInfo.getDefaultInstance();

    /**
     * Package-private like create, so only code in this package can start a builder from nothing;
     * outside callers holding a builder can get another through the public copy overrides.
     */
    PayloadBuilder() {
    }

    // Reads fields by wire tag until tag 0 or an unknown field that cannot be skipped.
    private PayloadBuilder mergeFromStream(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry) {
        // The loop has no exit besides the returns in the switch, so it ends only when input.a()
        // gives 0, when input.b(tag) gives false, or when something throws.
        while (true) {
            int tag = input.a();
            switch (tag) {
                // Any tag without a case lands here, including the gaps in the numbering such as
                // 138 (field 17) and 170 and 178 (fields 21 and 22). When input.b(tag) returns
                // false, the builder is returned as it stands; otherwise the loop reads on.
                default:
                    if (!input.b(tag))
                        return this;
                    break;
                // A zero tag stops reading and returns the builder with everything stored so far.
                case 0:
                    return this;
                // Case labels are protobuf tags for length-delimited fields, field number times 8
                // plus wire type 2: 10 = 1*8+2 is field 1, 18 is field 2, and so on up to 290 =
                // 36*8+2.
                case 10:
                    MetaInfoBuilder metaInfoBuilder = MetaInfo.newBuilder();
                    // If metaInfo is already present, its value seeds the sub-builder so the new
                    // data lands on top of it instead of replacing it; an unset field starts from
                    // newBuilder() alone.
                    boolean hasMetaInfo = (0x1 & this.bitField) == 1;
                    if (hasMetaInfo)
                        metaInfoBuilder.mergeFrom(this.metaInfo);
                    input.a(metaInfoBuilder, extensionRegistry);
                    // Storing through setMetaInfo sets bit 0x1, which is what sends a later tag 10
                    // in the same stream down the merge branch above.
                    setMetaInfo(metaInfoBuilder.buildPartial());
                    break;
                case 18:
                    DeviceInfoBuilder deviceInfoBuilder = DeviceInfo.newBuilder();
                    // Same seed, read, store pattern for field 2 with bit 0x2. Each later case
                    // repeats it with the next bit, so for fields 1 to 16 the bit is field number
                    // minus one.
                    boolean hasDeviceInfo = (this.bitField & 0x2) == 2;
                    if (hasDeviceInfo)
                        deviceInfoBuilder.mergeFrom(this.deviceInfo);
                    input.a(deviceInfoBuilder, extensionRegistry);
                    setDeviceInfo(deviceInfoBuilder.buildPartial());
                    break;
                case 26:
                    AppInfoBuilder appInfoBuilder = AppInfo.newBuilder();
                    boolean hasAppInfo = (this.bitField & 0x4) == 4;
                    if (hasAppInfo)
                        appInfoBuilder.mergeFrom(this.appInfo);
                    input.a(appInfoBuilder, extensionRegistry);
                    setAppInfo(appInfoBuilder.buildPartial());
                    break;
                case 34:
                    NetworkInfoBuilder networkInfoBuilder = NetworkInfo.newBuilder();
                    boolean hasNetworkInfo = (this.bitField & 0x8) == 8;
                    if (hasNetworkInfo)
                        networkInfoBuilder.mergeFrom(this.networkInfo);
                    input.a(networkInfoBuilder, extensionRegistry);
                    setNetworkInfo(networkInfoBuilder.buildPartial());
                    break;
                case 42:
                    LocationInfoBuilder locationInfoBuilder = LocationInfo.newBuilder();
                    boolean hasLocationInfo = (this.bitField & 0x10) == 16;
                    if (hasLocationInfo)
                        locationInfoBuilder.mergeFrom(this.locationInfo);
                    input.a(locationInfoBuilder, extensionRegistry);
                    setLocationInfo(locationInfoBuilder.buildPartial());
                    break;
                case 50:
                    SdkInfoBuilder sdkInfoBuilder = SdkInfo.newBuilder();
                    boolean hasSdkInfo = (this.bitField & 0x20) == 32;
                    if (hasSdkInfo)
                        sdkInfoBuilder.mergeFrom(this.sdkInfo);
                    input.a(sdkInfoBuilder, extensionRegistry);
                    setSdkInfo(sdkInfoBuilder.buildPartial());
                    break;
                case 58:
                    UserInfoBuilder userInfoBuilder = UserInfo.newBuilder();
                    boolean hasUserInfo = (this.bitField & 0x40) == 64;
                    if (hasUserInfo)
                        userInfoBuilder.mergeFrom(this.userInfo);
                    input.a(userInfoBuilder, extensionRegistry);
                    setUserInfo(userInfoBuilder.buildPartial());
                    break;
                case 66:
                    PushInfoBuilder pushInfoBuilder = PushInfo.newBuilder();
                    boolean hasPushInfo = (this.bitField & 0x80) == 128;
                    if (hasPushInfo)
                        pushInfoBuilder.mergeFrom(this.pushInfo);
                    input.a(pushInfoBuilder, extensionRegistry);
                    setPushInfo(pushInfoBuilder.buildPartial());
                    break;
                case 74:
                    SessionInfoBuilder sessionInfoBuilder = SessionInfo.newBuilder();
                    boolean hasSessionInfo = (this.bitField & 0x100) == 256;
                    if (hasSessionInfo)
                        sessionInfoBuilder.mergeFrom(this.sessionInfo);
                    input.a(sessionInfoBuilder, extensionRegistry);
                    setSessionInfo(sessionInfoBuilder.buildPartial());
                    break;
                case 82:
                    EventInfoBuilder eventInfoBuilder = EventInfo.newBuilder();
                    boolean hasEventInfo = (this.bitField & 0x200) == 512;
                    if (hasEventInfo)
                        eventInfoBuilder.mergeFrom(this.eventInfo);
                    input.a(eventInfoBuilder, extensionRegistry);
                    setEventInfo(eventInfoBuilder.buildPartial());
                    break;
                case 90:
                    AlertInfoBuilder alertInfoBuilder = AlertInfo.newBuilder();
                    boolean hasAlertInfo = (this.bitField & 0x400) == 1024;
                    if (hasAlertInfo)
                        alertInfoBuilder.mergeFrom(this.alertInfo);
                    input.a(alertInfoBuilder, extensionRegistry);
                    setAlertInfo(alertInfoBuilder.buildPartial());
                    break;
                case 98:
                    TagInfoBuilder tagInfoBuilder = TagInfo.newBuilder();
                    boolean hasTagInfo = (this.bitField & 0x800) == 2048;
                    if (hasTagInfo)
                        tagInfoBuilder.mergeFrom(this.tagInfo);
                    input.a(tagInfoBuilder, extensionRegistry);
                    setTagInfo(tagInfoBuilder.buildPartial());
                    break;
                case 106:
                    ExtraInfoBuilder extraInfoBuilder = ExtraInfo.newBuilder();
                    boolean hasExtraInfo = (this.bitField & 0x1000) == 4096;
                    if (hasExtraInfo)
                        extraInfoBuilder.mergeFrom(this.extraInfo);
                    input.a(extraInfoBuilder, extensionRegistry);
                    setExtraInfo(extraInfoBuilder.buildPartial());
                    break;
                case 114:
                    StatsInfoBuilder statsInfoBuilder = StatsInfo.newBuilder();
                    boolean hasStatsInfo = (this.bitField & 0x2000) == 8192;
                    if (hasStatsInfo)
                        statsInfoBuilder.mergeFrom(this.statsInfo);
                    input.a(statsInfoBuilder, extensionRegistry);
                    setStatsInfo(statsInfoBuilder.buildPartial());
                    break;
                case 122:
                    PingInfoBuilder pingInfoBuilder = PingInfo.newBuilder();
                    boolean hasPingInfo = (this.bitField & 0x4000) == 16384;
                    if (hasPingInfo)
                        pingInfoBuilder.mergeFrom(this.pingInfo);
                    input.a(pingInfoBuilder, extensionRegistry);
                    setPingInfo(pingInfoBuilder.buildPartial());
                    break;
                // Tag 130 is field 16, still on bit 0x8000 = 32768; after this the field numbers
                // jump while the bits stay consecutive.
                case 130:
                    PushStatusBuilder pushStatusBuilder = PushStatus.newBuilder();
                    boolean hasPushStatus = (this.bitField & 32768) == 32768;
                    if (hasPushStatus)
                        pushStatusBuilder.mergeFrom(this.pushStatus);
                    input.a(pushStatusBuilder, extensionRegistry);
                    setPushStatus(pushStatusBuilder.buildPartial());
                    break;
                // Tag 146 is field 18 but takes bit 0x10000, the next free bit, because field 17
                // has no case; from here bit positions follow declaration order, not field
                // numbers.
                case 146:
                    CrashInfoBuilder crashInfoBuilder = CrashInfo.newBuilder();
                    boolean hasCrashInfo = (this.bitField & 65536) == 65536;
                    if (hasCrashInfo)
                        crashInfoBuilder.mergeFrom(this.crashInfo);
                    input.a(crashInfoBuilder, extensionRegistry);
                    setCrashInfo(crashInfoBuilder.buildPartial());
                    break;
                case 154:
                    LogInfoBuilder logInfoBuilder = LogInfo.newBuilder();
                    boolean hasLogInfo = (this.bitField & 131072) == 131072;
                    if (hasLogInfo)
                        logInfoBuilder.mergeFrom(this.logInfo);
                    input.a(logInfoBuilder, extensionRegistry);
                    setLogInfo(logInfoBuilder.buildPartial());
                    break;
                case 162:
                    TraceInfoBuilder traceInfoBuilder = TraceInfo.newBuilder();
                    boolean hasTraceInfo = (this.bitField & 262144) == 262144;
                    if (hasTraceInfo)
                        traceInfoBuilder.mergeFrom(this.traceInfo);
                    input.a(traceInfoBuilder, extensionRegistry);
                    setTraceInfo(traceInfoBuilder.buildPartial());
                    break;
                // Tag 186 is field 23 on bit 0x80000; fields 21 and 22 have no case and fall to
                // the default branch.
                case 186:
                    ReportInfoBuilder reportInfoBuilder = ReportInfo.newBuilder();
                    boolean hasReportInfo = (0x80000 & this.bitField) == 524288;
                    if (hasReportInfo)
                        reportInfoBuilder.mergeFrom(this.reportInfo);
                    input.a(reportInfoBuilder, extensionRegistry);
                    setReportInfo(reportInfoBuilder.buildPartial());
                    break;
                // Tag 250 is field 31 on bit 0x100000, after a gap covering fields 24 to 30. Cases
                // 258 to 290 that follow are fields 32 to 36 on bits 0x200000 to 0x2000000.
                case 250:
                    BatchInfoBuilder batchInfoBuilder = BatchInfo.newBuilder();
                    boolean hasBatchInfo = (0x100000 & this.bitField) == 1048576;
                    if (hasBatchInfo)
                        batchInfoBuilder.mergeFrom(this.batchInfo);
                    input.a(batchInfoBuilder, extensionRegistry);
                    setBatchInfo(batchInfoBuilder.buildPartial());
                    break;
                case 258:
                    ConfigInfoBuilder configInfoBuilder = ConfigInfo.newBuilder();
                    boolean hasConfigInfo = (0x200000 & this.bitField) == 2097152;
                    if (hasConfigInfo)
                        configInfoBuilder.mergeFrom(this.configInfo);
                    input.a(configInfoBuilder, extensionRegistry);
                    setConfigInfo(configInfoBuilder.buildPartial());
                    break;
                case 266:
                    CacheInfoBuilder cacheInfoBuilder = CacheInfo.newBuilder();
                    boolean hasCacheInfo = (0x400000 & this.bitField) == 4194304;
                    if (hasCacheInfo)
                        cacheInfoBuilder.mergeFrom(this.cacheInfo);
                    input.a(cacheInfoBuilder, extensionRegistry);
                    setCacheInfo(cacheInfoBuilder.buildPartial());
                    break;
                case 274:
                    DeviceStateInfoBuilder deviceStateInfoBuilder = DeviceStateInfo.newBuilder();
                    boolean hasDeviceStateInfo = (0x800000 & this.bitField) == 8388608;
                    if (hasDeviceStateInfo)
                        deviceStateInfoBuilder.mergeFrom(this.deviceStateInfo);
                    input.a(deviceStateInfoBuilder, extensionRegistry);
                    setDeviceStateInfo(deviceStateInfoBuilder.buildPartial());
                    break;
                case 282:
                    MediaInfoBuilder mediaInfoBuilder = MediaInfo.newBuilder();
                    boolean hasMediaInfo = (0x1000000 & this.bitField) == 16777216;
                    if (hasMediaInfo)
                        mediaInfoBuilder.mergeFrom(this.mediaInfo);
                    input.a(mediaInfoBuilder, extensionRegistry);
                    setMediaInfo(mediaInfoBuilder.buildPartial());
                    break;
                // Last known tag. Its bit 0x2000000 is 1<<25, the highest one used, so all 26
                // presence bits fit in the int.
                case 290:
                    FeedbackInfoBuilder feedbackInfoBuilder = FeedbackInfo.newBuilder();
                    boolean hasFeedbackInfo = (0x2000000 & this.bitField) == 33554432;
                    if (hasFeedbackInfo)
                        feedbackInfoBuilder.mergeFrom(this.feedbackInfo);
                    input.a(feedbackInfoBuilder, extensionRegistry);
                    setFeedbackInfo(feedbackInfoBuilder.buildPartial());
                    break;
            }
        }
    }

    /**
     * Static factory for the package-private constructor; the result has bitField 0 and every
     * field at its default instance.
     */
    static PayloadBuilder create() {
        return new PayloadBuilder();
    }

    /**
     * Snapshots the current state with buildPartial and merges it into a fresh builder. Because
     * the fresh builder has no bits set, each present field is stored by reference rather than
     * rebuilt. The copy and the original therefore share sub-message objects but not bitField or
     * field slots, and later setters on one do not affect the other.
     */
    private PayloadBuilder copy() {
        // buildPartial always allocates a new CellInfo, so mergeFrom's identity check against the
        // default instance never short-circuits this call.
        return new PayloadBuilder().mergeFrom(buildPartial());
    }

    /**
     * buildPartial plus a validity gate: if the snapshot's isInitialized() returns false, it
     * throws m_2 instead of returning. The builder is left unchanged either way, so a caller can
     * supply the missing parts and call build again.
     */
    public final CellInfo build() {
        CellInfo result = buildPartial();
        if (!result.isInitialized())
            throw new com.google.protobuf.jpush.m_2();
        return result;
    }

    /**
     * Folds another CellInfo into this builder field by field and returns this. Only fields whose
     * has-method on other reports true are touched. For those, a value already present here is
     * merged with other's value through the sub-message builder; otherwise other's value is stored
     * as is. Example: with metaInfo set here and absent in other, metaInfo is left alone. With
     * deviceInfo unset here and present in other, other's DeviceInfo reference is stored and bit
     * 0x2 is set.
     */
    public final PayloadBuilder mergeFrom(CellInfo other) {
        // Identity check only: the shared default instance returns at once, while an equal but
        // distinct empty CellInfo still walks every block below. A null other throws
        // NullPointerException at the first has-call.
        if (other == CellInfo.getDefaultInstance())
            return this;
        if (other.hasMetaInfo()) {
            MetaInfo newMetaInfo = other.getMetaInfo();
            // The merge runs only when the field is marked present and holds something other than
            // the default instance; when this side is still the default, other's value is taken
            // directly, skipping the sub-builder.
            if (((0x1 & this.bitField) == 1) && (this.metaInfo != MetaInfo.getDefaultInstance())) {
                // this.metaInfo is the base and other's value is merged onto it, so other's
                // contents are applied last.
                newMetaInfo = MetaInfo.newBuilder(this.metaInfo).mergeFrom(newMetaInfo).buildPartial();
            }
            this.metaInfo = newMetaInfo;
            // The bit is set whichever branch ran, matching what setMetaInfo would do.
            this.bitField |= 1;
        }

        // Each following block repeats the metaInfo pattern with its own mask. For any one field,
        // the mask in the test, the mask ORed in, and the masks in mergeFromStream, the setter and
        // buildPartial must all be the same bit.
        if (other.hasDeviceInfo()) {
            DeviceInfo newDeviceInfo = other.getDeviceInfo();
            if (((0x2 & this.bitField) == 2) && (this.deviceInfo != DeviceInfo.getDefaultInstance())) {
                newDeviceInfo = DeviceInfo.newBuilder(this.deviceInfo).mergeFrom(newDeviceInfo).buildPartial();
            }
            this.deviceInfo = newDeviceInfo;
            this.bitField |= 2;
        }

        if (other.hasAppInfo()) {
            AppInfo newAppInfo = other.getAppInfo();
            if (((0x4 & this.bitField) == 4) && (this.appInfo != AppInfo.getDefaultInstance())) {
                newAppInfo = AppInfo.newBuilder(this.appInfo).mergeFrom(newAppInfo).buildPartial();
            }
            this.appInfo = newAppInfo;
            this.bitField |= 4;
        }

        if (other.hasNetworkInfo()) {
            NetworkInfo newNetworkInfo = other.getNetworkInfo();
            if (((0x8 & this.bitField) == 8) && (this.networkInfo != NetworkInfo.getDefaultInstance())) {
                newNetworkInfo = NetworkInfo.newBuilder(this.networkInfo).mergeFrom(newNetworkInfo).buildPartial();
            }
            this.networkInfo = newNetworkInfo;
            this.bitField |= 0x8;
        }

        if (other.hasLocationInfo()) {
            LocationInfo newLocationInfo = other.getLocationInfo();
            if (((0x10 & this.bitField) == 16) && (this.locationInfo != LocationInfo.getDefaultInstance())) {
                newLocationInfo = LocationInfo.newBuilder(this.locationInfo).mergeFrom(newLocationInfo).buildPartial();
            }
            this.locationInfo = newLocationInfo;
            this.bitField |= 16;
        }

        if (other.hasSdkInfo()) {
            SdkInfo newSdkInfo = other.getSdkInfo();
            if (((0x20 & this.bitField) == 32) && (this.sdkInfo != SdkInfo.getDefaultInstance())) {
                newSdkInfo = SdkInfo.newBuilder(this.sdkInfo).mergeFrom(newSdkInfo).buildPartial();
            }
            this.sdkInfo = newSdkInfo;
            this.bitField |= 32;
        }

        if (other.hasUserInfo()) {
            UserInfo newUserInfo = other.getUserInfo();
            if (((0x40 & this.bitField) == 64) && (this.userInfo != UserInfo.getDefaultInstance())) {
                newUserInfo = UserInfo.newBuilder(this.userInfo).mergeFrom(newUserInfo).buildPartial();
            }
            this.userInfo = newUserInfo;
            this.bitField |= 64;
        }

        if (other.hasPushInfo()) {
            PushInfo newPushInfo = other.getPushInfo();
            if (((0x80 & this.bitField) == 128) && (this.pushInfo != PushInfo.getDefaultInstance())) {
                newPushInfo = PushInfo.newBuilder(this.pushInfo).mergeFrom(newPushInfo).buildPartial();
            }
            this.pushInfo = newPushInfo;
            this.bitField |= 128;
        }

        if (other.hasSessionInfo()) {
            SessionInfo newSessionInfo = other.getSessionInfo();
            if (((0x100 & this.bitField) == 256) && (this.sessionInfo != SessionInfo.getDefaultInstance())) {
                newSessionInfo = SessionInfo.newBuilder(this.sessionInfo).mergeFrom(newSessionInfo).buildPartial();
            }
            this.sessionInfo = newSessionInfo;
            this.bitField |= 256;
        }

        if (other.hasEventInfo()) {
            EventInfo newEventInfo = other.getEventInfo();
            if (((0x200 & this.bitField) == 512) && (this.eventInfo != EventInfo.getDefaultInstance())) {
                newEventInfo = EventInfo.newBuilder(this.eventInfo).mergeFrom(newEventInfo).buildPartial();
            }
            this.eventInfo = newEventInfo;
            this.bitField |= 512;
        }

        if (other.hasAlertInfo()) {
            AlertInfo newAlertInfo = other.getAlertInfo();
            if (((0x400 & this.bitField) == 1024) && (this.alertInfo != AlertInfo.getDefaultInstance())) {
                newAlertInfo = AlertInfo.newBuilder(this.alertInfo).mergeFrom(newAlertInfo).buildPartial();
            }
            this.alertInfo = newAlertInfo;
            this.bitField |= 1024;
        }

        if (other.hasTagInfo()) {
            TagInfo newTagInfo = other.getTagInfo();
            if (((0x800 & this.bitField) == 2048) && (this.tagInfo != TagInfo.getDefaultInstance())) {
                newTagInfo = TagInfo.newBuilder(this.tagInfo).mergeFrom(newTagInfo).buildPartial();
            }
            this.tagInfo = newTagInfo;
            this.bitField |= 2048;
        }

        if (other.hasExtraInfo()) {
            ExtraInfo newExtraInfo = other.getExtraInfo();
            if (((0x1000 & this.bitField) == 4096) && (this.extraInfo != ExtraInfo.getDefaultInstance())) {
                newExtraInfo = ExtraInfo.newBuilder(this.extraInfo).mergeFrom(newExtraInfo).buildPartial();
            }
            this.extraInfo = newExtraInfo;
            this.bitField |= 4096;
        }

        if (other.hasStatsInfo()) {
            StatsInfo newStatsInfo = other.getStatsInfo();
            if (((0x2000 & this.bitField) == 8192) && (this.statsInfo != StatsInfo.getDefaultInstance())) {
                newStatsInfo = StatsInfo.newBuilder(this.statsInfo).mergeFrom(newStatsInfo).buildPartial();
            }
            this.statsInfo = newStatsInfo;
            this.bitField |= 8192;
        }

        if (other.hasPingInfo()) {
            PingInfo newPingInfo = other.getPingInfo();
            if (((0x4000 & this.bitField) == 16384) && (this.pingInfo != PingInfo.getDefaultInstance())) {
                newPingInfo = PingInfo.newBuilder(this.pingInfo).mergeFrom(newPingInfo).buildPartial();
            }
            this.pingInfo = newPingInfo;
            this.bitField |= 16384;
        }

        // From here the test writes the mask in hex and the OR writes it in decimal (0x8000 =
        // 32768); both name the same bit.
        if (other.hasPushStatus()) {
            PushStatus newPushStatus = other.getPushStatus();
            if (((0x8000 & this.bitField) == 32768) && (this.pushStatus != PushStatus.getDefaultInstance())) {
                newPushStatus = PushStatus.newBuilder(this.pushStatus).mergeFrom(newPushStatus).buildPartial();
            }
            this.pushStatus = newPushStatus;
            this.bitField |= 32768;
        }

        if (other.hasCrashInfo()) {
            CrashInfo newCrashInfo = other.getCrashInfo();
            if (((0x10000 & this.bitField) == 65536) && (this.crashInfo != CrashInfo.getDefaultInstance())) {
                newCrashInfo = CrashInfo.newBuilder(this.crashInfo).mergeFrom(newCrashInfo).buildPartial();
            }
            this.crashInfo = newCrashInfo;
            this.bitField |= 65536;
        }

        if (other.hasLogInfo()) {
            LogInfo newLogInfo = other.getLogInfo();
            if (((0x20000 & this.bitField) == 131072) && (this.logInfo != LogInfo.getDefaultInstance())) {
                newLogInfo = LogInfo.newBuilder(this.logInfo).mergeFrom(newLogInfo).buildPartial();
            }
            this.logInfo = newLogInfo;
            this.bitField |= 131072;
        }

        if (other.hasTraceInfo()) {
            TraceInfo newTraceInfo = other.getTraceInfo();
            if (((0x40000 & this.bitField) == 262144) && (this.traceInfo != TraceInfo.getDefaultInstance())) {
                newTraceInfo = TraceInfo.newBuilder(this.traceInfo).mergeFrom(newTraceInfo).buildPartial();
            }
            this.traceInfo = newTraceInfo;
            this.bitField |= 262144;
        }

        if (other.hasReportInfo()) {
            ReportInfo newReportInfo = other.getReportInfo();
            if (((0x80000 & this.bitField) == 524288) && (this.reportInfo != ReportInfo.getDefaultInstance())) {
                newReportInfo = ReportInfo.newBuilder(this.reportInfo).mergeFrom(newReportInfo).buildPartial();
            }
            this.reportInfo = newReportInfo;
            this.bitField |= 524288;
        }

        if (other.hasBatchInfo()) {
            BatchInfo newBatchInfo = other.getBatchInfo();
            if (((0x100000 & this.bitField) == 1048576) && (this.batchInfo != BatchInfo.getDefaultInstance())) {
                newBatchInfo = BatchInfo.newBuilder(this.batchInfo).mergeFrom(newBatchInfo).buildPartial();
            }
            this.batchInfo = newBatchInfo;
            this.bitField |= 1048576;
        }

        if (other.hasConfigInfo()) {
            ConfigInfo newConfigInfo = other.getConfigInfo();
            if (((0x200000 & this.bitField) == 2097152) && (this.configInfo != ConfigInfo.getDefaultInstance())) {
                newConfigInfo = ConfigInfo.newBuilder(this.configInfo).mergeFrom(newConfigInfo).buildPartial();
            }
            this.configInfo = newConfigInfo;
            this.bitField |= 2097152;
        }

        if (other.hasCacheInfo()) {
            CacheInfo newCacheInfo = other.getCacheInfo();
            if (((0x400000 & this.bitField) == 4194304) && (this.cacheInfo != CacheInfo.getDefaultInstance())) {
                newCacheInfo = CacheInfo.newBuilder(this.cacheInfo).mergeFrom(newCacheInfo).buildPartial();
            }
            this.cacheInfo = newCacheInfo;
            this.bitField |= 4194304;
        }

        if (other.hasDeviceStateInfo()) {
            DeviceStateInfo newDeviceStateInfo = other.getDeviceStateInfo();
            if (((0x800000 & this.bitField) == 8388608) && (this.deviceStateInfo != DeviceStateInfo.getDefaultInstance())) {
                newDeviceStateInfo = DeviceStateInfo.newBuilder(this.deviceStateInfo).mergeFrom(newDeviceStateInfo).buildPartial();
            }
            this.deviceStateInfo = newDeviceStateInfo;
            this.bitField |= 8388608;
        }

        if (other.hasMediaInfo()) {
            MediaInfo newMediaInfo = other.getMediaInfo();
            if (((0x1000000 & this.bitField) == 16777216) && (this.mediaInfo != MediaInfo.getDefaultInstance())) {
                newMediaInfo = MediaInfo.newBuilder(this.mediaInfo).mergeFrom(newMediaInfo).buildPartial();
            }
            this.mediaInfo = newMediaInfo;
            this.bitField |= 16777216;
        }

        // feedbackInfo uses the top bit, 0x2000000 = 33554432 = 1<<25; a 27th field would take
        // 1<<26.
        if (other.hasFeedbackInfo()) {
            FeedbackInfo newFeedbackInfo = other.getFeedbackInfo();
            if (((0x2000000 & this.bitField) == 33554432) && (this.feedbackInfo != FeedbackInfo.getDefaultInstance())) {
                newFeedbackInfo = FeedbackInfo.newBuilder(this.feedbackInfo).mergeFrom(newFeedbackInfo).buildPartial();
            }
            this.feedbackInfo = newFeedbackInfo;
            this.bitField |= 33554432;
        }

        // Fields that other does not have keep their current values and bits; nothing is cleared.
        return this;
    }

    /**
     * Replaces traceInfo outright, with no merge, and sets bit 0x40000 (262144), the bit mergeFrom
     * and buildPartial use for this field. A null argument throws before anything changes, so the
     * field never becomes null. Every setter below follows the same rule.
     */
    public final PayloadBuilder setTraceInfo(TraceInfo traceInfo) {
        if (traceInfo == null)
            throw new NullPointerException();
        this.traceInfo = traceInfo;
        this.bitField |= 262144;
        return this;
    }

    /**
     * 16777216 is 0x1000000, the bit used by case 282 and by mergeFrom's mediaInfo block.
     */
    public final PayloadBuilder setMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo == null)
            throw new NullPointerException();
        this.mediaInfo = mediaInfo;
        this.bitField |= 16777216;
        return this;
    }

    /**
     * 4194304 is 0x400000, matching case 266.
     */
    public final PayloadBuilder setCacheInfo(CacheInfo cacheInfo) {
        if (cacheInfo == null)
            throw new NullPointerException();
        this.cacheInfo = cacheInfo;
        this.bitField |= 4194304;
        return this;
    }

    /**
     * 1048576 is 0x100000, matching case 250 (field 31).
     */
    public final PayloadBuilder setBatchInfo(BatchInfo batchInfo) {
        if (batchInfo == null)
            throw new NullPointerException();
        this.batchInfo = batchInfo;
        this.bitField |= 1048576;
        return this;
    }

    /**
     * 8192 is 0x2000, matching case 114 (field 14).
     */
    public final PayloadBuilder setStatsInfo(StatsInfo statsInfo) {
        if (statsInfo == null)
            throw new NullPointerException();
        this.statsInfo = statsInfo;
        this.bitField |= 8192;
        return this;
    }

    /**
     * 33554432 is 0x2000000, the highest presence bit in use.
     */
    public final PayloadBuilder setFeedbackInfo(FeedbackInfo feedbackInfo) {
        if (feedbackInfo == null)
            throw new NullPointerException();
        this.feedbackInfo = feedbackInfo;
        this.bitField |= 33554432;
        return this;
    }

    /**
     * 8388608 is 0x800000, matching case 274.
     */
    public final PayloadBuilder setDeviceStateInfo(DeviceStateInfo deviceStateInfo) {
        if (deviceStateInfo == null)
            throw new NullPointerException();
        this.deviceStateInfo = deviceStateInfo;
        this.bitField |= 8388608;
        return this;
    }

    public final PayloadBuilder setConfigInfo(ConfigInfo configInfo) {
        if (configInfo == null)
            throw new NullPointerException();
        this.configInfo = configInfo;
        this.bitField |= 2097152;
        return this;
    }

    /**
     * 32768 is 0x8000, matching case 130 (field 16).
     */
    public final PayloadBuilder setPushStatus(PushStatus pushStatus) {
        if (pushStatus == null)
            throw new NullPointerException();
        this.pushStatus = pushStatus;
        this.bitField |= 32768;
        return this;
    }

    /**
     * 65536 is 0x10000, used for field 18 because field 17 has no slot.
     */
    public final PayloadBuilder setCrashInfo(CrashInfo crashInfo) {
        if (crashInfo == null)
            throw new NullPointerException();
        this.crashInfo = crashInfo;
        this.bitField |= 65536;
        return this;
    }

    public final PayloadBuilder setExtraInfo(ExtraInfo extraInfo) {
        if (extraInfo == null)
            throw new NullPointerException();
        this.extraInfo = extraInfo;
        this.bitField |= 4096;
        return this;
    }

    public final PayloadBuilder setPingInfo(PingInfo pingInfo) {
        if (pingInfo == null)
            throw new NullPointerException();
        this.pingInfo = pingInfo;
        this.bitField |= 16384;
        return this;
    }

    /**
     * mergeFromStream stores parsed values through these setters, so a change to a setter also
     * changes how parsing stores that field.
     */
    public final PayloadBuilder setNetworkInfo(NetworkInfo networkInfo) {
        if (networkInfo == null)
            throw new NullPointerException();
        this.networkInfo = networkInfo;
        this.bitField |= 8;
        return this;
    }

    public final PayloadBuilder setAppInfo(AppInfo appInfo) {
        if (appInfo == null)
            throw new NullPointerException();
        this.appInfo = appInfo;
        this.bitField |= 4;
        return this;
    }

    /**
     * Bit 1 (0x1) is the first presence bit; buildPartial's first test depends on it being handled
     * before any other field.
     */
    public final PayloadBuilder setMetaInfo(MetaInfo metaInfo) {
        if (metaInfo == null)
            throw new NullPointerException();
        this.metaInfo = metaInfo;
        this.bitField |= 1;
        return this;
    }

    public final PayloadBuilder setDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo == null)
            throw new NullPointerException();
        this.deviceInfo = deviceInfo;
        this.bitField |= 2;
        return this;
    }

    /**
     * 524288 is 0x80000, matching case 186 (field 23).
     */
    public final PayloadBuilder setReportInfo(ReportInfo reportInfo) {
        if (reportInfo == null)
            throw new NullPointerException();
        this.reportInfo = reportInfo;
        this.bitField |= 524288;
        return this;
    }

    public final PayloadBuilder setLocationInfo(LocationInfo locationInfo) {
        if (locationInfo == null)
            throw new NullPointerException();
        this.locationInfo = locationInfo;
        this.bitField |= 16;
        return this;
    }

    /**
     * 131072 is 0x20000, matching case 154 (field 19).
     */
    public final PayloadBuilder setLogInfo(LogInfo logInfo) {
        if (logInfo == null)
            throw new NullPointerException();
        this.logInfo = logInfo;
        this.bitField |= 131072;
        return this;
    }

    public final PayloadBuilder setSdkInfo(SdkInfo sdkInfo) {
        if (sdkInfo == null)
            throw new NullPointerException();
        this.sdkInfo = sdkInfo;
        this.bitField |= 32;
        return this;
    }

    public final PayloadBuilder setUserInfo(UserInfo userInfo) {
        if (userInfo == null)
            throw new NullPointerException();
        this.userInfo = userInfo;
        this.bitField |= 64;
        return this;
    }

    public final PayloadBuilder setEventInfo(EventInfo eventInfo) {
        if (eventInfo == null)
            throw new NullPointerException();
        this.eventInfo = eventInfo;
        this.bitField |= 512;
        return this;
    }

    public final PayloadBuilder setPushInfo(PushInfo pushInfo) {
        if (pushInfo == null)
            throw new NullPointerException();
        this.pushInfo = pushInfo;
        this.bitField |= 128;
        return this;
    }

    public final PayloadBuilder setAlertInfo(AlertInfo alertInfo) {
        if (alertInfo == null)
            throw new NullPointerException();
        this.alertInfo = alertInfo;
        this.bitField |= 1024;
        return this;
    }

    public final PayloadBuilder setSessionInfo(SessionInfo sessionInfo) {
        if (sessionInfo == null)
            throw new NullPointerException();
        this.sessionInfo = sessionInfo;
        this.bitField |= 256;
        return this;
    }

    /**
     * 2048 is 0x800, matching case 98 (field 12).
     */
    public final PayloadBuilder setTagInfo(TagInfo tagInfo) {
        if (tagInfo == null)
            throw new NullPointerException();
        this.tagInfo = tagInfo;
        this.bitField |= 2048;
        return this;
    }

    /**
     * Stream-merge override required by the base type; it only delegates to mergeFromStream and
     * returns this builder.
     */
    @Override
    public final com.google.protobuf.jpush.b a(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    /**
     * Snapshots the builder into a new CellInfo without checking isInitialized; build is the
     * checked variant. The result receives the same sub-message references as the builder. Later
     * setter calls only replace the builder's references, so they do not reach an already built
     * result.
     */
    public final CellInfo buildPartial() {
        CellInfo result = new CellInfo(this, (byte) 0);
        // Translates presence bits one field at a time, with each source bit mapping to the same
        // target bit, so the outcome equals bitField for the 26 bits used. Example: bitField 0x5
        // (metaInfo and appInfo) gives toBitField 1, then 1|4 = 5.
        int toBitField = 0;
        int fromBitField = this.bitField;
        // This first test assigns rather than ORs, which is correct only because toBitField is
        // still 0 here; it must stay first if fields are reordered.
        if ((fromBitField & 0x1) == 1)
            toBitField = 1;
        // The reference is copied whether or not the bit is set, so an absent field carries the
        // default instance from the field initializer.
        result.metaInfo = this.metaInfo;
        if ((fromBitField & 0x2) == 2)
            toBitField |= 2;
        result.deviceInfo = this.deviceInfo;
        if ((fromBitField & 0x4) == 4)
            toBitField |= 4;
        result.appInfo = this.appInfo;
        if ((fromBitField & 0x8) == 8)
            toBitField |= 8;
        result.networkInfo = this.networkInfo;
        if ((fromBitField & 0x10) == 16)
            toBitField |= 16;
        result.locationInfo = this.locationInfo;
        if ((fromBitField & 0x20) == 32)
            toBitField |= 32;
        result.sdkInfo = this.sdkInfo;
        if ((fromBitField & 0x40) == 64)
            toBitField |= 64;
        result.userInfo = this.userInfo;
        if ((fromBitField & 0x80) == 128)
            toBitField |= 128;
        result.pushInfo = this.pushInfo;
        if ((fromBitField & 0x100) == 256)
            toBitField |= 256;
        result.sessionInfo = this.sessionInfo;
        if ((fromBitField & 0x200) == 512)
            toBitField |= 512;
        result.eventInfo = this.eventInfo;
        if ((fromBitField & 0x400) == 1024)
            toBitField |= 1024;
        result.alertInfo = this.alertInfo;
        if ((fromBitField & 0x800) == 2048)
            toBitField |= 2048;
        result.tagInfo = this.tagInfo;
        if ((fromBitField & 0x1000) == 4096)
            toBitField |= 4096;
        result.extraInfo = this.extraInfo;
        if ((fromBitField & 0x2000) == 8192)
            toBitField |= 8192;
        result.statsInfo = this.statsInfo;
        if ((fromBitField & 0x4000) == 16384)
            toBitField |= 16384;
        result.pingInfo = this.pingInfo;
        if ((fromBitField & 0x8000) == 32768)
            toBitField |= 32768;
        result.pushStatus = this.pushStatus;
        if ((fromBitField & 0x10000) == 65536)
            toBitField |= 65536;
        result.crashInfo = this.crashInfo;
        if ((fromBitField & 0x20000) == 131072)
            toBitField |= 131072;
        result.logInfo = this.logInfo;
        if ((fromBitField & 0x40000) == 262144)
            toBitField |= 262144;
        result.traceInfo = this.traceInfo;
        if ((fromBitField & 0x80000) == 524288)
            toBitField |= 524288;
        result.reportInfo = this.reportInfo;
        if ((fromBitField & 0x100000) == 1048576)
            toBitField |= 1048576;
        result.batchInfo = this.batchInfo;
        if ((0x200000 & fromBitField) == 2097152)
            toBitField |= 2097152;
        result.configInfo = this.configInfo;
        if ((0x400000 & fromBitField) == 4194304)
            toBitField |= 4194304;
        result.cacheInfo = this.cacheInfo;
        if ((0x800000 & fromBitField) == 8388608)
            toBitField |= 8388608;
        result.deviceStateInfo = this.deviceStateInfo;
        if ((0x1000000 & fromBitField) == 16777216)
            toBitField |= 16777216;
        result.mediaInfo = this.mediaInfo;
        if ((0x2000000 & fromBitField) == 33554432)
            toBitField |= 33554432;
        result.feedbackInfo = this.feedbackInfo;
        // The presence bits are written last, after every field reference is in place.
        result.bitField = toBitField;
        return result;
    }

    /**
     * A second stream-merge override with a different declared return type; like a, it just
     * delegates to mergeFromStream.
     */
    @Override
    public final com.google.protobuf.jpush.l b(com.google.protobuf.jpush.d input, com.google.protobuf.jpush.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    /**
     * Copy override returning the base type; delegates to copy, so the new builder shares
     * sub-messages but no mutable state with this one.
     */
    @Override
    public final com.google.protobuf.jpush.i c() {
        return copy();
    }

    /**
     * clone is answered by copy instead of super.clone, so the new builder is produced through
     * buildPartial and mergeFrom rather than by Object's field-by-field copy.
     */
    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * A third copy override for another base return type; same result as copy.
     */
    @Override
    public final com.google.protobuf.jpush.b d() {
        return copy();
    }
}
