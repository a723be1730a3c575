/*
 * Builder whose buildPartial always returns a fresh MediaInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of MediaInfo. */
public final class MediaInfoBuilder extends EmptyBuilder<MediaInfo, MediaInfoBuilder> {

	@Override
	public final MediaInfo buildPartial() {
		return new MediaInfo();
	}
}
