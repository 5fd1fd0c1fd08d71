/*
 * Pause-menu alert callback that clears the game's open-dialog state on the positive answer.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

class SignInOutAlertListener implements DialogListener {

	final PauseMenuScene owner;
	
	SignInOutAlertListener(PauseMenuScene owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onButton(int button) {

		switch (button) {
		// Button 0 is the positive button; other indices leave dialogOpen set.
		case 0:
			GameHolder.getGame().dialogOpen = false;
			break;
		}
		
	}

}
