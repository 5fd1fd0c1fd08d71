/*
 * Provides an AdDataHandler whose onDataReceived discards every byte array it is given.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.ads.AdDataHandler;

/** 
 * Ignores the received bytes.
 */
class ByteDataHandler extends AdDataHandler {
    
    ByteDataHandler() {

    }
	@Override
	public void onDataReceived(byte[] data) {
	
	}
}
