// Stands in for the AdMob SDK (com.google.ads): the size of a banner, in dp.
package com.google.ads;

public final class AdSize {
    /** The standard banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
