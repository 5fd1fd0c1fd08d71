package jp.co.welrenix.anim;

public class MathUtil {
	public static float sinDeg(final float num) {
		return (float) Math.sin(3.141592653589793 * num / 180.0);
	}

	public static float atan2Deg(final float n, final float n2) {
		// Result is in degrees within 0..360: a negative n adds 360. Example: atan2Deg(-1, 0)
		// gives -90 + 360 = 270.
		return (float) ((n >= 0.0f) ? (Math.atan2(n, n2) * 180.0 / 3.141592653589793) : (Math.atan2(n, n2) * 180.0 / 3.141592653589793 + 360.0));
	}

	public static int nextAbsRandom() {
		// Math.abs of Integer.MIN_VALUE stays negative, so a negative result is possible.
		return Math.abs(App.instance.random.nextInt());
	}

	public static int nextRandom(final int bound) {
		// The bound must be positive or nextInt throws.
		return App.instance.random.nextInt(bound);
	}

	public static float cosDeg(final float num) {
		return (float) Math.cos(3.141592653589793 * num / 180.0);
	}

	public static int absInt(final int a) {
		return Math.abs(a);
	}
}
