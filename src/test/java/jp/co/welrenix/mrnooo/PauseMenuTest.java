package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.host.CountingGL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Scene 2, the pause and options menu, tapped at its game coordinates (960 x 640 area of a 1280 x 800 view). */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {

    CountingGL10 gl = new CountingGL10();
    ActivityController<MyActivity> controller;
    MyActivity activity;
    ContinueMenuScene menu;

    void start() {
        if (controller != null)
            controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        activity = controller.get();
        menu = activity.game.player;
        activity.glView.layout(0, 0, 1280, 800);
        activity.renderer.onSurfaceCreated(gl, null);
        frames(60);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            activity.renderer.onDrawFrame(gl);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    void touch(int action, int gx, int gy) {
        long now = SystemClock.uptimeMillis();
        activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (gx + 32) * 1.25f, (gy - 40) * 1.25f, 0));
        frames(2);
    }

    /** Taps the middle of the 64 x 64 sprite whose corner is at game (gx, gy). */
    void tap(int gx, int gy) {
        touch(MotionEvent.ACTION_DOWN, gx + 32, gy + 32);
        touch(MotionEvent.ACTION_UP, gx + 32, gy + 32);
    }

    /** The main menu's options button, then the intro until the buttons show. */
    void openFromMainMenu() {
        tap(762, 474);
        frames(activity.game.stage.bottomImage.getDuration() + 2);
        assertEquals(2, activity.game.getCurrentScene());
        frames(activity.game.stage.bottomSheet.getDuration() + 2);
        assertEquals(1, menu.getIndex());
    }

    @Test
    public void musicAndEffectTogglesPauseAndUnpauseAndSurviveARestart() {
        start();
        openFromMainMenu();
        tap(312, 144);
        assertTrue(SoundManager.getInstance().isMusicPaused());
        tap(312, 144);
        assertFalse(SoundManager.getInstance().isMusicPaused());
        tap(632, 144);
        assertTrue(SoundManager.getInstance().isSePaused());
        tap(45, 502);
        start();
        assertFalse(SoundManager.getInstance().isMusicPaused());
        assertTrue(SoundManager.getInstance().isSePaused());
    }

    @Test
    public void layoutEditorSwitchesLayoutsDragsTheButtonsAndKeepsThemAcrossARestart() {
        start();
        openFromMainMenu();
        tap(312, 374);
        assertEquals(2, menu.getIndex());
        assertFalse(menu.spriteList.spriteAt(17).visible);
        // layout 0 shows the three buttons at their defaults (6, width - 120, width - 234, less the 32 px margin)
        tap(388, 160);
        assertTrue(menu.optionsShown);
        assertEquals(-26, menu.spriteList.spriteAt(17).x);
        assertEquals(872, menu.spriteList.spriteAt(18).x);
        assertEquals(758, menu.spriteList.spriteAt(19).x);
        touch(MotionEvent.ACTION_DOWN, 0, 370);
        touch(MotionEvent.ACTION_MOVE, 200, 370);
        touch(MotionEvent.ACTION_UP, 200, 370);
        assertEquals(174, menu.spriteList.spriteAt(17).x);
        // layout 1 keeps its own positions; 19 pushed on 18 stops flush, then swaps past its middle
        tap(604, 160);
        assertEquals(1, menu.selectedIndex);
        assertEquals(-26, menu.spriteList.spriteAt(17).x);
        touch(MotionEvent.ACTION_DOWN, 790, 370);
        touch(MotionEvent.ACTION_MOVE, 850, 370);
        assertEquals(808, menu.spriteList.spriteAt(19).x);
        touch(MotionEvent.ACTION_MOVE, 960, 370);
        touch(MotionEvent.ACTION_UP, 960, 370);
        assertEquals(808, menu.spriteList.spriteAt(18).x);
        assertEquals(872, menu.spriteList.spriteAt(19).x);
        tap(348, 502);
        assertEquals(1, menu.getIndex());
        assertArrayEquals(new int[] {206, 904, 790}, menu.buttonXPositions[0]);
        tap(45, 502);
        start();
        assertEquals(1, menu.selectedIndex);
        assertTrue(menu.optionsShown);
        assertArrayEquals(new int[] {206, 904, 790}, menu.buttonXPositions[0]);
        assertArrayEquals(new int[] {6, 840, 904}, menu.buttonXPositions[1]);
    }
}
