/*
 * Builds a PlayHaven Windowed view for the placement name given at construction, stores it in
 * owner.placementView, then shows it. Events go to owner.viewListener.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.App;

class NamedPlacementRunnable implements Runnable {

    final MyActivity owner;

    private final String placementName;

    NamedPlacementRunnable(MyActivity activity, String name) { owner = activity; placementName = name;}

    @Override
    public void run() {
        // creates and immediately displays a placement
        owner.placementView = new com.playhaven.android.view.Windowed(App.getInstance().getContext(), placementName, owner.viewListener);
        owner.placementView.show();        
        }

}
