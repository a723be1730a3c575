/*
 * Builder whose buildPartial always returns a fresh EventInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of EventInfo. */
public final class EventInfoBuilder extends EmptyBuilder<EventInfo, EventInfoBuilder> {

	@Override
	public final EventInfo buildPartial() {
		return new EventInfo();
	}
}
