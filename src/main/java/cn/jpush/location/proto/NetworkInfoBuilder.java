/*
 * Builder whose buildPartial always returns a fresh NetworkInfo; the rest comes from EmptyBuilder.
 */
package cn.jpush.location.proto;

/** Builder of NetworkInfo. */
public final class NetworkInfoBuilder extends EmptyBuilder<NetworkInfo, NetworkInfoBuilder> {

	@Override
	public final NetworkInfo buildPartial() {
		return new NetworkInfo();
	}
}
