package com.google.protobuf.jpush;

import com.google.protobuf.ByteString;

/** Stand-in for ByteString of JPush's shaded protobuf runtime (outside code): wraps the served ByteString. */
public final class c {
	public static final c a = new c(ByteString.EMPTY);
	final ByteString bytes;

	c(ByteString bytes) {
		this.bytes = bytes;
	}

	public static c copyFromUtf8(String text) {
		return new c(ByteString.copyFromUtf8(text));
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof c && bytes.equals(((c) other).bytes);
	}

	@Override
	public int hashCode() {
		return bytes.hashCode();
	}
}
