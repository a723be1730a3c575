/*
 * Saves a Bitmap as a PNG under the public Pictures folder, then asks the media scanner to index
 * it so the gallery shows it.
 */
package cn.brisanix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

public class FlieUtils {

	/** 把图片保存到相册目录（dir 为其下的子目录，可为空），并通知图库刷新 */
	public static void saveFile(Bitmap bm, String fileName, String dir, Context context) throws IOException {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("无法创建目录 " + folder);
		}
		File file = new File(folder, fileName);
		// An existing file with the same name is truncated and overwritten.
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("图片保存失败 " + file);
			}
			out.flush();
		} finally {
			out.close();
		}
		// The broadcast goes out only after the stream has closed, so the scanner reads a complete
		// file; any earlier failure throws before reaching it.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
