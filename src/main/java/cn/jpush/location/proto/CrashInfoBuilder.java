/*
 * Builder whose buildPartial always returns a fresh CrashInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of CrashInfo. */
public final class CrashInfoBuilder extends EmptyBuilder<CrashInfo, CrashInfoBuilder> {

	@Override
	public final CrashInfo buildPartial() {
		return new CrashInfo();
	}
}
