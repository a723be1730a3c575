package cn.jpush.location.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

/**
 * Base of the builders of the 26 parts of CellInfo. They hold no fields, so merging keeps nothing,
 * parsing skips every field, and a builder is its own copy.
 */
abstract class EmptyBuilder<M extends EmptyMessage, B extends EmptyBuilder<M, B>> extends i {

	public abstract M buildPartial();

	@SuppressWarnings("unchecked")
	public final B mergeFrom(M other) {
		return (B) this;
	}

	@SuppressWarnings("unchecked")
	private B skipFields(d input) {
		while (true) {
			int tag = input.a();
			if (tag == 0 || !input.b(tag)) {
				return (B) this;
			}
		}
	}

	@Override
	public final b a(d input, g extensionRegistry) {
		return skipFields(input);
	}

	@Override
	public final l b(d input, g extensionRegistry) {
		return skipFields(input);
	}

	@Override
	public final i c() {
		return this;
	}

	@Override
	public final Object clone() {
		return this;
	}

	@Override
	public final b d() {
		return this;
	}
}
