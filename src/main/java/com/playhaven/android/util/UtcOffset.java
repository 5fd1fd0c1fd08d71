package com.playhaven.android.util;

import java.util.Date;
import java.util.TimeZone;

public class UtcOffset {

    public static String getUtcOffset() {
	TimeZone tz = TimeZone.getDefault();

	float offset = ((float) tz.getOffset( new Date().getTime() )) /
	    (1000 * 60 * 60);

	int hr = (int) offset;
	int min = Math.round( Math.abs( offset - hr ) * 60 );

	return ( offset < 0 && hr == 0 ? "-" : "" ) + String.format( "%d.%02d", hr, min );
    }

    protected static String formatOffset( final TimeZone tz ) {
	float offset = ((float) tz.getOffset( new Date().getTime() )) /
	    (1000 * 60 * 60);

	int hr = (int) offset;
	int min = Math.round( Math.abs( offset - hr ) * 60 );

	return ( offset < 0 && hr == 0 ? "-" : "" ) + String.format( "%d.%02d", hr, min );
    }
}
