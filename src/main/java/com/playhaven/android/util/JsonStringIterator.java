package com.playhaven.android.util;

import java.util.Iterator;

import a.a.a.d;

// Maps an iterator of JSON objects onto their string forms.
class JsonStringIterator implements Iterator {

    private Iterator delegate;

    public JsonStringIterator( Iterator iterator ) {
	delegate = iterator;
    }

    public String nextString() {
	d item = (d) delegate.next();
	return item == null ? null : item.a();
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
