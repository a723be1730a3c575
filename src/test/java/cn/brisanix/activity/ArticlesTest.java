/*
 * Drives the article list screen and its fragment form against the test server's friend-article
 * endpoint. The activity gets the URL, agent id, cache path, colour, title and refresh type as
 * extras. The test waits for three rows, checks the first row's text, time, read count and image
 * grid, then pulls the refresh layout both ways. A start without extras must toast a parameter
 * error. The fragment is hosted in a bare FragmentActivity to show it loads the same three rows.
 */
package cn.brisanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import cn.brisanix.R;
import cn.brisanix.server.Store;
import cn.brisanix.util.Constants;

import com.scwang.smartrefresh.header.CircleHeader;

import pos.cn.mylibrary.activity.FriendsFragment1;
import pos.cn.mylibrary.activity.RecyclerViewExampleActivity;

/** The articles library: server_queryFriendArticle_url, paged, in RecyclerViewExampleActivity and FriendsFragment1. */
public class ArticlesTest extends PayTestBase {

	/**
	 * The activity and the fragment both put their list under lv_listdate, so one lookup serves
	 * either host.
	 */
	static ListView articles(Activity a) {
		return a.findViewById(R.id.lv_listdate);
	}

	@Test
	public void articlesPagedWithTheChosenHeader() throws Exception {
		String url = Constants.server_host + Constants.server_queryFriendArticle_url;
		RecyclerViewExampleActivity a = start(RecyclerViewExampleActivity.class, new Intent(app, RecyclerViewExampleActivity.class)
				.putExtra("url", url).putExtra("agentId", Constants.server_agent_id).putExtra("file_path", "jingxianpos_cache")
				.putExtra("ALLCOlOR", Constants.ALLCOlOR).putExtra("title", "营销文案").putExtra("refresh_type", "2"));
		ListView l = articles(a);
		// Loading is asynchronous, so the count is polled until the first page's three rows are
		// in.
		waitFor(() -> l.getCount() == 3);
		assertEquals("营销文案", text(a, R.id.tv_title));
		// With refresh_type "2" the circle header is expected as the refresh layout's first child.
		assertTrue(((ViewGroup) a.findViewById(R.id.refreshLayout)).getChildAt(0) instanceof CircleHeader);
		ViewGroup row = (ViewGroup) l.getAdapter().getView(0, null, l);
		// The row shows only month and day of this date string: characters 4–5 and 6 onward,
		// joined by a dash, before the fixed time.
		String d = Store.date(0);
		assertEquals("刷卡秒到账，分享就赚钱 " + d.substring(4, 6) + "-" + d.substring(6) + " 09:30 阅读 128", text(row, R.id.tv_content) + " "
				+ text(row, R.id.tv_time) + " " + text(row, R.id.tv_count));
		assertEquals(3, ((ViewGroup) row.findViewById(R.id.layout_nine_grid)).getChildCount());
		// The first pull, with false, must end in the no-data toast, and the second, with true,
		// must bring the three rows back.
		pull(a, R.id.refreshLayout, false);
		waitFor(() -> "暂无数据！".equals(toast()));
		pull(a, R.id.refreshLayout, true);
		waitFor(() -> articles(a).getCount() == 3);
		start(RecyclerViewExampleActivity.class);
		assertEquals("参数错误", toast());
		// FriendsFragment1 needs a host with a support fragment manager. commitNow attaches it at
		// once, so the wait below starts from an attached fragment.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
				new FriendsFragment1(url, "0001", "jingxianpos_cache", "营销圈", R.color.title_bg, R.color.white, false)).commitNow();
		// The adapter is null until the fragment's first load sets it, so it is checked before the
		// count.
		waitFor(() -> articles(host).getAdapter() != null && articles(host).getCount() == 3);
	}

}
