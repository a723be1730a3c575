package com.google.gson.jpush.internal.a;

/** Stand-in for JPush's shaded Gson (outside code, not served): the tree reader that b.b promotes a name on. */
public abstract class h extends com.google.gson.jpush.b.a {

	public abstract void o();
}
