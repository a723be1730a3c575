/*
 * Protobuf message with one repeated int field numbered 1. CellIdListBuilder creates it and
 * assigns its values directly, and the default instance holds an empty list. Writing emits one
 * field-1 entry per value, and c() memoizes the serialized size.
 */
package cn.jpush.location.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class CellIdList extends h {
    private static final CellIdList defaultInstance = new CellIdList();
    List<Integer> values;
    private byte memoizedIsInitialized = (byte) -1;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.values = Collections.emptyList();
    }

    private CellIdList() {
    }

    public static CellIdList getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Calls c() before writing so the size cache is filled; each value is written separately under
     * field 1, in list order.
     */
    @Override
    public final void a(e output) throws IOException {
        c();
        for (int i = 0; i < this.values.size(); i++) {
            output.a(1, this.values.get(i).intValue());
        }
    }

    private CellIdList(CellIdListBuilder builder) {
        super((byte) 0);
    }

    CellIdList(CellIdListBuilder builder, byte ignored) {
        this(builder);
    }

    public static CellIdListBuilder newBuilder() {
        return CellIdListBuilder.create();
    }

    public static CellIdListBuilder toBuilder(CellIdList resultProto) {
        return CellIdListBuilder.create().mergeFrom(resultProto);
    }

    /**
     * Computed once and then cached, with -1 meaning not yet computed; the total is e.a of each
     * value plus one byte per value.
     */
    @Override
    public final int c() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.values.size(); i++) {
            size += e.a(this.values.get(i).intValue());
        }
        this.memoizedSerializedSize = size + this.values.size(); // one tag byte per value
        return this.memoizedSerializedSize;
    }
}
