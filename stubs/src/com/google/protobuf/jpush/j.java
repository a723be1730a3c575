package com.google.protobuf.jpush;

import com.google.protobuf.InvalidProtocolBufferException;

/** Stand-in for the invalid-message exception of JPush's shaded protobuf runtime (outside code): the served one. */
public class j extends InvalidProtocolBufferException {

	public j(String description) {
		super(description);
	}
}
