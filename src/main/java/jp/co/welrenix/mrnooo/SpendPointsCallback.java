package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.DialogListener;

class SpendPointsCallback implements DialogListener
{
  final TapjoyRewardListener listener;

  SpendPointsCallback(TapjoyRewardListener listener)
  {
    this.listener= listener;
  }

  @Override
  public void onButton(int button)
  {
    // awaitingAnswer is set together with the dialog in TapjoyRewardListener. Checking it makes sure
    // the button acts once per dialog.
    if (GameHolder.getGame().stage.awaitingAnswer)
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
          (GameHolder.getGame()).coins -= 1;  
          GameHolder.getGame().saveGame();  
          GameHolder.getGame().stage.awaitingAnswer = false;  
          break;
      }
    }
  }
}
