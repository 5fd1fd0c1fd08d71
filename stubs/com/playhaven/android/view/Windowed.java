// Stand-in for the PlayHaven SDK's windowed placement (a Dialog that shows a placement's content).
package com.playhaven.android.view;

import android.content.Context;
import android.os.Handler;

import com.playhaven.android.Placement;

/**
 * The content of a placement comes from PlayHaven's server; there is none here, so show() puts no
 * window up and tells the listener, on the UI thread, that the view failed (viewFailed(view, error)), the
 * way a placement whose content cannot be fetched ends. No dismiss is reported: nothing was shown.
 */
public class Windowed extends android.app.Dialog {

    private final Placement placement;

    private final PlayHavenListener listener;

    public Windowed(Context context, String placementName, PlayHavenListener listener) {
        this(context, new Placement(placementName), listener);
    }

    public Windowed(Context context, Placement placement, PlayHavenListener listener) {
        super(context);
        this.placement = placement;
        this.listener = listener;
    }

    public Placement getPlacement() {
        return placement;
    }

    @Override
    public void show() {
        // super.show() is never called, so isShowing() stays false, unlike a shown Dialog.
        final PlayHavenView view = new PlayHavenView(getContext());
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.viewFailed(view, new com.playhaven.android.PlayHavenException(
                        "no content for placement " + placement.getPlacementTag() + ": no network"));
            }
        });
    }
}
