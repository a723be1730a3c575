/*
 * Builder whose buildPartial always returns a fresh ExtraInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of ExtraInfo. */
public final class ExtraInfoBuilder extends EmptyBuilder<ExtraInfo, ExtraInfoBuilder> {

	@Override
	public final ExtraInfo buildPartial() {
		return new ExtraInfo();
	}
}
