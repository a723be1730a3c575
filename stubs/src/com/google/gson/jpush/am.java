package com.google.gson.jpush;

/** Stand-in for JPush's shaded Gson (outside code, not served): the type-adapter factory that q implements. */
public interface am {

	<T> al<T> a(k context, com.google.gson.jpush.a.a<T> typeToken);
}
