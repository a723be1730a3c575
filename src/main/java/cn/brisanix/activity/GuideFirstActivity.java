/*
 * Builds the first-run guide as three full-screen text pages in a ViewPager with alternating
 * backgrounds. Tapping the last page opens LoginActivity and finishes the guide.
 */
package cn.brisanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brisanix.R;
import cn.brisanix.adapder.ViewPagerAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动引导页，最后一页进入登录
 */
public class GuideFirstActivity extends BaseActivity {
	private static final String[] PAGES = { "欢迎使用", "收款、分享、还款一步到位", "立即体验" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_first);
		allActivity.add(this);
		// Swipe-back is turned off so that horizontal page swipes starting near the left edge are
		// not taken as closing the screen.
		setSwipeBackEnabled(false);

		List<View> views = new ArrayList<View>();
		for (int i = 0; i < PAGES.length; i++) {
			TextView page = new TextView(this);
			page.setText(PAGES[i]);
			page.setTextSize(24);
			page.setGravity(Gravity.CENTER);
			page.setTextColor(getResources().getColor(R.color.white));
			// Pages at even indices 0 and 2 get title_bg, and index 1 gets yellow.
			page.setBackgroundResource(i % 2 == 0 ? R.color.title_bg : R.color.yellow);
			views.add(page);
		}
		// 最后一页点击进入登录
		views.get(PAGES.length - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideFirstActivity.this, LoginActivity.class));
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new ViewPagerAdapter1(this, views));
	}
}
