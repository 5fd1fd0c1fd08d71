package com.playhaven.android.util;

import java.util.Date;
import java.util.TimeZone;

public class UtcOffset {

    public static String getUtcOffset() {
	TimeZone tz = TimeZone.getDefault();

	float offset = ((float) tz.getOffset( new Date().getTime() )) /
	    (1000 * 60 * 60);

	int hr = (int) offset;
	int min = (offset - hr) == 0 ? 0 : 30;

	return String.format( "%d.%02d", hr, min );
    }

    protected static String formatOffset( final TimeZone tz ) {
	float offset = ((float) tz.getOffset( new Date().getTime() )) /
	    (1000 * 60 * 60);

	int hr = (int) offset;
	int min = (offset - hr) == 0 ? 0 : 30;

	return String.format( "%d.%02d", hr, min );
    }
}
