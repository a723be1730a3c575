/*
 * Builder whose buildPartial always returns a fresh BatchInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of BatchInfo. */
public final class BatchInfoBuilder extends EmptyBuilder<BatchInfo, BatchInfoBuilder> {

	@Override
	public final BatchInfo buildPartial() {
		return new BatchInfo();
	}
}
