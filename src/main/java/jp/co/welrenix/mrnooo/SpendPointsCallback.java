package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.SoundCallback;

class SpendPointsCallback implements SoundCallback
{
  final TapjoyRewardListener listener;

  SpendPointsCallback(TapjoyRewardListener listener)
  {
    this.listener= listener;
  }

  @Override
  public void onSoundEvent(int button)
  {
    // continueOffered is set together with the dialog in TapjoyRewardListener. Checking it makes sure
    // the button acts once per dialog.
    if (GameHolder.getGame().stage.continueOffered)
    {
      switch (button) 
      {
      default:
          break;
      // The dialog has a single button, so button 0 is "ok". It takes one point and moves to phase
      // 6.
      case 0:
          GameHolder.getGame().stage.stageBusy = false;  
          GameHolder.getGame().stage.select(6);  
          GameHolder.getGame().clearSlots();  
          (GameHolder.getGame()).score -= 1;  
          GameHolder.getGame().saveGame();  
          GameHolder.getGame().stage.continueOffered = false;  
          break;
      }
    }
  }
}
