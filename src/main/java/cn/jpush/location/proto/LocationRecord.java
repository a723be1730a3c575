/*
 * A three-field message with one presence bit per field: bit 1 for timestamp, 2 for bssid and 4
 * for payload. a() and c() visit only the fields whose bit is set, always in field order 1, 2, 3.
 */
package cn.jpush.location.proto;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

/** A stored location: timestamp (field 1), bssid (2) and payload (3), built by LocationRecordBuilder. */
public final class LocationRecord extends h {
	/**
	 * The constructor ignores its arguments, so the default instance has no bits set.
	 */
	private static final LocationRecord defaultInstance = new LocationRecord(null, (byte) 0);
	int bitField;
	long timestamp;
	/**
	 * Both byte-valued fields start at c.a and are returned as-is when unset, so a getter never
	 * yields null.
	 */
	c bssid = c.a;
	c payload = c.a;

	LocationRecord(LocationRecordBuilder builder, byte ignored) {
	}

	public static LocationRecord getDefaultInstance() {
		return defaultInstance;
	}

	public final boolean hasTimestamp() {
		return (this.bitField & 1) == 1;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final boolean hasBssid() {
		return (this.bitField & 2) == 2;
	}

	public final c getBssid() {
		return this.bssid;
	}

	public final boolean hasPayload() {
		return (this.bitField & 4) == 4;
	}

	public final c getPayload() {
		return this.payload;
	}

	/**
	 * Always true, since no field is required.
	 */
	public final boolean isReady() {
		return true;
	}

	@Override
	public final void a(e output) throws IOException {
		if (hasTimestamp()) {
			output.a(1, this.timestamp);
		}
		if (hasBssid()) {
			output.a(2, this.bssid);
		}
		if (hasPayload()) {
			output.a(3, this.payload);
		}
	}

	/**
	 * Example: bitField 5 counts timestamp and payload only; bitField 0 gives 0.
	 */
	@Override
	public final int c() {
		int size = 0;
		if (hasTimestamp()) {
			size += e.b(1, this.timestamp);
		}
		if (hasBssid()) {
			size += e.b(2, this.bssid);
		}
		if (hasPayload()) {
			size += e.b(3, this.payload);
		}
		return size;
	}
}
