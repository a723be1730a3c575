/*
 * Each buildPartial call returns a new TraceInfo built from nothing the builder holds.
 */
package cn.jpush.location.proto;

/** Builder of TraceInfo. */
public final class TraceInfoBuilder extends EmptyBuilder<TraceInfo, TraceInfoBuilder> {

	@Override
	public final TraceInfo buildPartial() {
		return new TraceInfo();
	}
}
