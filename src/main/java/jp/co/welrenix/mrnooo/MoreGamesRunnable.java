/*
 * Builds a PlayHaven Windowed view for the "more_games" placement, stores it in
 * owner.placementView and shows it, reporting events to owner.viewListener.
 */
package jp.co.welrenix.mrnooo;

import jp.co.welrenix.anim.App;

class MoreGamesRunnable implements Runnable {

    final MyActivity owner;

    MoreGamesRunnable(MyActivity activity) { owner = activity;}

    @Override
    public void run() {
        // creates and immediately displays a placement
        owner.placementView = new com.playhaven.android.view.Windowed(App.getInstance().getContext(), "more_games", owner.viewListener);
        owner.placementView.show();        
        }

}
