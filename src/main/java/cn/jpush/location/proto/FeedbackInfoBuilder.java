/*
 * Builder whose buildPartial always returns a fresh FeedbackInfo; the rest comes from
 * EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of FeedbackInfo. */
public final class FeedbackInfoBuilder extends EmptyBuilder<FeedbackInfo, FeedbackInfoBuilder> {

	@Override
	public final FeedbackInfo buildPartial() {
		return new FeedbackInfo();
	}
}
