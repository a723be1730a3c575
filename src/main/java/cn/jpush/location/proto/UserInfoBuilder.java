/*
 * Each buildPartial call returns a new UserInfo built from nothing the builder holds.
 */
package cn.jpush.location.proto;

/** Builder of UserInfo. */
public final class UserInfoBuilder extends EmptyBuilder<UserInfo, UserInfoBuilder> {

	@Override
	public final UserInfo buildPartial() {
		return new UserInfo();
	}
}
