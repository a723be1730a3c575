package cn.jpush.location.proto;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

/** Base of the messages whose fields the code never names (WifiInfo and the 26 parts of CellInfo): nothing to write. */
abstract class EmptyMessage extends h {

	@Override
	public final void a(e output) {
	}

	@Override
	public final int c() {
		return 0;
	}
}
