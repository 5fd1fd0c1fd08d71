// Stands in for the AdMob SDK (com.google.ads): the ad that listener callbacks are about.
package com.google.ads;

public interface Ad {
}
