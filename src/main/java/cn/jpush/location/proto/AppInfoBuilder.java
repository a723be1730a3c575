/*
 * Builder that returns a new AppInfo from buildPartial; EmptyBuilder supplies everything else.
 */
package cn.jpush.location.proto;

/** Builder of AppInfo. */
public final class AppInfoBuilder extends EmptyBuilder<AppInfo, AppInfoBuilder> {

	@Override
	public final AppInfo buildPartial() {
		return new AppInfo();
	}
}
