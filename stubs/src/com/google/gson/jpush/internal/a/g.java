package com.google.gson.jpush.internal.a;

/** Stand-in for JPush's shaded Gson (outside code, not served): the adapter named by a field annotation; this stand-in has none, so q falls back to the context. */
final class g {

	static com.google.gson.jpush.al<?> a(com.google.gson.jpush.internal.f constructorFactory, com.google.gson.jpush.k context,
			com.google.gson.jpush.a.a<?> fieldType, com.google.gson.jpush.annotations.b annotation) {
		return null;
	}
}
