package jp.co.welrenix.anim;

/**
 * Receives the index of the dialog button chosen.
 */
public interface SoundCallback {
	void onSoundEvent(int button);
}
