package jp.co.welrenix.mrnooo;

class ChartboostListener implements com.chartboost.sdk.g {
    final MyActivity owner;

    ChartboostListener(MyActivity activity) { owner = activity;}

	@Override
	public void a() {
		
	}

	@Override
    public boolean a(String location) {
	    return true;
	}

	@Override
	public boolean b() {	    
        return true;
	}

	/**
	 * Allows the ad only on the mode 0 top menu with no selection, or in mode 1 phase 3;
	 * everywhere else it is refused.
	 */
	@Override
	public boolean b(String location) {
		if (GameHolder.getGame().getMode() == 0 && GameHolder.getGame().listener.selectedIndex == -1
                || GameHolder.getGame().getMode() == 1 && GameHolder.getGame().game.currentPhase() == 3) {
            
            if (GameHolder.getGame().getMode() == 0 &&
                    GameHolder.getGame().listener.selectedIndex == -1) {
                GameHolder.getGame().listener.pendingSelect = true;
            }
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
	public void d(String location) {
        // Goes to screen 6 only when nothing is busy, no ad is showing, and play is in phase 3.
        if (!GameHolder.getGame().game.stageBusy
                && !GameHolder.getGame().busy
                && !MyActivity.adShowing
                && GameHolder.getGame().getMode() == 1
                && GameHolder.getGame().game.currentPhase() == 3) {

            GameHolder.getGame().game.introDone = false;
            GameHolder.getGame().game.select(6);
            GameHolder.getGame().refresh();
        }
	}

	@Override
	public void e() {
		
	}

	/**
	 * Clears the showing flag and calls chartboost.a with the location before leaving phase 3 for
	 * screen 6.
	 */
	@Override
	public void e(String location) {
        MyActivity.adShowing = false;
        MyActivity.chartboost.a(location);
        GameHolder.getGame().listener.pendingSelect = false;
        if (!GameHolder.getGame().busy
                && GameHolder.getGame().getMode() == 1
                && GameHolder.getGame().game.currentPhase() == 3) {
            GameHolder.getGame().game.stageBusy = false;
            GameHolder.getGame().game.select(6);
            GameHolder.getGame().refresh();
        }
	}

	@Override
	public void f() {
		
	}

	@Override
	public void f(String location) {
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
    public void h(String location) {
        // Set while the ad is up, so that d() does not switch screens underneath it.
        MyActivity.adShowing = true;
        if (GameHolder.getGame().game.introDone) {
            GameHolder.getGame().game.introDone = false;
        }
	}

	@Override
	public void i(String location) {
		
	}

}
