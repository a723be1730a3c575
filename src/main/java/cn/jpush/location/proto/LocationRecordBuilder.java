/*
 * Builds LocationRecord messages with three optional fields, timestamp (field 1), bssid (field 2)
 * and payload (field 3), tracked by bits 1, 2 and 4 of bitField. Values come from setters, from
 * mergeRecord or from parsing. buildPartial copies all three values into the record but only the
 * bits that were set, so the record's has checks reflect what was supplied. build also requires
 * isReady, and cloning goes through buildPartial and mergeRecord.
 */
package cn.jpush.location.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m_2;

public final class LocationRecordBuilder extends i {
    private int bitField;
    private long timestamp;
    private c bssid = c.a;
    private c payload = c.a;

    LocationRecordBuilder() {
    }

    static LocationRecordBuilder create() {
        return new LocationRecordBuilder();
    }

    /**
     * Throws m_2 instead of returning a record that is not ready.
     */
    public final LocationRecord build() {
        LocationRecord result = buildPartial();
        if (result.isReady()) {
            return result;
        }
        throw new m_2();
    }

    private LocationRecordBuilder mergeFromStream(d input, g extensionRegistry) {
        while (true) {
            int tag = input.a();
            // Tag 8 is field 1 as a varint, and 18 and 26 are fields 2 and 3 length-delimited;
            // each sets its bit. Other tags go to input.b, and parsing stops when it returns
            // false.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.bitField |= 1;
                    this.timestamp = input.b();
                    break;
                case 18:
                    this.bitField |= 2;
                    this.bssid = input.d();
                    break;
                case 26:
                    this.bitField |= 4;
                    this.payload = input.d();
                    break;
                default:
                    if (!input.b(tag)) {
                        return this;
                    }
            }
        }
    }

    public final LocationRecordBuilder setTimestamp(long value) {
        this.bitField |= 1;
        this.timestamp = value;
        return this;
    }

    /**
     * Copies only the fields that the other record marks present, so a field unset there leaves
     * this builder's value and bit alone; the default instance is skipped entirely.
     */
    public final LocationRecordBuilder mergeRecord(LocationRecord other) {
        if (other != LocationRecord.getDefaultInstance()) {
            if (other.hasTimestamp()) {
                setTimestamp(other.getTimestamp());
            }
            if (other.hasBssid()) {
                setBssid(other.getBssid());
            }
            if (other.hasPayload()) {
                setPayload(other.getPayload());
            }
        }
        return this;
    }

    private LocationRecordBuilder copy() {
        return new LocationRecordBuilder().mergeRecord(buildPartial());
    }

    /**
     * Unset fields still carry their starting values (0 for timestamp, c.a for the others) into
     * the record; only the bit tells whether they were set.
     */
    public final LocationRecord buildPartial() {
        int from_bitField = this.bitField;
        int to_bitField = 0;
        LocationRecord result = new LocationRecord(this, (byte) 0);
        if ((from_bitField & 1) == 1) {
            to_bitField = 1;
        }
        result.timestamp = this.timestamp;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }
        result.bssid = this.bssid;
        if ((from_bitField & 4) == 4) {
            to_bitField |= 4;
        }
        result.payload = this.payload;
        result.bitField = to_bitField;
        return result;
    }

    /**
     * Null is rejected with NullPointerException before any state changes, so a failed call leaves
     * the builder as it was.
     */
    public final LocationRecordBuilder setBssid(c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 2;
        this.bssid = value;
        return this;
    }

    @Override
    public final b a(d input, g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    public final LocationRecordBuilder setPayload(c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 4;
        this.payload = value;
        return this;
    }

    @Override
    public final l b(d input, g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final i c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final b d() {
        return copy();
    }
}
