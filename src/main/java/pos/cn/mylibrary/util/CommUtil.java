package pos.cn.mylibrary.util;

/**
 * Helpers of the articles library.
 */
public class CommUtil {

	/** "HHmm" to "HH:mm". */
	public static String addColonToTimeStrings(String time) {
		return time.substring(0, 2) + ":" + time.substring(2, 4);
	}
}
