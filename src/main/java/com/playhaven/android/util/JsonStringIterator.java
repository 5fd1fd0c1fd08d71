package com.playhaven.android.util;

import java.util.Iterator;

import net.minidev.json.JSONObject;

// Maps an iterator of JSON objects onto their string forms.
class JsonStringIterator implements Iterator {

    private Iterator delegate;

    public JsonStringIterator( Iterator iterator ) {
	delegate = iterator;
    }

    public String nextString() {
	JSONObject item = (JSONObject) delegate.next();
	return item == null ? null : item.toJSONString();
    }

    @Override
    public boolean hasNext() {
	return delegate.hasNext();
    }

    @Override
    public Object next() {
	return nextString();
    }

    @Override
    public void remove() {
	delegate.remove();
    }
}
