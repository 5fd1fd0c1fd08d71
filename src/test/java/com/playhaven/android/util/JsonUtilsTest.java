/*
 * Tests JsonUtils lookups on one JSON string and on a parsed json-smart JSONObject, and what they
 * return for missing paths and null input, plus MemoryLogger and UtcOffset. Numbers come back as
 * Integer or Double by their JSON form. The time-zone test changes the process default and
 * restores it in finally so later tests see the original zone; Robolectric's ShadowLog captures
 * the memory line.
 */
package com.playhaven.android.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    private static final String JSON = "{\"n\":7,\"d\":1.5,\"s\":\"hi\",\"items\":[{\"id\":1},{\"id\":2}]}";

    @Test
    public void readsValuesByPath() {
        assertEquals("hi", JsonUtils.getRawString(JSON, "$.s"));
        assertEquals(Integer.valueOf(7), JsonUtils.getRawInteger(JSON, "$.n"));
        assertEquals(Double.valueOf(1.5), JsonUtils.getRawDouble(JSON, "$.d"));
        assertTrue(JsonUtils.hasValue(JSON, "$.items"));
        JSONObject json = (JSONObject) JSONValue.parse(JSON);
        // getIntOr takes a plain key rather than a path, with 0 as the fallback.
        assertEquals(7, JsonUtils.getIntOr(json, "n", 0));
        assertEquals("hi", JsonUtils.getString(json, "s"));
        assertEquals(Integer.valueOf(7), JsonUtils.getValue(json, "$.n"));
        List<String> ids = new ArrayList<String>();
        // Each element is cast to String, so getList is expected to return array elements as
        // serialized JSON, which getRawInteger then queries again below.
        for (Object item : JsonUtils.getList(JSON, "$.items"))
            ids.add((String) item);
        assertEquals(2, ids.size());
        assertEquals(Integer.valueOf(2), JsonUtils.getRawInteger(ids.get(1), "$.id"));
    }

    @Test
    public void missingPathsAndNullInputs() {
        assertFalse(JsonUtils.hasValue(JSON, "$.nothing"));
        // Null input yields null rather than throwing.
        assertNull(JsonUtils.getValue(null, "$.n"));
        assertNull(JsonUtils.getRawValue(JSON, "$.nothing"));
        assertNull(JsonUtils.getList(null, "$.items"));
    }

    @Test
    public void logsMemoryAndFormatsUtcOffset() {
        MemoryLogger.logMemory();
        // The newest log entry is expected to be the memory line just written.
        assertTrue(ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg.startsWith("Memory [Total: "));
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // Kolkata is five and a half hours ahead of UTC with no daylight saving, giving hours
            // and minutes joined by a dot.
            assertEquals("5.30", UtcOffset.getUtcOffset());
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("0.00", UtcOffset.getUtcOffset());
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
