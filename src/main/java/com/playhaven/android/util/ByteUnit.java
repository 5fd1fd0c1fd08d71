package com.playhaven.android.util;

enum ByteUnit {

    B( "%f bytes" ),
    KB( "%1.2f KB" ),
    MB( "%1.2f MB" ),
    GB( "%1.2f GB" );

    protected double factor = -1.0;
    protected String format = null;

    ByteUnit( String format ) {
	factor = Math.pow( 1024.0, ordinal() );
	this.format = format;
    }
}
