/*
 * Handles the network-unavailable dialog: button 0 clears the game's dialogOpen flag so the menu's
 * update accepts input again, and other buttons are ignored.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

class NetworkDialogListener implements DialogListener {
	final PauseMenuScene scene;
	
	NetworkDialogListener(PauseMenuScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onButton(int button) {
		switch (button) {
		case 0: {
				GameHolder.getGame().dialogOpen = false;
				break;
			}
		default:
				break;
                }
	}
}
