package com.google.protobuf.jpush;

import java.util.Collections;

import com.google.protobuf.UninitializedMessageException;

/** Stand-in for the uninitialized-message exception of JPush's shaded protobuf runtime (outside code): the served one. */
public class m_2 extends UninitializedMessageException {

	public m_2() {
		super(Collections.<String>emptyList());
	}
}
