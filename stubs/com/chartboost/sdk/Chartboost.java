// Stand-in for the Chartboost ad SDK's interstitial object (MyActivity.chartboost): requests ads and reports to the delegate.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;

/**
 * There is no ad network here, so a request for an ad can never bring one back: every request is
 * reported to the delegate as a failure to load, d(location), after the delegate agreed to the
 * request through a(location). A show/dismiss sequence would report an ad that never appeared.
 * The failure is also what moves a finished stage on (ChartboostListener.d goes to screen 6 when
 * nothing is busy and no ad is showing). Callbacks come on the UI thread, as the SDK's do.
 */
public class Chartboost {

    /** The location used when the caller names none. */
    static final String DEFAULT_LOCATION = "Default";

    private final g delegate;

    private final Handler handler;

    /** The location of the last interstitial asked for; null before any. */
    public volatile String lastRequested;

    public Chartboost(Context context, g delegate) {
        this.delegate = delegate;
        this.handler = new Handler(context.getMainLooper());
    }

    public void showInterstitial() {
        request(DEFAULT_LOCATION);
    }

    /** Caches an interstitial for the location. */
    public void a(String location) {
        request(location);
    }

    private void request(final String location) {
        lastRequested = location;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate.a(location)) {
                    delegate.d(location);
                }
            }
        });
    }
}
