package jp.co.welrenix.anim;

/**
 * Receives the index of the sound an event refers to.
 */
public interface SoundCallback {
	void onSoundEvent(int soundIndex);
}
