package com.google.gson.jpush;

/** Stand-in for JPush's shaded Gson (outside code, not served): the Gson context q asks for a field's adapter. */
public abstract class k {

	public abstract <T> al<T> a(com.google.gson.jpush.a.a<T> typeToken);
}
