// Stand-in for the PlayHaven SDK's open request (opens the game's session with PlayHaven's server).
package com.playhaven.android.req;

import android.content.Context;
import android.os.Handler;

/**
 * PlayHaven's server is not here, so send() tells the listener, on the UI thread, that the request
 * failed (handleResponse(error)), the way a request without a network ends. Only answer() brings a
 * response.
 */
public class OpenRequest {

    private RequestListener listener;

    private Handler handler;

    public void setResponseHandler(RequestListener listener) {
        this.listener = listener;
    }

    public void send(Context context) {
        handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.handleResponse(new com.playhaven.android.PlayHavenException("open request failed: no network"));
            }
        });
    }

    /** The server answers a sent request (for tests): the listener hears handleResponse(response) on the UI thread. */
    public void answer(final String response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.handleResponse(response);
            }
        });
    }
}
