package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

class FlagResetListenerB implements SoundCallback {

	final ContinueMenuScene owner;
	
	FlagResetListenerB(ContinueMenuScene owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onSoundEvent(int button) {

		switch (button) {
		case 0:
			GameHolder.getGame().paused = false;
			break;
		}
		
	}

}
