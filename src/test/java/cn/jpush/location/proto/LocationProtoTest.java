/*
 * Round-trips the location messages: each test builds a message, turns it into bytes with
 * toByteArray, and reads the bytes back through a builder. It then compares the fields and
 * has-flags of the result. readInto is the shared path for this. Further checks cover hand-written
 * packed bytes, bytes that are not a message, and which bitField bits PayloadBuilder's merge
 * leaves set.
 */
package cn.jpush.location.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.h;
import com.google.protobuf.jpush.j;

import java.util.Arrays;

import org.junit.Test;

public class LocationProtoTest {

	@SuppressWarnings("unchecked")
	private static <B extends b> B readInto(B builder, h message) throws j {
		byte[] bytes = message.toByteArray();
		return (B) builder.a(bytes, 0, bytes.length);
	}

	@Test
	public void locationRecordReadsBackAsWritten() throws Exception {
		LocationRecord written = LocationRecordBuilder.create().setTimestamp(1500000000123L)
				.setBssid(c.copyFromUtf8("00:11:22:33:44:55")).setPayload(c.copyFromUtf8("cells")).build();
		LocationRecord read = readInto(LocationRecordBuilder.create(), written).build();
		assertEquals(1500000000123L, read.getTimestamp());
		assertEquals(c.copyFromUtf8("00:11:22:33:44:55"), read.getBssid());
		assertEquals(c.copyFromUtf8("cells"), read.getPayload());

		// A record with only a timestamp must read back with just hasTimestamp set, so absent
		// fields stay absent.
		read = readInto(LocationRecordBuilder.create(), LocationRecordBuilder.create().setTimestamp(7).build()).build();
		assertTrue(read.hasTimestamp());
		assertFalse(read.hasBssid() || read.hasPayload());
	}

	@Test
	public void cellIdListReadsBackPlainAndPacked() throws Exception {
		CellIdList written = CellIdList.newBuilder().build();
		// Values are set straight on the built object; a negative and a large number are included
		// next to small ones.
		written.values = Arrays.asList(4601, 23, 300000, -1);
		assertEquals(written.values, readInto(CellIdList.newBuilder(), written).build().values);

		byte[] packed = {10, 3, 1, 2, 3};
		// These bytes go straight to the builder's a, bypassing readInto, and must read back as 1,
		// 2, 3.
		assertEquals(Arrays.asList(1, 2, 3), ((CellIdListBuilder) CellIdList.newBuilder().a(packed, 0, packed.length)).build().values);
	}

	@Test
	public void scanResultParsesWifiAndCellAndRejectsOtherBytes() throws Exception {
		// Fields and bitField are set by hand, not through a builder; bitField 3 sets bits 0 and
		// 1, and the read-back must report both wifi and cell.
		ScanResult written = new ScanResult(null, (byte) 0);
		written.bitField = 3;
		written.wifiInfo = WifiInfo.getDefaultInstance();
		written.cellInfo = PayloadBuilder.create().setReportInfo(ReportInfo.newBuilder().buildPartial()).build();
		ScanResult read = ScanResult.parseFrom(written.toByteArray());
		assertTrue(read.hasWifi() && read.hasCell() && read.getCell().hasReportInfo());
		// Only report info was set inside the cell part, so meta info must read back as absent.
		assertFalse(read.getCell().hasMetaInfo());

		// Arbitrary text bytes must make parseFrom throw j, not return a partial message.
		assertThrows(j.class, () -> ScanResult.parseFrom("not a message".getBytes("UTF-8")));
	}

	@Test
	public void payloadBuilderMergesPresentPartsOnly() throws Exception {
		CellInfo other = PayloadBuilder.create().setMetaInfo(MetaInfo.newBuilder().buildPartial())
				.setReportInfo(ReportInfo.getDefaultInstance()).setFeedbackInfo(FeedbackInfo.newBuilder().buildPartial()).build();
		CellInfo merged = PayloadBuilder.create().setDeviceInfo(DeviceInfo.getDefaultInstance())
				.setMetaInfo(MetaInfo.newBuilder().buildPartial()).mergeFrom(other).buildPartial();
		// merged gets device and meta from its own builder, plus what other adds; the expected
		// mask has exactly four bits, 0, 1, 19 and 25.
		assertEquals(0x1 | 0x2 | 0x80000 | 0x2000000, merged.bitField);
		assertFalse(merged.hasCrashInfo());
		// Merging a default CellInfo adds no bits.
		assertEquals(0, PayloadBuilder.create().mergeFrom(CellInfo.getDefaultInstance()).buildPartial().bitField);
		// from the wire, tags 186 (field 23) and 290 (field 36) set bits 19 and 25
		assertEquals(other.bitField, readInto(PayloadBuilder.create(), other).buildPartial().bitField);
	}
}
