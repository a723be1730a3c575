package com.google.gson.jpush.internal.a;

import java.io.IOException;

/** Stand-in for JPush's shaded Gson (outside code, not served): a bound field of the reflective adapter (name g, serialized h), which r extends. */
abstract class t {
	final String g;
	final boolean h;

	t(String name, boolean serialized, boolean deserialized) {
		this.g = name;
		this.h = serialized;
	}

	abstract void a(com.google.gson.jpush.b.a reader, Object target) throws IllegalAccessException;

	abstract void a(com.google.gson.jpush.b.d writer, Object source) throws IOException, IllegalAccessException;

	public abstract boolean a(Object target) throws IllegalAccessException;
}
