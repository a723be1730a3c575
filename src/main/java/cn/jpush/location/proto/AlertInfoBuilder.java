/*
 * Builder whose buildPartial always returns a fresh AlertInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of AlertInfo. */
public final class AlertInfoBuilder extends EmptyBuilder<AlertInfo, AlertInfoBuilder> {

	@Override
	public final AlertInfo buildPartial() {
		return new AlertInfo();
	}
}
