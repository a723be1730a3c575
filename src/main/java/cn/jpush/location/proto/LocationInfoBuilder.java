/*
 * Builder whose buildPartial always returns a fresh LocationInfo; the rest comes from
 * EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of LocationInfo. */
public final class LocationInfoBuilder extends EmptyBuilder<LocationInfo, LocationInfoBuilder> {

	@Override
	public final LocationInfo buildPartial() {
		return new LocationInfo();
	}
}
