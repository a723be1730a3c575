/*
 * Fills a ScanResult by reading the input one tag at a time until tag 0. In protobuf wire format,
 * tag 10 is field 1 and tag 18 is field 2, both length-delimited. Field 1 sets the shared default
 * WifiInfo, and field 2 is parsed through a PayloadBuilder into a CellInfo. bitField marks the
 * fields seen: 1 for wifi and 2 for cell. buildParsed hands all three values to a new ScanResult
 * and throws when isReady is false.
 */
package cn.jpush.location.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.j;
import com.google.protobuf.jpush.l;

/** Builder of ScanResult: reads the wifi part (field 1) and the cell part (field 2, through PayloadBuilder). */
public final class ScanResultBuilder extends i {
	private int bitField;
	private WifiInfo wifiInfo = WifiInfo.getDefaultInstance();
	private CellInfo cellInfo = CellInfo.getDefaultInstance();

	static ScanResultBuilder create() {
		return new ScanResultBuilder();
	}

	static ScanResult buildParsed(ScanResultBuilder builder) throws j {
		ScanResult result = new ScanResult(builder, (byte) 0);
		result.bitField = builder.bitField;
		result.wifiInfo = builder.wifiInfo;
		result.cellInfo = builder.cellInfo;
		if (!result.isReady()) {
			throw new j("Message missing required fields");
		}
		return result;
	}

	private ScanResultBuilder mergeFromStream(d input, g extensionRegistry) {
		while (true) {
			int tag = input.a();
			switch (tag) {
				case 0:
					return this;
				case 10:
					// WifiInfo has no fields the code names: its body is read past
					input.d();
					this.wifiInfo = WifiInfo.getDefaultInstance();
					this.bitField |= 1;
					break;
				case 18:
					PayloadBuilder cellBuilder = PayloadBuilder.create();
					// If field 2 has already been seen, the earlier CellInfo is merged into the
					// new builder first, so repeated occurrences combine rather than the last one
					// replacing the rest.
					if ((this.bitField & 2) == 2) {
						cellBuilder.mergeFrom(this.cellInfo);
					}
					input.a(cellBuilder, extensionRegistry);
					this.cellInfo = cellBuilder.buildPartial();
					this.bitField |= 2;
					break;
				default:
					if (!input.b(tag)) {
						return this;
					}
			}
		}
	}

	/**
	 * A shallow copy: the new builder shares the same wifiInfo and cellInfo objects.
	 */
	private ScanResultBuilder copy() {
		ScanResultBuilder copy = create();
		copy.bitField = this.bitField;
		copy.wifiInfo = this.wifiInfo;
		copy.cellInfo = this.cellInfo;
		return copy;
	}

	@Override
	public final b a(d input, g extensionRegistry) {
		return mergeFromStream(input, extensionRegistry);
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
