/*
 * Handles the end of a PlayHaven view, whether it failed or was dismissed. Both callbacks clear
 * placementOpen. If a stage reward is pending, both move the stage to screen 6 and clear slots.
 */
package jp.co.welrenix.mrnooo;

import android.os.Bundle;

import com.playhaven.android.view.PlayHavenView;

class ViewListener implements com.playhaven.android.view.PlayHavenListener {
    final MyActivity owner;

    ViewListener(MyActivity activity) { owner = activity;}
	@Override
	public void viewFailed(PlayHavenView view, com.playhaven.android.PlayHavenException error) {
        GameHolder.getGame().placementOpen = false;
        // Screen 6 is reached even on failure, so a pending reward never leaves the stage stuck
        // waiting on the view.
        if (GameHolder.getGame().stage.rewardPending) {
            GameHolder.getGame().stage.select(6);
            GameHolder.getGame().clearSlots();
        }
	}

	@Override
	public void viewDismissed(PlayHavenView view, PlayHavenView.DismissType dismissType,
			Bundle data) {
        GameHolder.getGame().placementOpen = false;
        if (GameHolder.getGame().stage.rewardPending) {
            GameHolder.getGame().stage.select(6);
            GameHolder.getGame().clearSlots();
        }
	}
}
