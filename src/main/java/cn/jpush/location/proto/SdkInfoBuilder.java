/*
 * Each buildPartial call returns a new SdkInfo built from nothing the builder holds.
 */
package cn.jpush.location.proto;

/** Builder of SdkInfo. */
public final class SdkInfoBuilder extends EmptyBuilder<SdkInfo, SdkInfoBuilder> {

	@Override
	public final SdkInfo buildPartial() {
		return new SdkInfo();
	}
}
