package jp.co.welrenix.anim;

/**
 * Holds an integer value read through getValue().
 */
public class VolumeValue {
	volatile int value;

	public int getValue() {
		return this.value;
	}
}
