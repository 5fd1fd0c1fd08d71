package jp.co.welrenix.ads;

class AdRequestRunnable implements Runnable {

	final AdManager manager;
	
	private final String url;
	
	AdRequestRunnable(AdManager adManager, String url) {
		
		manager = adManager;
		this.url = url;
	}
	
	@Override
	public void run() {

		new AdConfigFetcher(this).execute(url);
	}
}
