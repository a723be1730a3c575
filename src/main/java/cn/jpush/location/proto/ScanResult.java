/*
 * Protobuf message with two optional submessages, wifiInfo as field 1 and cellInfo as field 2,
 * each present when its bitField bit (1 or 2) is set. parseFrom runs a fresh ScanResultBuilder
 * over the whole array. Writing and sizing visit only present fields, and the size is memoized.
 */
package cn.jpush.location.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import com.google.protobuf.jpush.j;

import java.io.IOException;

public final class ScanResult extends h {
    private static final ScanResult defaultInstance = new ScanResult();
    int bitField;
    CellInfo cellInfo;
    private byte memoizedIsInitialized = (byte) -1;
    private int memoizedSerializedSize = -1;
    WifiInfo wifiInfo;

    public static ScanResult parseFrom(byte[] data) throws j {
        return ScanResultBuilder.buildParsed((ScanResultBuilder) ScanResultBuilder.create().a(data, 0, data.length));
    }

    public static ScanResult getDefaultInstance() {
        return defaultInstance;
    }

    public static ScanResultBuilder newBuilder() {
        return ScanResultBuilder.create();
    }

    /**
     * Calls c() first so the size cache is filled, then writes the present fields in field order.
     */
    @Override
    public final void a(e output) throws IOException {
        c();
        if ((this.bitField & 1) == 1) {
            output.a(1, this.wifiInfo);
        }
        if ((this.bitField & 2) == 2) {
            output.a(2, this.cellInfo);
        }
    }

    private ScanResult(ScanResultBuilder builder) {
        super((byte) 0);
    }

    ScanResult(ScanResultBuilder builder, byte ignored) {
        this(builder);
    }

    private ScanResult() {
    }

    public final boolean hasWifi() {
        return (this.bitField & 1) == 1;
    }

    /**
     * -1 means not computed; the first call sums the sizes of the present submessages and caches
     * the total, so an instance with no fields caches 0.
     */
    @Override
    public final int c() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField & 1) == 1) {
            size += e.b(1, this.wifiInfo);
        }
        if ((this.bitField & 2) == 2) {
            size += e.b(2, this.cellInfo);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public final WifiInfo getWifi() {
        return this.wifiInfo;
    }

    public final boolean hasCell() {
        return (this.bitField & 2) == 2;
    }

    public final CellInfo getCell() {
        return this.cellInfo;
    }

    /**
     * The first call stores 1 and returns true, and later calls return true while the value stays
     * 1; no fields are checked.
     */
    public final boolean isReady() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) -1) {
            this.memoizedIsInitialized = (byte) 1;
            return true;
        } else if (isInitialized == (byte) 1) {
            return true;
        } else {
            return false;
        }
    }

    static {
        // The default instance points both submessages at their own defaults but leaves bitField
        // 0, so hasWifi and hasCell are false for it.
        defaultInstance.wifiInfo = WifiInfo.getDefaultInstance();
        defaultInstance.cellInfo = CellInfo.getDefaultInstance();
    }
}
