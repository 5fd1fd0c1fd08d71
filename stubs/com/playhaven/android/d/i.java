// Stand-in for the PlayHaven SDK's request listener interface (a request failed / answered).
package com.playhaven.android.d;

public interface i {

    void b(com.playhaven.android.g error);

    void c(String response);
}
