package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

/** Stand-in for JPush's shaded Gson (outside code, not served): the primitive-type check, handed on to the served Gson. */
public final class af {

	public static boolean a(Type type) {
		return com.google.gson.internal.Primitives.isPrimitive(type);
	}
}
