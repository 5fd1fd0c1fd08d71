// Stand-in for the PlayHaven SDK's request listener interface (a request failed / answered).
package com.playhaven.android.req;

public interface RequestListener {

    void handleResponse(com.playhaven.android.PlayHavenException error);

    void handleResponse(String response);
}
