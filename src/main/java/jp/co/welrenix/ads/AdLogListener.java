package jp.co.welrenix.ads;

import android.util.Log;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.e_2;

class AdLogListener implements c_2 {
	
	final AdManager manager;
	
	AdLogListener(AdManager am) {
		
		manager = am;
	}
	
	@Override
	public void a(a_2 ad) {
		
		Log.i("aLog", "onReceiveAd");
	}

	@Override
	public void a(a_2 ad, e_2 errorCode) {

		Log.i("aLog", "onFailedToReceiveAd ErrorCode " + errorCode);
	}

	@Override
	public void b(a_2 ad) {
		
		Log.i("aLog", "onPresentScreen");
	}

	@Override
	public void c(a_2 ad) {

		Log.i("aLog", "onDismissScreen");
	}

	@Override
	public void d(a_2 ad) {

		Log.i("aLog", "onLeaveApplication");
	}
}
