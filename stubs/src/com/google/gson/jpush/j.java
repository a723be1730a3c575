package com.google.gson.jpush;

import java.lang.reflect.Field;

/** Stand-in for JPush's shaded Gson (outside code, not served): the field-naming strategy q asks for a field's JSON name. */
public interface j {

	String a(Field field);
}
