// Stand-in for the PlayHaven SDK's exception (why a request or placement failed).
package com.playhaven.android;

public class PlayHavenException extends Exception {

    public PlayHavenException(String message) {
        super(message);
    }
}
