package com.google.gson.jpush;

/** Stand-in for JPush's shaded Gson (outside code, not served): the type adapter; r reads a field through it. */
public abstract class al<T> {

	public abstract T a(com.google.gson.jpush.b.a reader);
}
