package com.google.gson.jpush.internal;

/** Stand-in for JPush's shaded Gson (outside code, not served): the constructor factory q hands to its adapter. */
public abstract class f {

	public abstract <T> Object a(com.google.gson.jpush.a.a<T> typeToken);
}
