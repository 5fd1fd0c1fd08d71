/*
 * Main-menu alert callback: button 0, the dialog's positive button, resets the game's dialogOpen
 * flag; other buttons are ignored.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

class MenuSignInAlertListener implements DialogListener
{
	final MainMenuScene owner;
	
	MenuSignInAlertListener(MainMenuScene scene)
	{
		owner = scene;
	}
	@Override
	public void onButton(int button)
	{
		switch (button)
		{
		case 0:
			GameHolder.getGame().dialogOpen = false;
		}
	}
}
