package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

/**
 * The network-unavailable dialog resumes the game when button 0 closes it.
 */
class NetworkDialogListener implements SoundCallback {
	final ContinueMenuScene scene;
	
	NetworkDialogListener(ContinueMenuScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onSoundEvent(int button) {
		switch (button) {
		case 0: {
				GameHolder.getGame().paused = false;
				break;
			}
		default:
				break;
                }
	}
}
