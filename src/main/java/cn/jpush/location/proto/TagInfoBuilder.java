/*
 * Each buildPartial call returns a new TagInfo built from nothing the builder holds.
 */
package cn.jpush.location.proto;

/** Builder of TagInfo. */
public final class TagInfoBuilder extends EmptyBuilder<TagInfo, TagInfoBuilder> {

	@Override
	public final TagInfo buildPartial() {
		return new TagInfo();
	}
}
