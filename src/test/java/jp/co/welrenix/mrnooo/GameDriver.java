package jp.co.welrenix.mrnooo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import jp.co.welrenix.anim.SoundManager;
import jp.co.welrenix.host.CountingGL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Drives the game under Robolectric for the game tests: starts MyActivity, draws frames, touches, answers dialogs. */
abstract class GameDriver {

    /**
     * One GL object serves every launch, restarts included.
     */
    CountingGL10 gl = new CountingGL10();
    ActivityController<MyActivity> controller;
    MyActivity activity;

    /** Starts MyActivity, lays glView out at 1280 x 800 and hands the renderer the counting GL; no frame is drawn. */
    void launch() {
        controller = Robolectric.buildActivity(MyActivity.class).setup();
        activity = controller.get();
        // The view is laid out before onSurfaceCreated so the renderer works from 1280 x 800; the
        // banner size depends on it.
        activity.glView.layout(0, 0, 1280, 800);
        activity.renderer.onSurfaceCreated(gl, null);
    }

    /** Launches the game and draws 60 frames: loading ends on the main menu. */
    void start() {
        launch();
        frames(60);
    }

    /** Ends the running activity and starts the game again, from what it saved. */
    void restart() {
        // The full teardown runs the saving path, and start() then replaces controller and
        // activity with a new instance.
        controller.pause().stop().destroy();
        start();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            activity.renderer.onDrawFrame(gl);
            idle();
        }
    }

    /** Runs the main looper after a frame: 16 ms pass. */
    void idle() {
        // Advancing the clock 16 ms lets delayed posts due within one frame run, about 60 frames a
        // second.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /** Sends glView a touch at view pixels (x, y). */
    void touchView(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer, with the same down and event time; the meta state is 0.
        activity.glView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Presses and releases at view pixels (x, y), two frames apart. */
    void tapView(float x, float y) {
        touchView(MotionEvent.ACTION_DOWN, x, y);
        // Two frames between press and release so the game reads the press before the release.
        frames(2);
        touchView(MotionEvent.ACTION_UP, x, y);
    }

    /** A touch at game (gx, gy) of scene 0, 2 or 3: view x = (gx + 32) * 1.25, view y = (gy - 40) * 1.25. */
    void touchGame(int action, int gx, int gy) {
        // E.g. game (593, 360) becomes view ((593 + 32) * 1.25, (360 - 40) * 1.25) = (781.25,
        // 400).
        touchView(action, (gx + 32) * 1.25f, (gy - 40) * 1.25f);
    }

    /** Taps at game (gx, gy); the release is read on the frame drawn last, whose posts wait. */
    void tapGame(int gx, int gy) {
        touchGame(MotionEvent.ACTION_DOWN, gx, gy);
        frames(2);
        touchGame(MotionEvent.ACTION_UP, gx, gy);
        // No idle() after this frame, so callers can use runOneTask to run just what the release
        // posted.
        activity.renderer.onDrawFrame(gl);
    }

    /** Presses the back key. */
    void back() {
        // Only ACTION_DOWN is sent; no release follows.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Frames drawn until the scene changes, at most 500. */
    int framesToSceneChange() {
        return framesToSceneChange(500);
    }

    int framesToSceneChange(int limit) {
        int scene = activity.game.getCurrentScene(), count = 0;
        // Stops at the limit without failing and returns it; callers assert the scene afterwards.
        for (; activity.game.getCurrentScene() == scene && count < limit; count++)
            frames(1);
        return count;
    }

    /** The showing alert dialog, with this message. */
    AlertDialog dialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage());
        return dialog;
    }

    /** Takes the network away. */
    void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the game treats every service as unavailable.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A private field of the SoundManager (soundPool, musicPlayer), read by reflection. */
    @SuppressWarnings("unchecked")
    static <T> T soundField(String name) {
        try {
            // getDeclaredField finds only fields declared on SoundManager itself; a missing field
            // fails the test as an AssertionError.
            java.lang.reflect.Field field = SoundManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // The cast is unchecked: a wrong T fails in the caller as a ClassCastException.
            return (T) field.get(SoundManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
