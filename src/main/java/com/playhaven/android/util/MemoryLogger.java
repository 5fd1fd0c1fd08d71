package com.playhaven.android.util;

import com.playhaven.android.PlayHavenLog;

public class MemoryLogger {

    private static String formatBytes( double bytes ) {

	for ( int i = ByteUnit.values().length; i > 0; --i ) {

	    ByteUnit unit = ByteUnit.values()[i - 1];

	    if ( bytes >= unit.factor ) {
		return String.format( unit.format, bytes / unit.factor );
	    }
	}

	return "" + bytes;
    }

    public static void logMemory() {

	long total = Runtime.getRuntime().totalMemory();

	long free = Runtime.getRuntime().freeMemory();

	PlayHavenLog.log( "Memory [Total: %s] [Free: %s] [Used: %s]",
	    formatBytes( total ),
	    formatBytes( free ),
	    formatBytes( total - free ) );
    }
}
