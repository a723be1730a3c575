package cn.brisanix.util;

import java.io.File;

import android.os.Environment;

public class CropImageUtils {

	/** 裁剪后图片的保存路径 */
	public static String createImagePath(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "crop");
		dir.mkdirs();
		return new File(dir, name).getAbsolutePath();
	}
}
