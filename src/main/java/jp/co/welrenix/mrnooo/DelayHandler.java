/*
 * Debounces owner.renderDialogs(). scheduleDelay drops any queued message 0 and posts a new one,
 * so only the latest request fires.
 */
package jp.co.welrenix.mrnooo;

import android.os.Handler;
import android.os.Message;

class DelayHandler extends Handler {
    final MyActivity owner;

    @Override
    public void handleMessage(Message msg) {
        owner.renderDialogs();
    }

    void scheduleDelay(int millis) {
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), millis);
    }

    DelayHandler(MyActivity activity) { owner = activity;}
}
