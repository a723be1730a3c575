/*
 * Each buildPartial call returns a new ReportInfo built from nothing the builder holds.
 */
package cn.jpush.location.proto;

/** Builder of ReportInfo. */
public final class ReportInfoBuilder extends EmptyBuilder<ReportInfo, ReportInfoBuilder> {

	@Override
	public final ReportInfo buildPartial() {
		return new ReportInfo();
	}
}
