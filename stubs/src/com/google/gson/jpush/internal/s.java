package com.google.gson.jpush.internal;

import java.lang.reflect.Field;

/** Stand-in for JPush's shaded Gson (outside code, not served): the excluder q asks whether a field or class is left out. */
public abstract class s {

	public abstract boolean a(Class<?> type, boolean serialize);

	public abstract boolean a(Field field, boolean serialize);
}
