// Stand-in for the Chartboost ad SDK's interstitial object (MyActivity.chartboost): requests ads and reports to the delegate.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;

/**
 * There is no ad network here, so a request for an ad can never bring one back: every request is
 * reported to the delegate as a failure to load, didFailToLoadInterstitial(location), after the
 * delegate agreed to the request through shouldRequestInterstitial(location). A show/dismiss sequence
 * would report an ad that never appeared. The failure is also what moves a finished stage on
 * (ChartboostListener.didFailToLoadInterstitial goes to screen 6 when
 * nothing is busy and no ad is showing). Callbacks come on the UI thread, as the SDK's do.
 */
public class Chartboost {

    /** The location used when the caller names none. */
    static final String DEFAULT_LOCATION = "Default";

    private final ChartboostDelegate delegate;

    private final Handler handler;

    /** The location of the last interstitial asked for; null before any. */
    public volatile String lastRequested;

    /** The location of the interstitial on screen; null when none is. */
    private String showing;

    public Chartboost(Context context, ChartboostDelegate delegate) {
        this.delegate = delegate;
        this.handler = new Handler(context.getMainLooper());
    }

    public void showInterstitial() {
        // This never shows an ad here, since every request fails; in the SDK it shows one once
        // loaded.
        request(DEFAULT_LOCATION);
    }

    /** Caches an interstitial for the location. */
    public void cacheInterstitial(String location) {
        request(location);
    }

    private void request(final String location) {
        lastRequested = location;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate.shouldRequestInterstitial(location)) {
                    delegate.didFailToLoadInterstitial(location);
                }
            }
        });
    }

    /**
     * An interstitial for the location has arrived and is put up (for tests: no network brings
     * one). The delegate is asked shouldDisplayInterstitial(location) first; if it agrees, it
     * hears didShowInterstitial(location) and the ad stays up until close(). Returns whether it was shown.
     */
    public boolean display(String location) {
        if (showing != null || !delegate.shouldDisplayInterstitial(location)) {
            return false;
        }
        showing = location;
        delegate.didShowInterstitial(location);
        return true;
    }

    /**
     * The user closes the interstitial on screen: the delegate hears didCloseInterstitial(location),
     * then didDismissInterstitial(location).
     */
    public void close() {
        String location = showing;
        if (location == null) {
            return;
        }
        showing = null;
        delegate.didCloseInterstitial(location);
        delegate.didDismissInterstitial(location);
    }
}
