/*
 * Pairs a banner image's path with the path opened when it is tapped; both are plain strings, null
 * until set.
 */
package cn.brisanix.eneity;

/** 一张轮播图及点击后的去处 */
public class ImageInfo {
	private String imgPath;
	private String actionsPath;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getActionsPath() {
		return actionsPath;
	}

	public void setActionsPath(String actionsPath) {
		this.actionsPath = actionsPath;
	}
}
