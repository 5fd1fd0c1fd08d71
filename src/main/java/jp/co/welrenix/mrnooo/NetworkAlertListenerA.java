package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

/**
 * Dismiss handler for the network dialog opened from button 3. It unpauses the game on button 0.
 */
class NetworkAlertListenerA implements SoundCallback
{
	final GameStageScene owner;
    NetworkAlertListenerA(GameStageScene scene)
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
