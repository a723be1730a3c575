/*
 * Each buildPartial call returns a new PushStatus built from nothing the builder holds.
 */
package cn.jpush.location.proto;

/** Builder of PushStatus. */
public final class PushStatusBuilder extends EmptyBuilder<PushStatus, PushStatusBuilder> {

	@Override
	public final PushStatus buildPartial() {
		return new PushStatus();
	}
}
