// Stand-in for the PlayHaven SDK's placement listener interface (content loaded, failed, dismissed).
package com.playhaven.android;

import android.os.Bundle;

public interface c_2 {

    void a(Placement placement);

    void a(Placement placement, g error);

    void a(Placement placement, com.playhaven.android.view.r dismissType, Bundle data);
}
