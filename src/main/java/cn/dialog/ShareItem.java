/*
 * Holds one share-menu entry's text, colors and optional icon; FlipShareView reads the fields
 * directly and skips a null icon.
 */
package cn.dialog;

import android.graphics.Bitmap;

/** 分享菜单的一项 */
public class ShareItem {
	public String title;
	public int titleColor;
	public int bgColor;
	public Bitmap icon;

	public ShareItem(String title, int titleColor, int bgColor, Bitmap icon) {
		this.title = title;
		this.titleColor = titleColor;
		this.bgColor = bgColor;
		this.icon = icon;
	}
}
