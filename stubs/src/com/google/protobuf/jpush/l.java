package com.google.protobuf.jpush;

/** Stand-in for the builder interface of JPush's shaded protobuf lite runtime (outside code): merge from a stream. */
public interface l {

	l b(d input, g extensionRegistry);
}
