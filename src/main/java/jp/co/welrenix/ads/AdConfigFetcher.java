package jp.co.welrenix.ads;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.ranking.LocalizedStrings;

class AdConfigFetcher extends AsyncTask<Object,Object,Void> {

	final AdRequestRunnable request;
	
	AdConfigFetcher(AdRequestRunnable runnable) {
		
		request = runnable;
	}
	
    @Override
    protected Void doInBackground(Object... params) {

    request.manager.loading = true;
    
    try {
      	URL url = new URL((String)params[0]);
      	HttpURLConnection con = (HttpURLConnection)url.openConnection();
  		con.setConnectTimeout(10000);
  		con.setReadTimeout(10000);
  		con.connect();
  		
  		InputStream is = con.getInputStream();
		if (is.read() == '1') {
			request.manager.version = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
			request.manager.mode = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
			request.manager.frequencyType = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
			request.manager.frequencyPercent = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
			request.manager.frequencyCount = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
			request.manager.limitEnabled = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
			request.manager.limitCount = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
			request.manager.serverVersion = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
			
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance().getContext());
			SharedPreferences.Editor editor = prefs.edit();
	        editor.putInt(LocalizedStrings.md5Hex("adsf"), 1);
	        editor.putInt(LocalizedStrings.md5Hex("adsfv"), request.manager.version);
	        editor.putInt(LocalizedStrings.md5Hex("adsp"), request.manager.mode);
	        editor.putInt(LocalizedStrings.md5Hex("adst"), request.manager.frequencyType);
	        editor.putInt(LocalizedStrings.md5Hex("adstp"), request.manager.frequencyPercent);
	        editor.putInt(LocalizedStrings.md5Hex("adstc"), request.manager.frequencyCount);
	        editor.putInt(LocalizedStrings.md5Hex("adsl"), request.manager.limitEnabled);
	        editor.putInt(LocalizedStrings.md5Hex("adslc"), request.manager.limitCount);
	        editor.putFloat(LocalizedStrings.md5Hex("adlts"), (float)LocalizedStrings.currentTimeSeconds());
	        editor.commit();
	        
			if (request.manager.version >= 1) {
				request.manager.received = true;
				request.manager.lastFetch = LocalizedStrings.currentTimeSeconds();
				request.manager.cachedValue = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
			}
			
			if (request.manager.version >= 2) {
				int len = is.read() | is.read() << 8 | is.read() << 16 | is.read() << 24;
				byte[] chunk = new byte[8192];
				ByteArrayOutputStream data = new ByteArrayOutputStream(Math.min(Math.max(len, 0), chunk.length));
				int i = 0;
				while (i < len) {
					// stop at end of stream; 0xFF is a valid data byte
					int n = is.read(chunk, 0, Math.min(chunk.length, len - i));
					if (n == -1) break;
					data.write(chunk, 0, n);
					i += n;
				}
				if (i == len && request.manager.listener != null) request.manager.listener.onDataReceived(data.toByteArray());
			}
		
			if (request.manager.serverVersion != request.manager.storedVersion) {
				request.manager.storedVersion = request.manager.serverVersion;
				request.manager.shownCount = request.manager.shownTotal = 0;
			}

			request.manager.updateDisplay();
		}
		
		is.close();
		con.disconnect();
    }
	catch (Exception e) {
	}
    
	request.manager.loading = false;
	return null;
    }
}
