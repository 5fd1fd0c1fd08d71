// Stands in for the AdMob SDK (com.google.ads): the banner view. It loads nothing from a network;
// a request for a named ad unit is received at once and shows an empty banner of the ad size.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class h extends RelativeLayout implements a_2 {
    private final String adUnitId;
    private c_2 listener;

    public h(Activity activity, g size, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request; the listener hears on the UI thread, as with the SDK. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.length() == 0) {
                    listener.a(h.this, e_2.INVALID_REQUEST);
                } else {
                    listener.a(h.this);
                }
            }
        });
    }
}
