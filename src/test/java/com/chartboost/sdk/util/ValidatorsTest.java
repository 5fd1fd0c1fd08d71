/*
 * Tests validators built with the Validators helpers: allOf joining a number check with a class
 * check, anyOf over named JSON fields, and the leaf validators for strings, booleans, JSON null
 * and collections. validateInto appends a description of each failure to a StringBuilder and
 * leaves it empty on success. It also checks that BitmapCache, whose limit is counted in bytes,
 * evicts the least recently used bitmap. Robolectric runs it since Bitmap and JSONObject are
 * Android classes.
 */
package com.chartboost.sdk.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    @Test
    public void validatesValuesAndDescribesFailures() throws Exception {
        Validator number = Validators.getNumberValidator();
        // Both checks must pass: 3 is a number and an Integer, while 2.5 passes the number check
        // but fails the class check.
        Validator both = Validators.allOf(number, new ClassValidator(Integer.class));
        StringBuilder out = new StringBuilder();
        assertTrue(both.validateInto(3, out));
        assertEquals("", out.toString());
        assertFalse(both.validateInto(2.5, out));
        assertEquals("object failed to match: <object must be an instance of java.lang.Integer.>", out.toString());
        assertTrue(new StringValidator().validate("s"));
        assertTrue(new BooleanValidator().validate(Boolean.TRUE));
        assertTrue(new NullValidator().validate(JSONObject.NULL));
        assertFalse(new CollectionValidator().validate("s"));
    }

    @Test
    public void anyOfNamedFields() throws Exception {
        Validator fields = Validators.anyOf(Validators.named("id", Validators.getNumberValidator()),
                Validators.named("name", new StringValidator()));
        // The object passes because name is a string, even though id "x" is not a number; with
        // only the bad id, the next object fails.
        assertTrue(fields.validate(new JSONObject("{\"id\":\"x\",\"name\":\"n\"}")));
        assertFalse(fields.validate(new JSONObject("{\"id\":\"x\"}")));
        assertFalse(fields.validate("not an object"));
        StringBuilder out = new StringBuilder();
        fields.validateInto(new JSONObject(), out);
        assertTrue(out.toString().contains("<name: object must be an instance of java.lang.String.>"));
    }

    @Test
    public void cacheEvictsLeastRecentlyUsedPastItsSize() {
        BitmapCache cache = new BitmapCache();
        // Each 10x10 ARGB_8888 bitmap takes 4 bytes a pixel, 400 bytes, so the 800-byte limit
        // holds exactly two and a third put must evict one.
        cache.setMaxSize(2 * 10 * 10 * 4);
        CachedBitmap a = new CachedBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        cache.put("a", a);
        cache.put("b", new CachedBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // Reading a makes it the most recently used, so putting c evicts b instead.
        assertSame(a, cache.get("a"));
        cache.put("c", new CachedBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertNull(cache.get("b"));
        assertSame(a, cache.get("a"));
        cache.clear();
        assertNull(cache.get("a"));
    }
}
