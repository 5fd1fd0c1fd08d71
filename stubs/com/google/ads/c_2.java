// Stands in for the AdMob SDK (com.google.ads): the listener told what happens to a banner.
package com.google.ads;

public interface c_2 {

    /** The ad was received. */
    void a(a_2 ad);

    /** The ad could not be received. */
    void a(a_2 ad, e_2 errorCode);

    /** A full screen opened over the app. */
    void b(a_2 ad);

    /** That full screen closed. */
    void c(a_2 ad);

    /** The user left the app through the ad. */
    void d(a_2 ad);
}
