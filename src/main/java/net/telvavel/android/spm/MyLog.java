package net.telvavel.android.spm;

import android.util.Log;

/**
 * The app's logging calls, written through android.util.Log.
 */
public final class MyLog {
	private MyLog() {}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
