package com.google.protobuf.jpush;

/** Stand-in for ExtensionRegistryLite of JPush's shaded protobuf runtime (outside code): passed along, holds no extensions. */
public final class g {
	static final g a = new g();
}
