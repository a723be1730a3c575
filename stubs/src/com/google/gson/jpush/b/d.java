package com.google.gson.jpush.b;

/** Stand-in for JPush's shaded Gson (outside code, not served): the JSON writer, named by r. */
public abstract class d {
}
