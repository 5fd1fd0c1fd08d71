package jp.co.welrenix.anim;

import android.util.Log;
import jp.co.welrenix.ranking.LocalizedStrings;

public class Logger {
	private static String logTag;
	private static int flagBit;
	private static int colorMask;

	/**
	 * Logs at Log.ERROR after localising the message through the "error"
	 * string and formatting it with the arguments.
	 */
	public static void error(final String message, final Object... args) {
		Log.println(Log.ERROR, Logger.logTag, StringUtils.format(LocalizedStrings.localize(LocalizedStrings.lookupString("error"), message), args));
	}

	static {
		Logger.logTag = "aLog";
		Logger.flagBit = 268435456;
		Logger.colorMask = 16777215;
	}
}
