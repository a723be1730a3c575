/*
 * Builder whose buildPartial always returns a fresh ConfigInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of ConfigInfo. */
public final class ConfigInfoBuilder extends EmptyBuilder<ConfigInfo, ConfigInfoBuilder> {

	@Override
	public final ConfigInfo buildPartial() {
		return new ConfigInfo();
	}
}
