// Stands in for the AdMob SDK (com.google.ads): the listener told what happens to a banner.
package com.google.ads;

public interface AdListener {

    /** The ad was received. */
    void onReceiveAd(Ad ad);

    /** The ad could not be received. */
    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    /** A full screen opened over the app. */
    void onPresentScreen(Ad ad);

    /** That full screen closed. */
    void onDismissScreen(Ad ad);

    /** The user left the app through the ad. */
    void onLeaveApplication(Ad ad);
}
