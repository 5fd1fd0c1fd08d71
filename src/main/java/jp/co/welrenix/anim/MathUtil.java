/*
 * Degree-based trigonometry, an atan2 folded into 0 to 360, and random helpers drawing from
 * App.instance.random.
 */
package jp.co.welrenix.anim;

public class MathUtil {
	public static float sinDeg(final float degrees) {
		return (float) Math.sin(Math.PI * degrees / 180.0);
	}

	/**
	 * Negative y adds 360 to move results into the upper range, so atan2Deg(-1, 0) is -90 + 360 =
	 * 270.
	 */
	public static float atan2Deg(final float y, final float x) {
		return (float) ((y >= 0.0f) ? (Math.atan2(y, x) * 180.0 / Math.PI) : (Math.atan2(y, x) * 180.0 / Math.PI + 360.0));
	}

	public static int nextAbsRandom() {
		return Math.abs(App.instance.random.nextInt());
	}

	public static int nextRandom(final int bound) {
		return App.instance.random.nextInt(bound);
	}

	public static float cosDeg(final float degrees) {
		return (float) Math.cos(Math.PI * degrees / 180.0);
	}

	public static int absInt(final int a) {
		return Math.abs(a);
	}
}
