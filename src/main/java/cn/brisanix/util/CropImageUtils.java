/*
 * Builds a path in the upload folder of external storage, creating the folder but not the file
 * itself.
 */
package cn.brisanix.util;

import java.io.File;

import android.os.Environment;

public class CropImageUtils {

	/** 裁剪后图片的保存路径：upload 目录，头像上传读取的就是这里的文件 */
	public static String createImagePath(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "upload");
		dir.mkdirs();
		return new File(dir, name).getAbsolutePath();
	}
}
