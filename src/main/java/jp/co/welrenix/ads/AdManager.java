package jp.co.welrenix.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.Config;
import jp.co.welrenix.anim.MathUtil;
import jp.co.welrenix.anim.StringUtils;
import jp.co.welrenix.ranking.LocalizedStrings;

public class AdManager {

private static AdManager instance = null;
	
	AdView adView;
	
	private boolean active;
	
	boolean loading = false;

	boolean viewAttached = false;
	
	// data
	boolean received = false;
	
	double lastFetch;
	
	double cachedValue;
	
	int version;

	// ad
	int mode;
	int frequencyType;
	int frequencyPercent;
	int frequencyCount;
	int shownCount;

	int limitEnabled;
	int limitCount;
	int shownTotal;

	int serverVersion;
	int storedVersion;
	
	// listener
	AdDataHandler listener;
	
	private AdManager() {
		adView = new AdView((Activity) App.getInstance().getContext(), com.google.ads.AdSize.BANNER, Config.getInstance().adUnitId);
		
		adView.setAdListener(new AdLogListener(this));
		
		AdRequest adRequest = new AdRequest();
		if (Config.getInstance().adTestMode) {
	    	adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
			if (Config.getInstance().adTestDevices != null) { 
		    	for (String device: Config.getInstance().adTestDevices) adRequest.addTestDevice(device);
			}
		}
		adView.loadAd(adRequest);
	}
	
	public static void init() {
		
		instance = new AdManager();
	}
	
	public static AdManager getInstance() {
		
		return instance;
	}
	
	private void showView() {
		
		App.getInstance().getHandler().post(new AdShowRunnable(this));
	}

	private void hideView() {

		App.getInstance().getHandler().post(new AdHideRunnable(this));	
	}

	final void updateDisplay() {
		
		boolean show = true;
		if (mode == 0 || !active || (limitEnabled != 0 && shownTotal >= limitCount)) {
			show = false;
		} else if (frequencyType == 0) {
			if ((MathUtil.nextAbsRandom() % 100) < frequencyPercent) {
				if (shownTotal < limitCount) {
					shownTotal++;
					show = true;
				}
			} else {
				show = false;	
			}		
		} else if(frequencyType == 1) {
			shownCount++;
			if (shownCount >= frequencyCount) {
				shownCount = 0;
				if (shownTotal < limitCount) {
					shownTotal++;
					show = true;
				}
			} else {
				show = false;	
			}
		}

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getContext()).edit();
		editor.putInt(LocalizedStrings.md5Hex("adltcv"), shownCount);
		editor.putInt(LocalizedStrings.md5Hex("adllcv"), shownTotal);
		editor.putInt(LocalizedStrings.md5Hex("adlrv"), storedVersion);
	    editor.commit();
		
		if (show) {
			if (mode == 1) {
				showView();
			}
			
		} else {
			hideView();
		}

	}

	public void loadConfig(String query) {

		if (loading) return;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getContext());
		
		// restore state
		shownCount = prefs.getInt(LocalizedStrings.md5Hex("adltcv"), 0);
		shownTotal = prefs.getInt(LocalizedStrings.md5Hex("adllcv"), 0);
		storedVersion = prefs.getInt(LocalizedStrings.md5Hex("adlrv"), 0);

		// check saved timestamp
		double timeStamp = prefs.getFloat(LocalizedStrings.md5Hex("adlts"), 0);
    	if (Math.abs(LocalizedStrings.currentTimeSeconds() - timeStamp) >= 1 * 24 * 60 * 60) {
	
			// check config
			String url = String.valueOf(StringUtils.buildUrl(LocalizedStrings.getString(LocalizedStrings.md5Hex("i"), ""), LocalizedStrings.getRequestParam(), LocalizedStrings.getInstance().getRequestValue(), Config.getInstance().path));
			if (query != null) url += "&" + query;
			
			received = false;
			cachedValue = 0;
			lastFetch = 0;
			
			loading = true;
			App.getInstance().getHandler().post(new AdRequestRunnable(this, url));
			
    	} else {
    		
			// cache ad scheme
			int stored = prefs.getInt(LocalizedStrings.md5Hex("adsf"), 0);
			if (stored != 0) {
				version = prefs.getInt(LocalizedStrings.md5Hex("adsfv"), 0);
				mode = prefs.getInt(LocalizedStrings.md5Hex("adsp"), 0);
				frequencyType = prefs.getInt(LocalizedStrings.md5Hex("adst"), 0);
				frequencyPercent = prefs.getInt(LocalizedStrings.md5Hex("adstp"), 0);
				frequencyCount = prefs.getInt(LocalizedStrings.md5Hex("adstc"), 0);
				limitEnabled = prefs.getInt(LocalizedStrings.md5Hex("adsl"), 0);
				limitCount = prefs.getInt(LocalizedStrings.md5Hex("adslc"), 0);
				
				updateDisplay();
			}
    	}
	}
	
	public void setListener(AdDataHandler handler) {
		
		listener = handler;
	}
	
	public void refresh() {
		
		loadConfig(null);
	}
	
	public void onResume() {
		
		active = true;
		updateDisplay();
	}
	
	public void onPause() {
		active = false;
		updateDisplay();
	}
	
}
