package com.playhaven.android.util;

import java.util.List;

import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;

import net.minidev.json.JSONObject;

public class JsonUtils {

    public static int getIntOr( final JSONObject json, final String key, final int defaultValue ) {
	final Integer value = getInteger( json, key );
	return value != null ? value : defaultValue;
    }

    public static Object getValue( final JSONObject json, final String key ) {
	return getRawValue( json == null ? null : json.toJSONString(), key );
    }

    public static Object getRawValue( final String json, final String key ) {
	Object value = null;
	try {
	    value = JsonPath.read( json, key );
	}
	catch (IllegalArgumentException ex) {
	}
	catch (InvalidPathException ex) {
	}
	return value;
    }

    public static String getString( final JSONObject json, final String key ) {
	return getRawString( json.toJSONString(), key );
    }

    public static boolean hasValue( final String json, final String key ) {
	boolean hasKey = false;
	try {
	    Object result = JsonPath.read( json, key );
	    hasKey = result != null;
	}
	catch (InvalidPathException ex) {
	    hasKey = false;
	}
	return hasKey;
    }

    public static Integer getInteger( final JSONObject json, final String key ) {
	final String value = getString( json, key );
	return value == null ? null : Integer.valueOf( value );
    }

    public static Iterable getList( final String json, final String key ) {
	if ( json == null || key == null )
	    return null;
	List<JSONObject> list = (List<JSONObject>) JsonPath.read( json, key );
	return new JsonIterable( list );

    }

    public static String getRawString( final String json, final String key ) {
	Object value = JsonPath.read( json, key );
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
