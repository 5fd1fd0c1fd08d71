package jp.co.welrenix.anim;

/**
 * Receives the index of the dialog button chosen.
 */
public interface DialogListener {
	/**
	 * button is 0, 1 or 2, matching the positive, negative and neutral buttons that QueuedRequest
	 * sets up.
	 */
	void onButton(int button);
}
