package cn.jpush.android.util;

/** Stand-in for JPush's logger (outside code, not served): the calls in the location classes log nothing. */
public final class Logger {

	public static void debug() {
	}

	public static void info() {
	}

	public static void warn() {
	}
}
