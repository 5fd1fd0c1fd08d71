// Stand-in for the PlayHaven SDK's open request (opens the game's session with PlayHaven's server).
package com.playhaven.android.d;

import android.content.Context;
import android.os.Handler;

/**
 * PlayHaven's server is not here, so send() tells the listener, on the UI thread, that the request
 * failed (b(error)), the way a request without a network ends. Only answer() brings a response.
 */
public class OpenRequest {

    private i listener;

    private Handler handler;

    public void setResponseHandler(i listener) {
        this.listener = listener;
    }

    public void send(Context context) {
        handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.b(new com.playhaven.android.g("open request failed: no network"));
            }
        });
    }

    /** The server answers a sent request (for tests): the listener hears c(response) on the UI thread. */
    public void answer(final String response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.c(response);
            }
        });
    }
}
