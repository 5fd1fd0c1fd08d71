package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import jp.co.welrenix.host.CountingGL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StageTest {

    CountingGL10 gl = new CountingGL10();
    ActivityController<MyActivity> controller;
    MyActivity activity;
    StageScene stage;

    /** Starts the game and taps the menu's Start: stage 0 begins. */
    void play() {
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        activity = controller.get();
        activity.glView.layout(0, 0, 1280, 800);
        activity.renderer.onSurfaceCreated(gl, null);
        frames(60);
        touch(MotionEvent.ACTION_DOWN, 745, 365);
        frames(2);
        touch(MotionEvent.ACTION_UP, 745, 365);
        frames(30);
        stage = activity.game.stage;
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            activity.renderer.onDrawFrame(gl);
            ShadowLooper.idleMainLooper();
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Scene 1 places touches at game x = view x * 0.8, game y = view y * 0.8 + 80; the buttons sit at y 631. */
    int hold(int button, int count) {
        float x = (stage.board.spriteAt(button).x + 30) * 1.25f;
        touch(MotionEvent.ACTION_DOWN, x, 725);
        frames(count);
        int state = stage.runner.state;
        touch(MotionEvent.ACTION_UP, x, 725);
        frames(1);
        return state;
    }

    @Test
    public void stageStartsWithItsIntroAndTheRunnerAnswersTheButtons() {
        play();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.type == Log.ERROR && "aLog".equals(item.tag));
        assertEquals(1, activity.game.getCurrentScene());
        assertEquals(0, stage.getIndex());
        frames(60);
        assertEquals(1, stage.getIndex());
        int x = stage.runner.posX;
        hold(0, 10);
        assertTrue(stage.runner.posX > x);
        assertEquals(2, hold(1, 3));
        x = stage.runner.posX;
        assertEquals(4, hold(2, 1));
        assertTrue(stage.runner.posX > x);
        frames(30);
        assertTrue(stage.runner.posX < x + 250);
        int draws = gl.drawCalls;
        frames(200);
        assertTrue(stage.spawner.getStage(stage.spawner.cursor) != 0 || stage.catches + stage.distanceCounter > 0);
        assertTrue(gl.drawCalls > draws);
    }
}
