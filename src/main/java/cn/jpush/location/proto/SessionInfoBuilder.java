/*
 * Each buildPartial call returns a new SessionInfo built from nothing the builder holds.
 */
package cn.jpush.location.proto;

/** Builder of SessionInfo. */
public final class SessionInfoBuilder extends EmptyBuilder<SessionInfo, SessionInfoBuilder> {

	@Override
	public final SessionInfo buildPartial() {
		return new SessionInfo();
	}
}
