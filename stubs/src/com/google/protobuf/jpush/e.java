package com.google.protobuf.jpush;

import java.io.IOException;

import com.google.protobuf.CodedOutputStream;

/** Stand-in for CodedOutputStream of JPush's shaded protobuf runtime (outside code): hands on to the served one. */
public final class e {
	final CodedOutputStream out;

	e(CodedOutputStream out) {
		this.out = out;
	}

	public final void a(int field, int value) throws IOException {
		out.writeInt32(field, value);
	}

	public final void a(int field, long value) throws IOException {
		out.writeInt64(field, value);
	}

	public final void a(int field, c value) throws IOException {
		out.writeBytes(field, value.bytes);
	}

	public final void a(int field, h message) throws IOException {
		out.writeTag(field, 2);
		out.writeRawVarint32(message.c());
		message.a(this);
	}

	public static int a(int value) {
		return CodedOutputStream.computeInt32SizeNoTag(value);
	}

	public static int b(int field, long value) {
		return CodedOutputStream.computeInt64Size(field, value);
	}

	public static int b(int field, c value) {
		return CodedOutputStream.computeBytesSize(field, value.bytes);
	}

	public static int b(int field, h message) {
		int size = message.c();
		return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeRawVarint32Size(size) + size;
	}
}
