package com.google.gson.jpush.internal.a;

import java.util.Map;

/** Stand-in for JPush's shaded Gson (outside code, not served): the reflective adapter q makes; this stand-in reads nothing. */
final class s<T> extends com.google.gson.jpush.al<T> {

	s(Object constructor, Map<String, t> boundFields, byte ignored) {
	}

	@Override
	public T a(com.google.gson.jpush.b.a reader) {
		throw new UnsupportedOperationException();
	}
}
