package pos.cn.mylibrary.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One article row of NineGridTestAdapter: its image urls, title, read count and opening time.
 */
public class NineGridTestModel {
	public List<String> urlList = new ArrayList<>();
	public String file_path;
	private int urListCount;
	private String urlContent;
	private String artiCount;
	private String month;
	private String day;
	private String times;

	public void setUrListCount(int urListCount) {
		this.urListCount = urListCount;
	}

	public void setUrlContent(String urlContent) {
		this.urlContent = urlContent;
	}

	public String getUrlContent() {
		return urlContent;
	}

	public void setArtiCount(String artiCount) {
		this.artiCount = artiCount;
	}

	public String getArtiCount() {
		return artiCount;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	/** "MM-dd HH:mm", as the row shows it. */
	public String getDate() {
		return month + "-" + day + " " + times;
	}
}
