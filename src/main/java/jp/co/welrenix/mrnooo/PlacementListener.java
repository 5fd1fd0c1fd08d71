package jp.co.welrenix.mrnooo;

import android.os.Bundle;

import com.playhaven.android.Placement;
import com.playhaven.android.c_2;

/**
 * Every placement callback is a no-op; this only satisfies the interface.
 */
class PlacementListener implements c_2 {

    final MyActivity owner;

    PlacementListener(MyActivity activity) { owner = activity;}
    @Override
    public void a(Placement placement) {
        
    }

    @Override
    public void a(Placement placement, com.playhaven.android.g error) {
        
    }

    @Override
    public void a(Placement placement, com.playhaven.android.view.r unit,
            Bundle state) {
        
    }

}
