/*
 * Adds the banner list of ImageInfo entries to Resp's code and description; the list is null until
 * set.
 */
package cn.brisanix.eneity;

import java.util.List;

/** 轮播图 server_queryClientImg_url 的应答 */
public class ImageList extends Resp {
	private List<ImageInfo> imageInfo;

	public List<ImageInfo> getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(List<ImageInfo> imageInfo) {
		this.imageInfo = imageInfo;
	}
}
