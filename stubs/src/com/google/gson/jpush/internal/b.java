package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

/** Stand-in for JPush's shaded Gson (outside code, not served): type resolution, handed on to the served Gson. */
public final class b {

	public static Type a(Type context, Class<?> raw, Type toResolve) {
		return com.google.gson.internal.$Gson$Types.resolve(context, raw, toResolve);
	}
}
