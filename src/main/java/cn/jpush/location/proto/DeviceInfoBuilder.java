/*
 * Builder whose buildPartial always returns a fresh DeviceInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of DeviceInfo. */
public final class DeviceInfoBuilder extends EmptyBuilder<DeviceInfo, DeviceInfoBuilder> {

	@Override
	public final DeviceInfo buildPartial() {
		return new DeviceInfo();
	}
}
