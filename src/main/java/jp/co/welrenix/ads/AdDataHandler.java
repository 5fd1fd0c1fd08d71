package jp.co.welrenix.ads;

public abstract class AdDataHandler {

	/**
	 * Called after receiving binary data from the ad config server.
	 * 
	 * @param data data received from the server
	 * 
	 */
	
	public void onDataReceived(byte[] data) {}
	
}
