package jp.co.welrenix.anim;

import java.util.Locale;

public class StringUtils {
	public static int lengthOf(String src) {
		return src.length();
	}
	public static String substringFrom(String src, int fromIndex) {
		return src.substring(fromIndex);
	}
	public static String substringRange(String src, int start, int count) {
		return src.substring(start, start + count);
	}
	/**
	 * The ENGLISH locale keeps digits ASCII, so snd%03d with 5 gives snd005 on any device locale.
	 */
	public static String format(String src, Object... args) {
		return String.format(Locale.ENGLISH, src, args);
	}
	public static boolean isEqual(String s1, String s2) {
		return s1.equals(s2);
	}

	public static int indexOfText(String s1, String s2) {
		return s1.indexOf(s2);
	}
	/**
	 * Only the last dot is cut: a.b.ogg becomes a.b; text without a dot is returned whole.
	 */
	public static String stripExtension(String text) {
		int index = text.lastIndexOf(".");
		if (index == -1) {
			return text;
		}
		return text.substring(0, index);
	}
	/**
	 * The address of path under base, with one query parameter: base + path + "?" + param + "=" +
	 * value, the value URL-encoded; callers append further parameters after "&".
	 */
	public static String buildUrl(String base, String param, String value, String path) {
		return base + path + "?" + param + "=" + WebBridge.urlEncode(value);
	}
}
