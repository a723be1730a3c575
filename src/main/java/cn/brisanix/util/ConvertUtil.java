/*
 * Writes a Bitmap to a JPEG file at quality 100. It creates missing parent folders first and
 * closes the stream even when compression fails.
 */
package cn.brisanix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

public class ConvertUtil {

	/** 图片存为 JPEG 文件 */
	public static void Bitmap2File(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// compress reports failure by returning false; the method turns that into an
			// IOException so callers see it.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				throw new IOException("图片保存失败 " + path);
			}
			out.flush();
		} finally {
			out.close();
		}
	}
}
