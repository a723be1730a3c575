/*
 * Builder that returns a new PingInfo from buildPartial; EmptyBuilder supplies everything else.
 */
package cn.jpush.location.proto;

/** Builder of PingInfo. */
public final class PingInfoBuilder extends EmptyBuilder<PingInfo, PingInfoBuilder> {

	@Override
	public final PingInfo buildPartial() {
		return new PingInfo();
	}
}
