// Stand-in for the PlayHaven SDK's view listener interface (a placement view failed / was dismissed).
package com.playhaven.android.view;

import android.os.Bundle;

public interface j {

    void a(PlayHavenView view, com.playhaven.android.g error);

    void a(PlayHavenView view, r dismissType, Bundle data);
}
