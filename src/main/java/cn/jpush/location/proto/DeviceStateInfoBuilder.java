/*
 * Builder whose buildPartial always returns a fresh DeviceStateInfo; everything else comes from
 * EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of DeviceStateInfo. */
public final class DeviceStateInfoBuilder extends EmptyBuilder<DeviceStateInfo, DeviceStateInfoBuilder> {

	@Override
	public final DeviceStateInfo buildPartial() {
		return new DeviceStateInfo();
	}
}
