package com.google.protobuf.jpush;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;

/**
 * Stand-in for CodedInputStream of JPush's shaded protobuf runtime (outside code): hands each call on
 * to the served CodedInputStream. The callers declare no IOException, so a read failure travels as
 * Failure until b.a(byte[], int, int) turns it into j.
 */
public final class d {
	final CodedInputStream in;

	d(CodedInputStream in) {
		this.in = in;
	}

	static final class Failure extends RuntimeException {
		Failure(IOException cause) {
			super(cause);
		}
	}

	public final int a() {
		try {
			return in.readTag();
		} catch (IOException ex) {
			throw new Failure(ex);
		}
	}

	public final long b() {
		try {
			return in.readInt64();
		} catch (IOException ex) {
			throw new Failure(ex);
		}
	}

	public final boolean b(int tag) {
		try {
			return in.skipField(tag);
		} catch (IOException ex) {
			throw new Failure(ex);
		}
	}

	public final int c() {
		try {
			return in.readInt32();
		} catch (IOException ex) {
			throw new Failure(ex);
		}
	}

	public final int c(int length) {
		try {
			return in.pushLimit(length);
		} catch (IOException ex) {
			throw new Failure(ex);
		}
	}

	public final c d() {
		try {
			return new c(in.readBytes());
		} catch (IOException ex) {
			throw new Failure(ex);
		}
	}

	public final void d(int oldLimit) {
		in.popLimit(oldLimit);
	}

	public final int f() {
		try {
			return in.readRawVarint32();
		} catch (IOException ex) {
			throw new Failure(ex);
		}
	}

	public final int g() {
		return in.getBytesUntilLimit();
	}

	/** Reads one length-delimited message into builder. */
	public final void a(l builder, g extensionRegistry) {
		int oldLimit = c(f());
		builder.b(this, extensionRegistry);
		try {
			in.checkLastTagWas(0);
		} catch (IOException ex) {
			throw new Failure(ex);
		}
		d(oldLimit);
	}
}
