/*
 * Shows an already created PlayHaven Placement, not one looked up by name. It wraps the placement
 * in a Windowed view, keeps it in owner.placementView and shows it.
 */
package jp.co.welrenix.mrnooo;

import com.playhaven.android.Placement;

import jp.co.welrenix.anim.App;

class PlacementRunnable implements Runnable {

    final MyActivity owner;

    private final Placement placement;

    PlacementRunnable(MyActivity activity, Placement placement) { owner = activity; this.placement = placement;}

    @Override
    public void run() {
        // creates and immediately displays a placement
        owner.placementView = new com.playhaven.android.view.Windowed(App.getInstance().getContext(), placement, owner.viewListener);
        owner.placementView.show();        
        }

}
