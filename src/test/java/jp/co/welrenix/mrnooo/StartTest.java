/*
 * Robolectric tests that drive the game through GameDriver. Start-up passes loading, reaches the
 * menu and draws, and the Start button leads to scene 1. A saved game comes back after a restart,
 * while a saved record with one bit flipped, or one rewritten with 2 as its first int, opens scene
 * 4, the load error screen, with retry offered only for the flipped one. Pausing drops the sound
 * pool and resuming builds it again.
 */
package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.util.Base64;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.audio.io.SaveData;
import jp.co.welrenix.ranking.LocalizedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameDriver {

    /** Frames run the main looper without moving its clock. */
    @Override
    void idle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsThroughLoadingToTheMenuWhoseStartButtonAnswers() {
        start();
        assertFalse(LocalizedStrings.getInstance().isLoading());
        assertEquals(0, activity.game.getCurrentScene());
        assertTrue(gl.drawCalls > 0);
        // The Start button, at (561, 328) of the menu's 960 x 640 area.
        tapView(745, 365);
        frames(90);
        assertEquals(1, activity.game.getCurrentScene());
    }

    @Test
    public void goodSaveIsRestoredAndBrokenOrNewerSaveOpensTheLoadErrorScreen() {
        start();
        activity.game.menu.unlockedLevel = 3;
        activity.game.resultScene.rankScores[0][0] = 1234;
        SoundManager.getInstance().setMusicPaused(true);
        // Writes the save first, so that restart() must read these values back from storage.
        activity.game.saveGame();
        restart();
        assertEquals(3, activity.game.menu.unlockedLevel);
        assertEquals(1234, activity.game.resultScene.rankScores[0][0]);
        assertEquals(0, activity.game.getCurrentScene());

        // The save lives Base64-encoded under "save.dat" in the "save" preferences, so it is
        // decoded, changed and encoded again.
        SharedPreferences prefs = activity.getSharedPreferences("save", 0);
        byte[] record = Base64.decode(prefs.getString("save.dat", ""), Base64.DEFAULT);
        // Flipping the low bit of the last byte leaves the length unchanged but breaks the
        // record's contents.
        record[record.length - 1] ^= 1;
        prefs.edit().putString("save.dat", Base64.encodeToString(record, Base64.DEFAULT)).commit();
        restart();
        assertEquals(4, activity.game.getCurrentScene());
        assertTrue(activity.game.loadErrorScreen.retry);

        SaveData newer = new SaveData();
        newer.beginSave("save.dat");
        // Seeds the checksum before the int is written, so only that int differs from a good
        // record.
        newer.seedChecksum();
        newer.writeInt(2);
        newer.finish();
        restart();
        assertEquals(4, activity.game.getCurrentScene());
        assertFalse(activity.game.loadErrorScreen.retry);
    }

    @Test
    public void pauseReleasesSoundsAndResumeLoadsThemAgain() {
        start();
        controller.pause();
        assertNull(soundField("soundPool"));
        controller.resume();
        assertNotNull(soundField("soundPool"));
    }
}
