// Stand-in for the PlayHaven SDK's view that holds a placement's content.
package com.playhaven.android.view;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayHavenView extends FrameLayout {

    public PlayHavenView(Context context) {
        super(context);
    }

    /**
     * How a shown placement view was dismissed. No content is ever shown without a network, so no
     * view is ever dismissed and no type is named.
     */
    public enum DismissType {
    }
}
