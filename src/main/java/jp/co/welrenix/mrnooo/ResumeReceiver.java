/*
 * On any broadcast, resumes the GL view and the game, but only if owner.locked is set. Other
 * broadcasts do nothing.
 */
package jp.co.welrenix.mrnooo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResumeReceiver extends BroadcastReceiver {
    final MyActivity owner;

    ResumeReceiver(MyActivity activity) { owner = activity;}
    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.locked == true) {
        	// Cleared first so a repeated broadcast cannot resume twice.
        	owner.locked = false;
        	GameHolder.getGame().setResumePending(true);
            owner.glView.onResume();
            GameHolder.getGame().resume();
        }
    }
}
