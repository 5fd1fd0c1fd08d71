// Stand-in for the PlayHaven SDK's exception (why a request or placement failed).
package com.playhaven.android;

public class g extends Exception {

    public g(String message) {
        super(message);
    }
}
