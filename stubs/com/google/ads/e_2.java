// Stands in for the AdMob SDK (com.google.ads): why an ad could not be received.
package com.google.ads;

public enum e_2 {
    INVALID_REQUEST
}
