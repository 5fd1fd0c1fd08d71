// Stand-in for the PlayHaven SDK's placement listener interface (content loaded, failed, dismissed).
package com.playhaven.android;

import android.os.Bundle;

public interface PlacementListener {

    void contentLoaded(Placement placement);

    void contentFailed(Placement placement, PlayHavenException error);

    void contentDismissed(Placement placement, com.playhaven.android.view.PlayHavenView.DismissType dismissType, Bundle data);
}
