package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

class FlagResetListenerB implements SoundCallback {

	final ContinueMenuScene owner;
	
	FlagResetListenerB(ContinueMenuScene owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onSoundEvent(int what) {

		switch (what) {
		case 0:
			GameHolder.getGame().paused = false;
			break;
		}
		
	}

}
