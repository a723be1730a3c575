package com.google.protobuf.jpush;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;

/**
 * Stand-in for the builder base of JPush's shaded protobuf lite runtime (outside code, not served):
 * merging from bytes, handed on to the served protobuf-java CodedInputStream.
 */
public abstract class b {

	public abstract b a(d input, g extensionRegistry);

	public abstract b d();

	public b a(byte[] data, int off, int len) throws j {
		try {
			d input = new d(CodedInputStream.newInstance(data, off, len));
			a(input, g.a);
			input.in.checkLastTagWas(0);
			return this;
		} catch (d.Failure ex) {
			throw new j(ex.getCause().getMessage());
		} catch (IOException ex) {
			throw new j(ex.getMessage());
		}
	}
}
