package com.playhaven.android.util;

import java.util.Iterator;
import java.util.List;

class JsonIterable implements Iterable {

    private final List items;

    JsonIterable( List items ) {
	this.items = items;
    }

    public Iterator iterator() {
	return new JsonStringIterator( items.iterator() );
    }
};
