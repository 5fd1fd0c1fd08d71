// Stand-in for the PlayHaven ad SDK's logger: formats the message and writes it through android.util.Log.
package com.playhaven.android;

import android.util.Log;

public class PlayHavenLog {

    public static void log( String format, Object... args ) {
	Log.v( "PlayHaven", String.format( format, args ) );
    }
}
