/*
 * Receives Chartboost interstitial callbacks and drives game state reached through GameHolder.
 * shouldDisplayInterstitial lets an ad show only on the idle menu or in stage state 3.
 * didShowInterstitial sets MyActivity.adShowing and didDismissInterstitial clears it.
 * didFailToLoadInterstitial and didDismissInterstitial both move the stage to screen 6 and clear
 * slots, but only in scene 1, state 3, with the game not busy.
 */
package jp.co.welrenix.mrnooo;

class ChartboostListener implements com.chartboost.sdk.ChartboostDelegate {
    final MyActivity owner;

    ChartboostListener(MyActivity activity) { owner = activity;}

	@Override
	public void a() {
		
	}

	@Override
    public boolean shouldRequestInterstitial(String location) {
	    return true;
	}

	@Override
	public boolean b() {	    
        return true;
	}

	@Override
	public boolean shouldDisplayInterstitial(String location) {
		// && binds tighter than ||, so this reads as (scene 0 and no pending menu action) or
		// (scene 1 and stage state 3).
		if (GameHolder.getGame().getCurrentScene() == 0 && GameHolder.getGame().menu.pendingAction == -1
                || GameHolder.getGame().getCurrentScene() == 1 && GameHolder.getGame().stage.getState() == 3) {
            
            if (GameHolder.getGame().getCurrentScene() == 0 &&
                    GameHolder.getGame().menu.pendingAction == -1) {
                // Menu input is locked only in the menu case. didDismissInterstitial unlocks it
                // unconditionally.
                GameHolder.getGame().menu.inputLocked = true;
            }
            // Set for both accepted cases before display is allowed. Every other case returns
            // false and changes nothing.
            GameHolder.getGame().pendingRefresh = true;
            return true;
        }
        return false;
	}

	@Override
	public void c() {
		
	}

	@Override
	public void c(String location) {
		
	}

	@Override
	public void d() {
		
	}

	@Override
	public void didFailToLoadInterstitial(String location) {
        // All five conditions must hold. A failure while an ad is showing, or while either busy
        // flag is set, leaves the stage where it is.
        if (!GameHolder.getGame().stage.stageBusy
                && !GameHolder.getGame().busy
                && !MyActivity.adShowing
                && GameHolder.getGame().getCurrentScene() == 1
                && GameHolder.getGame().stage.getState() == 3) {

            GameHolder.getGame().stage.interstitialPending = false;
            GameHolder.getGame().stage.select(6);
            GameHolder.getGame().clearSlots();
        }
	}

	@Override
	public void e() {
		
	}

	/**
	 * Clears the showing flag and caches the next interstitial for the location before leaving
	 * phase 3 for screen 6.
	 */
	@Override
	public void didDismissInterstitial(String location) {
        MyActivity.adShowing = false;
        MyActivity.chartboost.cacheInterstitial(location);
        GameHolder.getGame().menu.inputLocked = false;
        // Unlike the load-failure path, stageBusy is not checked here but reset, so a dismissed ad
        // always releases the stage when the scene and state match.
        if (!GameHolder.getGame().busy
                && GameHolder.getGame().getCurrentScene() == 1
                && GameHolder.getGame().stage.getState() == 3) {
            GameHolder.getGame().stage.stageBusy = false;
            GameHolder.getGame().stage.select(6);
            GameHolder.getGame().clearSlots();
        }
	}

	@Override
	public void f() {
		
	}

	@Override
	public void didCloseInterstitial(String location) {
        // Clearing busy here matters because both screen-6 paths above refuse to switch while busy
        // is set.
        GameHolder.getGame().busy = false;
	}

	@Override
	public void g() {
		
	}

	@Override
	public void g(String location) {
		
	}

	@Override
	public boolean h() {
		return true;
	}

	@Override
    public void didShowInterstitial(String location) {
        // Set while the ad is up, so that didFailToLoadInterstitial() does not switch screens underneath it.
        MyActivity.adShowing = true;
        if (GameHolder.getGame().stage.interstitialPending) {
            GameHolder.getGame().stage.interstitialPending = false;
        }
	}

	@Override
	public void i(String location) {
		
	}

}
