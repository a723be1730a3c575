/*
 * Each buildPartial call returns a new StatsInfo built from nothing the builder holds.
 */
package cn.jpush.location.proto;

/** Builder of StatsInfo. */
public final class StatsInfoBuilder extends EmptyBuilder<StatsInfo, StatsInfoBuilder> {

	@Override
	public final StatsInfo buildPartial() {
		return new StatsInfo();
	}
}
