package com.google.gson.jpush.internal;

/** Stand-in for JPush's shaded Gson (outside code, not served): the internal reader access that b.b implements. */
public abstract class u {

	public abstract void a(com.google.gson.jpush.b.a reader);
}
