package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.lang.reflect.Type;

/** Stand-in for JPush's shaded Gson (outside code, not served): the runtime-type adapter wrapper r writes a field through; this stand-in writes nothing. */
final class y {

	y(com.google.gson.jpush.k context, com.google.gson.jpush.al<?> adapter, Type type) {
	}

	void a(com.google.gson.jpush.b.d writer, Object value) throws IOException {
		throw new UnsupportedOperationException();
	}
}
