package jp.co.welrenix.ads;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.Config;

class AdShowRunnable implements Runnable {

	final AdManager manager;
	
	AdShowRunnable(AdManager adManager) {
		
		manager = adManager;
	}
	
	@Override
	public void run() {

		if (!manager.viewAttached) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (Config.getInstance().adAtBottom) {
				params.gravity = Gravity.BOTTOM|Gravity.LEFT;
			} else {
				params.gravity = Gravity.TOP|Gravity.LEFT;
			}
		
			App.getInstance().getLayout().addView(manager.adView, params);
			
			manager.viewAttached = true;	
		}
	}
}
