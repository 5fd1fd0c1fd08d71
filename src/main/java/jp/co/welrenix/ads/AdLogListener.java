package jp.co.welrenix.ads;

import android.util.Log;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

class AdLogListener implements AdListener {
	
	final AdManager manager;
	
	AdLogListener(AdManager adManager) {
		
		manager = adManager;
	}
	
	@Override
	public void onReceiveAd(Ad ad) {
		
		Log.i("aLog", "onReceiveAd");
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

		Log.i("aLog", "onFailedToReceiveAd ErrorCode " + errorCode);
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
		Log.i("aLog", "onPresentScreen");
	}

	@Override
	public void onDismissScreen(Ad ad) {

		Log.i("aLog", "onDismissScreen");
	}

	@Override
	public void onLeaveApplication(Ad ad) {

		Log.i("aLog", "onLeaveApplication");
	}
}
