// Stands in for the AdMob SDK (com.google.ads): the banner view. It loads nothing from a network;
// a request for a named ad unit is received at once and shows an empty banner of the ad size.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String adUnitId;
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request; the listener hears on the UI thread, as with the SDK. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Any named unit succeeds here; the SDK loads over the network and can fail.
                if (adUnitId == null || adUnitId.length() == 0) {
                    listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
                } else {
                    listener.onReceiveAd(AdView.this);
                }
            }
        });
    }
}
