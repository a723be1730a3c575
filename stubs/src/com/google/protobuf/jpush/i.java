package com.google.protobuf.jpush;

/** Stand-in for the message builder base of JPush's shaded protobuf lite runtime (outside code). */
public abstract class i extends b implements l {

	public abstract i c();
}
