package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.data.DataHandler;

/** 
 * Ignores the received bytes.
 */
class ByteDataHandler extends DataHandler {
    
    /**
     * Takes no setup; the received data is deliberately discarded.
     */
    ByteDataHandler() {

    }
	@Override
	public void onBytesReceived(byte[] data) {
	
	}
}
