/*
 * Writes a checksummed save record into the "save" preferences and reads it back. It then shows
 * verify failing when Config.path differs or when one byte of the stored Base64 record is changed.
 * The checksum is seeded before the first value is written and again on each opening before
 * verify.
 */
package jp.co.welrenix.audio.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.welrenix.anim.App;
import jp.co.welrenix.anim.Config;
import jp.co.welrenix.anim.TestEngine;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

    @Test
    public void recordReadsBackAndFailsWhenAlteredOrMoved() {
        TestEngine.start();
        Config.getInstance().path = "mrnooo";
        SaveData out = new SaveData();
        assertTrue(out.beginSave("save.dat"));
        out.seedChecksum();
        out.writeInt(1);
        out.writeBoolean(true);
        out.writeInt(-7);
        out.finish();

        SaveData in = open();
        assertTrue(in.verify());
        assertEquals(1, in.readInt());
        assertTrue(in.readBoolean());
        assertEquals(-7, in.readInt());
        in.finish();

        Config.getInstance().path = "other";
        assertFalse(open().verify());
        Config.getInstance().path = "mrnooo";

        SharedPreferences prefs = App.getInstance().getActivity().getSharedPreferences("save", Activity.MODE_PRIVATE);
        byte[] record = Base64.decode(prefs.getString("save.dat", ""), Base64.DEFAULT);
        // With byte 4 of the decoded record zeroed and stored again, verify is expected to fail.
        record[4] = 0;
        prefs.edit().putString("save.dat", Base64.encodeToString(record, Base64.DEFAULT)).commit();
        assertFalse(open().verify());

        // A key with nothing stored makes load return false.
        assertFalse(new SaveData().load("none.dat"));
    }

    /** As the game loads: the header seeds the checksum before verify(). */
    static SaveData open() {
        SaveData in = new SaveData();
        assertTrue(in.load("save.dat"));
        in.seedChecksum();
        return in;
    }
}
