// Stand-in for the PlayHaven SDK's view listener interface (a placement view failed / was dismissed).
package com.playhaven.android.view;

import android.os.Bundle;

public interface PlayHavenListener {

    void viewFailed(PlayHavenView view, com.playhaven.android.PlayHavenException error);

    void viewDismissed(PlayHavenView view, PlayHavenView.DismissType dismissType, Bundle data);
}
