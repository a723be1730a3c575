/*
 * Builder that returns a new MetaInfo from buildPartial; EmptyBuilder supplies everything else.
 */
package cn.jpush.location.proto;

/** Builder of MetaInfo. */
public final class MetaInfoBuilder extends EmptyBuilder<MetaInfo, MetaInfoBuilder> {

	@Override
	public final MetaInfo buildPartial() {
		return new MetaInfo();
	}
}
