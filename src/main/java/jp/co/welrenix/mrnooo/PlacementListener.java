/*
 * Satisfies PlayHaven's PlacementListener with empty bodies. Loading, failure and dismissal of
 * placement content change no game or activity state.
 */
package jp.co.welrenix.mrnooo;

import android.os.Bundle;

import com.playhaven.android.Placement;

class PlacementListener implements com.playhaven.android.PlacementListener {

    final MyActivity owner;

    PlacementListener(MyActivity activity) { owner = activity;}
    @Override
    public void contentLoaded(Placement placement) {
        
    }

    @Override
    public void contentFailed(Placement placement, com.playhaven.android.PlayHavenException error) {
        
    }

    @Override
    public void contentDismissed(Placement placement, com.playhaven.android.view.PlayHavenView.DismissType dismissType,
            Bundle data) {
        
    }

}
