package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

/**
 * Dismiss handler for the network dialog from button 5. It unpauses the game on button 0.
 */
class NetworkAlertListenerB implements SoundCallback
{
	final GameStageScene owner;
	NetworkAlertListenerB(GameStageScene scene)
	{
		owner = scene;
	}
	@Override
	public void onSoundEvent(int button)
	{
		switch (button)
		{
			case 0:
				GameHolder.getGame().paused = false;
		}
	}
}
