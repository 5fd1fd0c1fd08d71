package jp.co.welrenix.ads;

import jp.co.welrenix.anim.App;

class AdHideRunnable implements Runnable {

	final AdManager manager;
	
	AdHideRunnable(AdManager adManager) {
		
		manager = adManager;
	}
	
	@Override
	public void run() {
		
		if (manager.viewAttached) {

			App.getInstance().getLayout().removeView(manager.adView);
			
			manager.viewAttached = false;
		}

	}
}
