/*
 * Builder whose buildPartial always returns a fresh CacheInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of CacheInfo. */
public final class CacheInfoBuilder extends EmptyBuilder<CacheInfo, CacheInfoBuilder> {

	@Override
	public final CacheInfo buildPartial() {
		return new CacheInfo();
	}
}
