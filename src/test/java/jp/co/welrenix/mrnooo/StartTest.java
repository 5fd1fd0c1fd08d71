package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.audio.io.SaveData;
import jp.co.welrenix.host.CountingGL10;
import jp.co.welrenix.ranking.LocalizedStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    CountingGL10 gl = new CountingGL10();
    ActivityController<MyActivity> controller;
    MyActivity activity;

    MyActivity start() {
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        activity = controller.get();
        activity.glView.layout(0, 0, 1280, 800);
        activity.renderer.onSurfaceCreated(gl, null);
        frames(60);
        return activity;
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            activity.renderer.onDrawFrame(gl);
            ShadowLooper.idleMainLooper();
        }
    }

    void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
        activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        frames(90);
    }

    @Test
    public void startsThroughLoadingToTheMenuWhoseStartButtonAnswers() {
        start();
        assertFalse(LocalizedStrings.getInstance().isLoading());
        assertEquals(0, activity.game.getCurrentScene());
        assertTrue(gl.drawCalls > 0);
        // The Start button, at (561, 328) of the menu's 960 x 640 area.
        tap(745, 365);
        assertEquals(1, activity.game.getCurrentScene());
    }

    @Test
    public void goodSaveIsRestoredAndBrokenOrNewerSaveOpensTheLoadErrorScreen() {
        start();
        activity.game.menu.hintHidden = 3;
        activity.game.ui.rankScores[0][0] = 1234;
        SoundManager.getInstance().setMusicPaused(true);
        activity.game.saveGame();
        controller.pause().stop().destroy();
        start();
        assertEquals(3, activity.game.menu.hintHidden);
        assertEquals(1234, activity.game.ui.rankScores[0][0]);
        assertEquals(0, activity.game.getCurrentScene());

        SharedPreferences prefs = activity.getSharedPreferences("save", 0);
        byte[] record = Base64.decode(prefs.getString("save.dat", ""), Base64.DEFAULT);
        record[record.length - 1] ^= 1;
        prefs.edit().putString("save.dat", Base64.encodeToString(record, Base64.DEFAULT)).commit();
        controller.pause().stop().destroy();
        start();
        assertEquals(4, activity.game.getCurrentScene());
        assertTrue(activity.game.options.retry);

        SaveData newer = new SaveData();
        newer.beginSave("save.dat");
        newer.writeHeader();
        newer.writeInt(2);
        newer.finish();
        controller.pause().stop().destroy();
        start();
        assertEquals(4, activity.game.getCurrentScene());
        assertFalse(activity.game.options.retry);
    }

    Object soundPool() {
        try {
            java.lang.reflect.Field field = SoundManager.class.getDeclaredField("soundPool");
            field.setAccessible(true);
            return field.get(SoundManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pauseReleasesSoundsAndResumeLoadsThemAgain() {
        start();
        controller.pause();
        assertNull(soundPool());
        controller.resume();
        assertNotNull(soundPool());
    }
}
