package com.google.protobuf.jpush;

import java.io.IOException;

import com.google.protobuf.CodedOutputStream;

/** Stand-in for the message base of JPush's shaded protobuf lite runtime (outside code): writeTo, size, toByteArray. */
public abstract class h {

	protected h() {
	}

	protected h(byte ignored) {
	}

	public abstract void a(e output) throws IOException;

	public abstract int c();

	public final byte[] toByteArray() {
		try {
			byte[] result = new byte[c()];
			CodedOutputStream out = CodedOutputStream.newInstance(result);
			a(new e(out));
			out.checkNoSpaceLeft();
			return result;
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
}
