/*
 * Each buildPartial call returns a new PushInfo built from nothing the builder holds.
 */
package cn.jpush.location.proto;

/** Builder of PushInfo. */
public final class PushInfoBuilder extends EmptyBuilder<PushInfo, PushInfoBuilder> {

	@Override
	public final PushInfo buildPartial() {
		return new PushInfo();
	}
}
