package com.google.gson.jpush.b;

/** Stand-in for JPush's shaded Gson (outside code, not served): the JSON reader, with the members b.b uses. */
public abstract class a {
	// the peeked token kind, 0 when none is peeked
	int i;

	protected abstract int peekKind();

	protected abstract int lineNumber();

	static int access$5600(a reader) {
		return reader.peekKind();
	}

	static int access$5900(a reader) {
		return reader.lineNumber();
	}

	public abstract Object f();

	public abstract int u();

	public abstract String q();
}
