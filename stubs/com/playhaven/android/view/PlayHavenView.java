// Stand-in for the PlayHaven SDK's view that holds a placement's content.
package com.playhaven.android.view;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayHavenView extends FrameLayout {

    public PlayHavenView(Context context) {
        super(context);
    }
}
