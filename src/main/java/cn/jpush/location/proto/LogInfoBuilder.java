/*
 * Builder that returns a new LogInfo from buildPartial; EmptyBuilder supplies everything else.
 */
package cn.jpush.location.proto;

/** Builder of LogInfo. */
public final class LogInfoBuilder extends EmptyBuilder<LogInfo, LogInfoBuilder> {

	@Override
	public final LogInfo buildPartial() {
		return new LogInfo();
	}
}
