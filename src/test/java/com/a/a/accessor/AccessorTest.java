/*
 * Checks the value accessor made by DefaultAccessorFactory, shared by all three tests: lenient
 * JSON with unquoted keys and single quotes parses into maps and lists it can read, malformed JSON
 * surfaces as InvalidJsonException carrying the parser's exception as cause, and reading a named
 * key from a list throws ClassCastException.
 */
package com.a.a.accessor;

import static org.junit.Assert.*;

import com.jayway.jsonpath.InvalidJsonException;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AccessorTest {

    private final ValueAccessor accessor = new DefaultAccessorFactory().createAccessor();

    @Test
    public void evaluatesLenientJsonIntoMapsAndLists() {
        Object root = accessor.evaluate("{name:'box', items:[1, 2, {k: true}]}");
        assertTrue(accessor.isMap(root));
        // A map also counts as a collection, while a plain string does not, as checked further
        // down.
        assertTrue(accessor.isCollection(root));
        assertEquals("box", accessor.getValue(root, "name"));
        // A key absent from the map yields null, not an exception.
        assertNull(accessor.getValue(root, "missing"));
        Object items = accessor.getValue(root, "items");
        assertTrue(accessor.isList(items));
        List list = accessor.asList(items);
        assertEquals(3, list.size());
        Map inner = accessor.asMap(list.get(2));
        assertEquals(Boolean.TRUE, inner.get("k"));
        assertFalse(accessor.isCollection("text"));
        List fresh = accessor.newList();
        fresh.add("x");
        assertTrue(accessor.isList(fresh));
    }

    @Test
    public void badJsonIsWrappedWithItsCause() {
        try {
            // The array and object are left unclosed, so parsing must throw before fail() is
            // reached.
            accessor.evaluate("{\"a\": [1, 2");
            fail();
        } catch (InvalidJsonException e) {
            assertTrue(e.getCause() instanceof net.minidev.json.parser.ParseException);
        }
    }

    @Test(expected = ClassCastException.class)
    public void getValueOnAListFails() {
        accessor.getValue(accessor.evaluate("[1]"), "a");
    }
}
