// Stands in for the AdMob SDK (com.google.ads): the size of a banner, in dp.
package com.google.ads;

public final class g {
    /** The standard banner. */
    public static final g b = new g(320, 50);

    final int width;
    final int height;

    private g(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
