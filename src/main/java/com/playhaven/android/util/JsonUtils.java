package com.playhaven.android.util;

import java.util.List;

import a.a.a.d;

public class JsonUtils {

    public static int getIntOr( final d json, final String key, final int defaultValue ) {
	final Integer value = getInteger( json, key );
	return value != null ? value : defaultValue;
    }

    public static Object getValue( final d json, final String key ) {
	return getRawValue( json == null ? null : json.a(), key );
    }

    public static Object getRawValue( final String json, final String key ) {
	Object value = null;
	try {
	    value = com.a.a.d.a( json, key );
	}
	catch (IllegalArgumentException ex) {
	}
	catch (com.a.a.c ex) {
	}
	return value;
    }

    public static String getString( final d json, final String key ) {
	return getRawString( json.a(), key );
    }

    public static boolean hasValue( final String json, final String key ) {
	boolean hasKey = false;
	try {
	    Object result = com.a.a.d.a( json, key );
	    hasKey = result != null;
	}
	catch (com.a.a.c ex) {
	    hasKey = false;
	}
	return hasKey;
    }

    public static Integer getInteger( final d json, final String key ) {
	final String value = getString( json, key );
	return value == null ? null : Integer.valueOf( value );
    }

    public static Iterable getList( final String json, final String key ) {
	if ( json == null || key == null )
	    return null;
	List<d> list = (List<d>) com.a.a.d.a( json, key );
	return new JsonIterable( list );

    }

    public static String getRawString( final String json, final String key ) {
	Object value = com.a.a.d.a( json, key );
	return value == null ? null : value.toString();
    }

    public static Integer getRawInteger( final String json, final String key ) {
	final String value = getRawString( json, key );
	return value == null ? null : Integer.valueOf( value );
    }

    public static Double getRawDouble( final String json, final String key ) {
	final String value = getRawString( json, key );
	return value == null ? null : Double.valueOf( value );
    }
}
