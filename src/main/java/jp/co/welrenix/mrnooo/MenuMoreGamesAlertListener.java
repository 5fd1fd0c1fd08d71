/*
 * Callback for a main-menu alert dialog that clears the game's open-dialog state.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

class MenuMoreGamesAlertListener implements DialogListener
{
	final MainMenuScene owner;
    MenuMoreGamesAlertListener(MainMenuScene scene)
    {
    	owner = scene;
    }
	@Override
	public void onButton(int button)
	{
		switch (button)
		{
			// Index 0 is the dialog's positive button; other indices leave dialogOpen set.
			case 0:
				GameHolder.getGame().dialogOpen = false;
		}
	}
}
