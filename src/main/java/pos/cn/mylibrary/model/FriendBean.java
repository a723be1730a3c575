/*
 * Holds one reply of the article query, exposed through plain getters: the response code and
 * description, the page number, and a list of ArtiInfoBean entries. Every value, including counts,
 * page numbers and dates, is kept as a String.
 */
package pos.cn.mylibrary.model;

import java.util.List;

/**
 * The server_queryFriendArticle_url answer, as Gson fills it: one page of articles.
 */
public class FriendBean {
	private String respCode;
	private String respDesc;
	private String pageNum;
	private List<ArtiInfoBean> artiInfo;

	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public String getPageNum() {
		return pageNum;
	}

	public List<ArtiInfoBean> getArtiInfo() {
		return artiInfo;
	}

	/**
	 * One article: its title, its read count, the opening date and time held as separate fields,
	 * and nine image-url slots.
	 */
	public static class ArtiInfoBean {
		/**
		 * There is no image list; each of the nine slots is its own field with its own getter
		 * below, in slot order.
		 */
		private String artiImgUrl1, artiImgUrl2, artiImgUrl3, artiImgUrl4, artiImgUrl5, artiImgUrl6, artiImgUrl7, artiImgUrl8, artiImgUrl9;
		private String artiTitle;
		private String artiCount;
		private String openDate;
		private String openTime;

		public String getArtiImgUrl1() { return artiImgUrl1; }
		public String getArtiImgUrl2() { return artiImgUrl2; }
		public String getArtiImgUrl3() { return artiImgUrl3; }
		public String getArtiImgUrl4() { return artiImgUrl4; }
		public String getArtiImgUrl5() { return artiImgUrl5; }
		public String getArtiImgUrl6() { return artiImgUrl6; }
		public String getArtiImgUrl7() { return artiImgUrl7; }
		public String getArtiImgUrl8() { return artiImgUrl8; }
		public String getArtiImgUrl9() { return artiImgUrl9; }

		public String getArtiTitle() {
			return artiTitle;
		}

		public String getArtiCount() {
			return artiCount;
		}

		public String getOpenDate() {
			return openDate;
		}

		public String getOpenTime() {
			return openTime;
		}
	}
}
