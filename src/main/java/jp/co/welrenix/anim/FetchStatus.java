/*
 * Holds an int status; it is volatile so updates made on another thread are seen by readers.
 */
package jp.co.welrenix.anim;

public class FetchStatus {
	volatile int value;

	public int getValue() {
		return this.value;
	}
}
